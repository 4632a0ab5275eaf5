/*
 * User profile that fastjson fills from server JSON and that CommonAppConfig stores as JSON text;
 * any field absent from the JSON stays null or 0.
 */
package com.pelbelia.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class UserBean {

    private String id;
    private String userNiceName;
    private String avatar;
    private String mobile;
    private int isAd;
    private int isattention;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The JSON key is "user_nicename" on both getter and setter, so stored text reads back into
     * the same field.
     */
    @JSONField(name = "user_nicename")
    public String getUserNiceName() {
        return userNiceName;
    }

    @JSONField(name = "user_nicename")
    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Likewise maps the JSON key "isad".
     */
    @JSONField(name = "isad")
    public int getIsAd() {
        return isAd;
    }

    @JSONField(name = "isad")
    public void setIsAd(int isAd) {
        this.isAd = isAd;
    }

    public int getIsattention() {
        return isattention;
    }

    public void setIsattention(int isattention) {
        this.isattention = isattention;
    }
}
