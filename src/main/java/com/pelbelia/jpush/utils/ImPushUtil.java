package com.pelbelia.jpush.utils;

import com.pelbelia.common.CommonAppContext;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送别名（极光推送）
 */
public class ImPushUtil {

    private static ImPushUtil sInstance;
    /**
     * Incremented before every alias call, so each request gets its own sequence number, starting
     * at 1.
     */
    private int mSequence;

    private ImPushUtil() {
    }

    public static ImPushUtil getInstance() {
        if (sInstance == null) {
            synchronized (ImPushUtil.class) {
                if (sInstance == null) {
                    sInstance = new ImPushUtil();
                }
            }
        }
        return sInstance;
    }

    public void setAlias(String alias) {
        // Uses the application context, so it works no matter which screen calls it.
        JPushInterface.setAlias(CommonAppContext.sInstance, ++mSequence, alias);
    }

    public void deleteAlias() {
        JPushInterface.deleteAlias(CommonAppContext.sInstance, ++mSequence);
    }
}
