package com.pelbelia.common;

import com.pelbelia.common.utils.SpUtil;

/**
 * 首页视频、商城分类等的本地存储
 */
public class AppTypeConfig {

    private static final String INDEX_VIDEO_DATA = "indexVideoData";
    private static final String SHOPPING_MALL_TYPE = "shoppingMallType";
    private static final String MERCHANT_INFO = "merchantInfo";
    private static final String TUAN_YOU_LOGIN = "tuanYouLogin";

    public static String getIndexVideoData() {
        return SpUtil.getInstance().getStringValue(INDEX_VIDEO_DATA);
    }

    public static void writeShoppingMallType(String shoppingMallType) {
        SpUtil.getInstance().setStringValue(SHOPPING_MALL_TYPE, shoppingMallType);
    }

    public static void writeMerchantInfo(String merchantInfo) {
        SpUtil.getInstance().setStringValue(MERCHANT_INFO, merchantInfo);
    }

    public static void writeTuanYouLogin(int login) {
        SpUtil.getInstance().setStringValue(TUAN_YOU_LOGIN, String.valueOf(login));
    }
}
