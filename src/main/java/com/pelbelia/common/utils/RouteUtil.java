package com.pelbelia.common.utils;

import android.content.Intent;

import com.pelbelia.common.CommonAppContext;

/**
 * Opens screens of the main module by class name.
 */
public class RouteUtil {

    /**
     * Targets are named by string, so renaming those classes is not caught at compile time, and
     * startActivity then fails.
     */
    public static final String PATH_CASH = "com.pelbelia.main.activity.CashWithdrawalActivity";
    public static final String PATH_USER_HOME = "com.pelbelia.main.activity.UserHomeActivity";

    /**
     * 提现
     */
    public static void forwardCash() {
        forward(new Intent(), PATH_CASH);
    }

    /**
     * 用户主页
     */
    public static void forwardUserHome(String toUid) {
        forwardUserHome(toUid, false);
    }

    public static void forwardUserHome(String toUid, boolean fromScan) {
        Intent intent = new Intent();
        // These extra keys must match what the target screen reads.
        intent.putExtra("toUid", toUid);
        intent.putExtra("fromScan", fromScan);
        forward(intent, PATH_USER_HOME);
    }

    private static void forward(Intent intent, String className) {
        intent.setClassName(CommonAppContext.sInstance, className);
        // NEW_TASK is required because the start comes from the application context, not from an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommonAppContext.sInstance.startActivity(intent);
    }
}
