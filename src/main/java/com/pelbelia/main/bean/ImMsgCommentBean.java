/*
 * Carries one comment notice: who commented (avatar and nickname), the text, the thumbnail of the
 * video commented on, and when. The JSONField annotations on each accessor pair map the camelCase
 * properties to the server's snake_case keys for fastjson, so parsing and serializing both use
 * user_nicename, video_thumb and addtime.
 */
package com.pelbelia.main.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 评论消息
 */
public class ImMsgCommentBean {

    private String avatar;
    private String userNiceName;
    private String content;
    private String videoThumb;
    private String addTime;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Getter and setter carry the same name, so fastjson reads and writes one key; renaming only
     * one side would make parsing and serializing disagree.
     */
    @JSONField(name = "user_nicename")
    public String getUserNiceName() {
        return userNiceName;
    }

    @JSONField(name = "user_nicename")
    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @JSONField(name = "video_thumb")
    public String getVideoThumb() {
        return videoThumb;
    }

    @JSONField(name = "video_thumb")
    public void setVideoThumb(String videoThumb) {
        this.videoThumb = videoThumb;
    }

    @JSONField(name = "addtime")
    public String getAddTime() {
        return addTime;
    }

    @JSONField(name = "addtime")
    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}
