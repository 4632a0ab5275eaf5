/*
 * Runs a ShareSDK authorization for the platform mapped from a type key and reports through a
 * stored MobCallback. execute forces a fresh login by turning off single sign-on and removing any
 * still-valid saved account. On completion it reads the platform's stored account data into a
 * LoginData. release clears the stored callback so results arriving afterwards are ignored.
 */
package com.pelbelia.common.mob;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

/**
 * 三方登录，type 同 MobShareUtil，成功时 onSuccess 拿到 LoginData
 */
public class MobLoginUtil {

    private MobCallback mCallback;

    public void execute(final String type, MobCallback callback) {
        // An unknown type key returns silently without calling the callback, so onFinish never
        // fires for it.
        String platName = MobShareUtil.PLATFORM_MAP.get(type);
        if (platName == null) {
            return;
        }
        mCallback = callback;
        Platform platform = ShareSDK.getPlatform(platName);
        // With SSO off and any valid account removed, the user is asked to authorize again even if
        // a previous session exists.
        platform.SSOSetting(false);
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                if (mCallback != null) {
                    PlatformDb db = platform.getDb();
                    // getUserId becomes the openID field and the "openid" store entry becomes the
                    // newOpenID field.
                    mCallback.onSuccess(new LoginData(type, db.getUserId(), db.get("openid"), db.getUserName(), db.getUserIcon()));
                    mCallback.onFinish();
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                if (mCallback != null) {
                    mCallback.onError();
                    mCallback.onFinish();
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if (mCallback != null) {
                    mCallback.onCancel();
                    mCallback.onFinish();
                }
            }
        });
        platform.authorize();
    }

    public void release() {
        mCallback = null;
    }
}
