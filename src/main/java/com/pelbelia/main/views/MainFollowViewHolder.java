/*
 * Two-column grid of videos fed by a CommonRefreshView. The view asks the DataHelper for its
 * adapter, calls queryData for each page, turns the returned strings into VideoBeans and, on
 * refresh, stores the list under the key "videoHomeFollow". Tapping a video hands that key, the
 * current page count and a paging helper to VideoPlayActivity. EventBus events tagged with the
 * same key update the grid's inserted items and page count. init registers with EventBus and
 * onDestroy unregisters, so onDestroy must follow init.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.custom.ItemDecoration;
import com.pelbelia.common.event.FollowEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.MainHomeHotAdapter;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.video.activity.VideoPlayActivity;
import com.pelbelia.video.bean.VideoBean;
import com.pelbelia.video.event.VideoInsertListEvent;
import com.pelbelia.video.event.VideoScrollPageEvent;
import com.pelbelia.video.interfaces.VideoScrollDataHelper;
import com.pelbelia.video.utils.VideoStorge;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页 - 关注
 */

public class MainFollowViewHolder extends AbsMainViewHolder implements OnItemClickListener<VideoBean> {

    private CommonRefreshView mRefreshView;
    private MainHomeHotAdapter mAdapter;
    private VideoScrollDataHelper mVideoScrollDataHelper;
    /**
     * Set by onPause so the next onResume calls loadData; the very first resume does not.
     */
    private boolean mPaused;

    public MainFollowViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_follow;
    }

    /**
     * 请求视频数据
     */
    public void queryData(int p, HttpCallback httpCallback) {
        // Override point: every refresh and load-more request from the grid passes through here
        // with page number p.
        MainHttpUtil.getFollowVideoList(p, httpCallback);
    }

    @Override
    public void init() {
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(getEmptyLayoutId());
        mRefreshView.setLayoutManager(new GridLayoutManager(mContext, 2, LinearLayoutManager.VERTICAL, false));
        // Transparent colour and, on the next line, offsets only: the decoration spaces the grid
        // but paints nothing.
        ItemDecoration itemDecoration = new ItemDecoration(mContext, 0x00000000, 2, 0);
        itemDecoration.setOnlySetItemOffsetsButNoDraw(true);
        mRefreshView.setItemDecoration(itemDecoration);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<VideoBean>() {
            @Override
            public RefreshAdapter<VideoBean> getAdapter() {
                // Built on the first request and reused afterwards, with this holder as the item
                // click listener.
                if (mAdapter == null) {
                    mAdapter = new MainHomeHotAdapter(mContext);
                    mAdapter.setOnItemClickListener(MainFollowViewHolder.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback httpCallback) {
                queryData(p, httpCallback);
            }

            @Override
            public List<VideoBean> processData(String[] info) {
                // Arrays.toString joins the strings as "[a, b]", which parses as a JSON array when
                // each element is a JSON object; an empty info gives "[]" and an empty list.
                List<VideoBean> videoBeanList = JSON.parseArray(Arrays.toString(info), VideoBean.class);
                for (VideoBean bean : videoBeanList) {
                    if (bean != null) {
                        // Every non-null bean gets attent 1 before it reaches the adapter.
                        bean.setAttent(1);
                    }
                }
                return videoBeanList;
            }

            @Override
            public void onRefreshSuccess(List<VideoBean> list, int listCount) {
                // Only a refresh replaces the stored list; VideoPlayActivity is later opened with
                // this same key.
                VideoStorge.getInstance().put("videoHomeFollow", list);
            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<VideoBean> loadItemList, int loadItemCount) {

            }

        });
        EventBus.getDefault().register(this);
    }

    public int getEmptyLayoutId(){
        return R.layout.view_empty_follow_1;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoInsertListEvent(VideoInsertListEvent e) {
        // Events for other keys are ignored; the start position and count index into the adapter's
        // list.
        if ("videoHomeFollow".equals(e.getKey())) {
            if (mAdapter != null) {
                mAdapter.notifyItemRangeInserted(e.getStartPosition(), e.getInsertCount());
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoScrollPageEvent(VideoScrollPageEvent e) {
        if ("videoHomeFollow".equals(e.getKey())) {
            if (mRefreshView != null) {
                mRefreshView.setPageCount(e.getPage());
            }
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent e) {
        // Sets mFirstLoadData back to true after a follow change, ahead of the next loadData call.
        mFirstLoadData = true;
    }


    /**
     * 加载页面数据
     */
    @Override
    public void loadData() {
        // Unless isFirstLoadData allows it, loadData returns without touching the list; initData
        // on the refresh view does the actual refresh.
        if (!isFirstLoadData()) {
            return;
        }
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    @Override
    public void onItemClick(VideoBean bean, int position) {
        // Defaults to page 1 if the refresh view is missing; otherwise the page count the grid has
        // reached is passed on.
        int page = 1;
        if (mRefreshView != null) {
            page = mRefreshView.getPageCount();
        }
        if (mVideoScrollDataHelper == null) {
            mVideoScrollDataHelper = new VideoScrollDataHelper() {
                @Override
                public void loadData(int p, HttpCallback httpCallback) {
                    MainHttpUtil.getFollowVideoList(p, httpCallback);
                }
            };
        }
        // The helper is registered under the key the player is opened with, replacing any helper
        // stored there before.
        VideoStorge.getInstance().putDataHelper("videoHomeFollow", mVideoScrollDataHelper);
        VideoPlayActivity.forward(mContext, position, "videoHomeFollow", page, false);
    }

    @Override
    public void onItemLongClick(VideoBean bean, int position) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending request tagged getFollowVideoList, then drops the helper and the
        // stored list for the key.
        MainHttpUtil.cancel("getFollowVideoList");
        EventBus.getDefault().unregister(this);
        mVideoScrollDataHelper = null;
        VideoStorge.getInstance().remove("videoHomeFollow");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when coming back from a pause.
        if (mPaused) {
            loadData();
        }
        mPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mPaused = true;
    }
}
