/*
 * Holds the uid of the account that logged in, set in the constructor.
 */
package com.pelbelia.common.event;

/**
 * 登录成功
 */
public class LoginSuccessEvent {

    private String mUid;

    public LoginSuccessEvent(String uid) {
        mUid = uid;
    }
}
