/*
 * Process-wide registry, created lazily, that maps a key to a video list and, in a separate map,
 * to the helper that fetches more pages for it. Lists are stored by reference, so a screen that
 * puts a list and the scroll holder that gets it share one object and see each other's appends.
 * remove drops both entries for a key.
 */
package com.pelbelia.video.utils;

import com.pelbelia.video.bean.VideoBean;
import com.pelbelia.video.interfaces.VideoScrollDataHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频列表和加载更多的数据，按key存储，列表页和播放页共用
 */
public class VideoStorge {

    private static VideoStorge sInstance;
    private Map<String, List<VideoBean>> mMap;
    private Map<String, VideoScrollDataHelper> mDataHelperMap;

    private VideoStorge() {
        mMap = new HashMap<>();
        mDataHelperMap = new HashMap<>();
    }

    public static VideoStorge getInstance() {
        if (sInstance == null) {
            synchronized (VideoStorge.class) {
                if (sInstance == null) {
                    sInstance = new VideoStorge();
                }
            }
        }
        return sInstance;
    }

    /**
     * Replaces any list already stored under the key; holders that fetched the old list keep using
     * that one.
     */
    public void put(String key, List<VideoBean> list) {
        mMap.put(key, list);
    }

    public List<VideoBean> get(String key) {
        return mMap.get(key);
    }

    public void putDataHelper(String key, VideoScrollDataHelper helper) {
        mDataHelperMap.put(key, helper);
    }

    public VideoScrollDataHelper getDataHelper(String key) {
        return mDataHelperMap.get(key);
    }

    public void remove(String key) {
        mMap.remove(key);
        mDataHelperMap.remove(key);
    }
}
