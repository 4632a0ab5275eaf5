/*
 * Mutable share content read by MobShareUtil.execute: title, description, image URL and web page
 * URL, plus a mini program user name and path. A non-empty wx path makes the share a mini program;
 * otherwise the user name is not sent.
 */
package com.pelbelia.common.mob;

/**
 * 分享的内容：网页链接，或带小程序路径时分享小程序
 */
public class ShareData {

    private String mTitle;
    private String mDes;
    private String mImgUrl;
    private String mWebUrl;
    /**
     * Sent only when mWxPath is non-empty.
     */
    private String mWxUserName;
    private String mWxPath;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDes() {
        return mDes;
    }

    public void setDes(String des) {
        mDes = des;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        mImgUrl = imgUrl;
    }

    public String getWebUrl() {
        return mWebUrl;
    }

    public void setWebUrl(String webUrl) {
        mWebUrl = webUrl;
    }

    public String getWxUserName() {
        return mWxUserName;
    }

    public void setWxUserName(String wxUserName) {
        mWxUserName = wxUserName;
    }

    public String getWxPath() {
        return mWxPath;
    }

    public void setWxPath(String wxPath) {
        mWxPath = wxPath;
    }
}
