/*
 * Immutable event holding a single int flag, isEnd.
 */
package com.pelbelia.video.event;

/**
 * 结束视频浏览时间统计的event
 */

public class VideoBrowseStopTimeEvent {

    private int isEnd;

    /**
     * Defaults isEnd to 0, matching a call to the int constructor with 0.
     */
    public VideoBrowseStopTimeEvent() {
        this.isEnd = 0;
    }

    public VideoBrowseStopTimeEvent(int isEnd) {
        this.isEnd = isEnd;
    }

    public int getIsEnd() {
        return isEnd;
    }
}
