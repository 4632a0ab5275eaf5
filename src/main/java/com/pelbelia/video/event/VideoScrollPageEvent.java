/*
 * Immutable key and page pair, posted by the scroll holder after each page it successfully loads.
 */
package com.pelbelia.video.event;

/**
 * 播放页加载到的页数
 */
public class VideoScrollPageEvent {

    private String mKey;
    private int mPage;

    public VideoScrollPageEvent(String key, int page) {
        mKey = key;
        mPage = page;
    }

    public String getKey() {
        return mKey;
    }

    public int getPage() {
        return mPage;
    }
}
