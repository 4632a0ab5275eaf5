/*
 * A short video record that fastjson parses and that is passed between screens as a Parcelable.
 * Scalar fields go into the parcel in a fixed order. The nested user and question objects travel
 * as JSON strings and are parsed back with fastjson, so those types need no Parcelable support of
 * their own. The JSON keys isattent and userinfo map to attent and userBean; every other property
 * uses its own name.
 */
package com.pelbelia.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.pelbelia.common.bean.UserBean;

/**
 * 短视频
 */
public class VideoBean implements Parcelable {

    private String id;
    private String title;
    private String thumb;
    private String href;
    private String likes;
    private int attent;
    /**
     * VideoScrollViewHolder shows the answer button only when this is 0 and a problem is present.
     */
    private int istimereward;
    private UserBean userBean;
    /**
     * The video's quiz question; when it is null, the scroll holder hides the answer button.
     */
    private RewordEntity problem;

    public VideoBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    @JSONField(name = "isattent")
    public int getAttent() {
        return attent;
    }

    @JSONField(name = "isattent")
    public void setAttent(int attent) {
        this.attent = attent;
    }

    public int getIstimereward() {
        return istimereward;
    }

    public void setIstimereward(int istimereward) {
        this.istimereward = istimereward;
    }

    @JSONField(name = "userinfo")
    public UserBean getUserBean() {
        return userBean;
    }

    @JSONField(name = "userinfo")
    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public RewordEntity getProblem() {
        return problem;
    }

    public void setProblem(RewordEntity problem) {
        this.problem = problem;
    }

    /**
     * Zero, because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field for field,
        // since a parcel stores no names; a new field goes at the same place in both.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(thumb);
        dest.writeString(href);
        dest.writeString(likes);
        dest.writeInt(attent);
        dest.writeInt(istimereward);
        // Each nested object costs one JSON serialisation here and one parse when it is read back.
        dest.writeString(JSON.toJSONString(userBean));
        dest.writeString(JSON.toJSONString(problem));
    }

    /**
     * Reads in exactly the order writeToParcel wrote; swapping two string reads would silently
     * exchange their values.
     */
    protected VideoBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        thumb = in.readString();
        href = in.readString();
        likes = in.readString();
        attent = in.readInt();
        istimereward = in.readInt();
        userBean = JSON.parseObject(in.readString(), UserBean.class);
        problem = JSON.parseObject(in.readString(), RewordEntity.class);
    }

    /**
     * The platform looks up CREATOR to rebuild a bean from an Intent or Bundle; newArray only
     * returns an empty array of the requested size.
     */
    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel in) {
            return new VideoBean(in);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };
}
