package com.pelbelia.common;

import com.pelbelia.common.utils.SpUtil;

/**
 * 本地存储的省级列表和用户认证类型
 */
public class AppTypeConfig {

    private static final String PROVINCE = "province_list";
    private static final String USER_AUTH = "user_auth";

    public static String getProvince() {
        return SpUtil.getInstance().getStringValue(PROVINCE);
    }

    public static void writeProvince(String province) {
        SpUtil.getInstance().setStringValue(PROVINCE, province);
    }

    public static int getUserAuth() {
        String auth = SpUtil.getInstance().getStringValue(USER_AUTH);
        return auth.isEmpty() ? 0 : Integer.parseInt(auth);
    }
}
