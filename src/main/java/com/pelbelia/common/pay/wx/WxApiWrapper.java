/*
 * Lazily created process-wide singleton holding one app id string. getInstance uses double-checked
 * locking, and setAppID replaces the stored value.
 */
package com.pelbelia.common.pay.wx;

/**
 * 保存本次微信支付的 appId
 */
public class WxApiWrapper {

    private static WxApiWrapper sInstance;
    private String mAppID;

    private WxApiWrapper() {
    }

    public static WxApiWrapper getInstance() {
        if (sInstance == null) {
            synchronized (WxApiWrapper.class) {
                if (sInstance == null) {
                    sInstance = new WxApiWrapper();
                }
            }
        }
        return sInstance;
    }

    public void setAppID(String appID) {
        mAppID = appID;
    }
}
