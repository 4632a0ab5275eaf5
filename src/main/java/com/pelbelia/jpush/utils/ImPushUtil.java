package com.pelbelia.jpush.utils;

/**
 * 推送别名。这里没有推送服务，别名只保存在本地
 */
public class ImPushUtil {

    private static ImPushUtil sInstance;
    private String mAlias;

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
        mAlias = alias;
    }

    public void deleteAlias() {
        mAlias = null;
    }
}
