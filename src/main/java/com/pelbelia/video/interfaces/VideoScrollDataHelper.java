package com.pelbelia.video.interfaces;

import com.pelbelia.common.http.HttpCallback;

/**
 * 视频滑动列表加载下一页数据
 */
public interface VideoScrollDataHelper {

    void loadData(int p, HttpCallback callback);
}
