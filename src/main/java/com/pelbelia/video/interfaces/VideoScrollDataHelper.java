/*
 * Fetches page p for the scroll holder: page 1 on refresh, the next page on load more.
 */
package com.pelbelia.video.interfaces;

import com.pelbelia.common.http.HttpCallback;

/**
 * 视频播放页加载更多时取下一页
 */
public interface VideoScrollDataHelper {
    void loadData(int p, HttpCallback callback);
}
