package com.pelbelia.common;

import com.pelbelia.common.utils.SpUtil;

/**
 * 本地保存的用户相关设置
 */
public class AppTypeConfig {

    public static void writeUserAuth(int auth) {
        SpUtil.getInstance().setStringValue("user_auth", String.valueOf(auth));
    }

    /**
     * 商城分类（JSON）
     */
    public static String getShoppingMallType() {
        return SpUtil.getInstance().getStringValue("shopping_mall_type");
    }

    /**
     * 直播分类（JSON）
     */
    public static String getLiveTypes() {
        return SpUtil.getInstance().getStringValue("live_types");
    }
}
