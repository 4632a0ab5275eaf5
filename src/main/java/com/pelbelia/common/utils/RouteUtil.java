package com.pelbelia.common.utils;

import android.content.Intent;

import com.pelbelia.common.CommonAppContext;

/**
 * 页面跳转
 */
public class RouteUtil {

    public static final String ACTION_USER_HOME = "com.tingshen.jizan.activity.userHome";

    /**
     * 用户主页
     */
    public static void forwardUserHome(String toUid) {
        forwardUserHome(toUid, false);
    }

    public static void forwardUserHome(String toUid, boolean fromScan) {
        Intent intent = new Intent(ACTION_USER_HOME);
        intent.setPackage(CommonAppContext.sInstance.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("toUid", toUid);
        intent.putExtra("fromScan", fromScan);
        CommonAppContext.sInstance.startActivity(intent);
    }
}
