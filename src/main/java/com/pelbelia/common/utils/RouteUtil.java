package com.pelbelia.common.utils;

import android.content.Intent;

import com.pelbelia.common.CommonAppContext;

/**
 * 跳转到其他模块的页面
 */
public class RouteUtil {

    public static final String PATH_CASH = "com.pelbelia.main.activity.CashWithdrawalActivity";

    /**
     * 提现
     */
    public static void forwardCash() {
        Intent intent = new Intent();
        intent.setClassName(CommonAppContext.sInstance, PATH_CASH);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommonAppContext.sInstance.startActivity(intent);
    }
}
