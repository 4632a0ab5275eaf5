/*
 * Immutable notice that the list stored under a key has grown. It carries the old size as
 * startPosition and the number of appended videos, which is the same range passed to
 * notifyItemRangeInserted.
 */
package com.pelbelia.video.event;

/**
 * 播放页加载更多后，列表在startPosition处插入了insertCount条
 */
public class VideoInsertListEvent {

    private String mKey;
    private int mStartPosition;
    private int mInsertCount;

    public VideoInsertListEvent(String key, int startPosition, int insertCount) {
        mKey = key;
        mStartPosition = startPosition;
        mInsertCount = insertCount;
    }

    public String getKey() {
        return mKey;
    }

    public int getStartPosition() {
        return mStartPosition;
    }

    public int getInsertCount() {
        return mInsertCount;
    }
}
