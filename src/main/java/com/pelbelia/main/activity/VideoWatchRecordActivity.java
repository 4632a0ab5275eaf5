/*
 * Lists the user's video watch history in a paged CommonRefreshView. main() wires a
 * VideoRecordAdapter and a DataHelper whose loadData hands each page request to the activity's own
 * loadData, which calls MainHttpUtil.getWatchRecord. Each response's info strings are re-joined
 * into one JSON array and parsed into JSONObject rows. initData() is called last, after the helper
 * is set, to start the first load.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.VideoRecordAdapter;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 视频浏览记录
 */
public class VideoWatchRecordActivity extends AbsActivity {

    private CommonRefreshView mRefreshView;
    private VideoRecordAdapter mAdapter;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, VideoWatchRecordActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_watch_record;
    }

    @Override
    protected void main() {
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setEmptyLayoutId(R.layout.view_null_data);
        mAdapter = new VideoRecordAdapter(mContext);
        // The four success and failure hooks below are empty, so this screen adds no behaviour of
        // its own to those events.
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<JSONObject>() {
            @Override
            public RefreshAdapter<JSONObject> getAdapter() {
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The call is qualified with VideoWatchRecordActivity.this because the helper's
                // own loadData has the same signature; an unqualified call would recurse into
                // itself.
                VideoWatchRecordActivity.this.loadData(p, callback);
            }

            @Override
            public List<JSONObject> processData(String[] info) {
                // Arrays.toString joins the elements as "[a, b]", so info {"{..}", "{..}"} becomes
                // the text "[{..}, {..}]", which fastjson parses as a list of JSONObject. This
                // holds only while each element is itself a JSON object string.
                return JSON.parseArray(Arrays.toString(info), JSONObject.class);
            }

            @Override
            public void onRefreshSuccess(List<JSONObject> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<JSONObject> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
        mRefreshView.initData();
    }

    /**
     * This method is protected and not final, so a subclass may override it to load a different
     * list. p is the page value that CommonRefreshView supplies for each request.
     */
    protected void loadData(int p, HttpCallback callback) {
        MainHttpUtil.getWatchRecord(p, callback);
    }
}
