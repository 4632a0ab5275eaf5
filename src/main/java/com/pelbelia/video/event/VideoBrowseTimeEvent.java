/*
 * Immutable event carrying only a video id, fixed at construction.
 */
package com.pelbelia.video.event;

/**
 * 开始视频浏览时间统计的event
 */

public class VideoBrowseTimeEvent {

    private String videoId;
    public VideoBrowseTimeEvent(String videoId){
        this.videoId=videoId;
    }

    public String getVideoId() {
        return videoId;
    }
}
