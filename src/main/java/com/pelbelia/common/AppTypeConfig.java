package com.pelbelia.common;

import com.pelbelia.common.utils.SpUtil;

/**
 * 本地保存的用户相关设置
 */
public class AppTypeConfig {

    public static void writeUserPhone(String phone) {
        SpUtil.getInstance().setStringValue("user_phone", phone);
    }

    public static void writeTuanYouLogin(int login) {
        SpUtil.getInstance().setStringValue("tuanyou_login", String.valueOf(login));
    }

    public static void writeMerchantInfo(String info) {
        SpUtil.getInstance().setStringValue("merchant_info", info);
    }
}
