/*
 * Shows the user's own boosted (hot-listed) videos. It keeps everything from
 * VideoWatchRecordActivity and only replaces the page request with MainHttpUtil.getMyHotList.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;

import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * 我的上热门视频
 */
public class UpHotListActivity extends VideoWatchRecordActivity {

    public static void forward(Context context) {
        context.startActivity(new Intent(context, UpHotListActivity.class));
    }

    /**
     * Called with the page number p and the parent's callback, so the parent's parsing and display
     * handle the results.
     */
    @Override
    protected void loadData(int p, HttpCallback callback) {
        MainHttpUtil.getMyHotList(p, callback);
    }
}
