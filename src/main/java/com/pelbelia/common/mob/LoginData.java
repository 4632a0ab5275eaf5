/*
 * Holds the user details a third-party login returns: the platform type key, the user id, a
 * separate openid value, the nickname and the avatar. MobLoginUtil fills it from the platform's
 * stored account data, and the values are fixed once constructed because there are no setters.
 */
package com.pelbelia.common.mob;

/**
 * 第三方登录拿到的用户信息
 */
public class LoginData {

    private String mType;
    private String mOpenID;
    /**
     * Read from the platform store under the key "openid", apart from the user id kept in mOpenID.
     */
    private String mNewOpenID;
    private String mNickName;
    private String mAvatar;

    public LoginData(String type, String openID, String newOpenID, String nickName, String avatar) {
        mType = type;
        mOpenID = openID;
        mNewOpenID = newOpenID;
        mNickName = nickName;
        mAvatar = avatar;
    }

    public String getType() {
        return mType;
    }

    public String getOpenID() {
        return mOpenID;
    }

    public String getNewOpenID() {
        return mNewOpenID;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getAvatar() {
        return mAvatar;
    }
}
