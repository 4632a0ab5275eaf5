/*
 * Listener for ShareSDK login and share outcomes; data is a LoginData for login and null for
 * share.
 */
package com.pelbelia.common.mob;

/**
 * 第三方登录、分享的回调，onSuccess/onError/onCancel 之后总会回调 onFinish
 */
public interface MobCallback {

    void onSuccess(Object data);

    void onError();

    void onCancel();

    void onFinish();
}
