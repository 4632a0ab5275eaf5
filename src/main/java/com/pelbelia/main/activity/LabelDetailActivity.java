/*
 * Shows one video label: a header with its cover, name, description and video count above a
 * three-column grid of its videos, loaded page by page from VideoHttpUtil.getLabelInfo through
 * CommonRefreshView. The first response fills the header, and each refreshed list is stored in
 * VideoStorge under a per-instance key. Tapping a video registers a scroll data helper under that
 * same key and opens VideoPlayActivity. The player reports its paging back through
 * VideoScrollPageEvent, which keeps the grid's page count in step. onDestroy cancels the request,
 * unregisters from EventBus and removes the stored entry.
 */
package com.pelbelia.main.activity;

import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.custom.ItemDecoration;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.LabelDetailAdapter;
import com.pelbelia.video.activity.VideoPlayActivity;
import com.pelbelia.video.bean.LabelBean;
import com.pelbelia.video.bean.VideoBean;
import com.pelbelia.video.event.VideoScrollPageEvent;
import com.pelbelia.video.http.VideoHttpUtil;
import com.pelbelia.video.interfaces.VideoScrollDataHelper;
import com.pelbelia.video.utils.VideoStorge;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 标签详情
 */
@Route(path = "/main/LabelDetailActivity")
public class LabelDetailActivity extends AbsActivity implements OnItemClickListener<VideoBean> {

    /**
     * Read from the "videoLabelID" extra. 0 means none was passed, and then neither loadData makes
     * a request.
     */
    private int mLabelId;
    private ImageView mCover;
    private TextView mTitle;
    private TextView mDes;
    private TextView mCount;
    private CommonRefreshView mRefreshView;
    private LabelDetailAdapter mAdapter;
    /**
     * Set once the header has been filled, so later pages from the same endpoint don't redraw it.
     */
    private boolean mLoaded;
    private VideoScrollDataHelper mVideoScrollDataHelper;
    /**
     * Built from this instance's hashCode, e.g. "videoLabel_12345", so two open label screens keep
     * separate VideoStorge entries and only events carrying this key are handled.
     */
    private String mKey;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_label_detail;
    }


    @Override
    protected void main() {
        mLabelId = getIntent().getIntExtra("videoLabelID", 0);
        mKey = "videoLabel_" + hashCode();
        mCover = findViewById(R.id.cover);
        mTitle = findViewById(R.id.title);
        mDes = findViewById(R.id.des);
        mCount = findViewById(R.id.count);
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        // Gives the three columns 2-unit spacing. It only sets offsets and draws no divider.
        ItemDecoration itemDecoration = new ItemDecoration(mContext, 0, 2, 0);
        itemDecoration.setOnlySetItemOffsetsButNoDraw(true);
        mRefreshView.setItemDecoration(itemDecoration);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<VideoBean>() {
            @Override
            public RefreshAdapter<VideoBean> getAdapter() {
                // Created lazily, so repeated getAdapter calls share one adapter that reports
                // clicks to this activity.
                if (mAdapter == null) {
                    mAdapter = new LabelDetailAdapter(mContext);
                    mAdapter.setOnItemClickListener(LabelDetailActivity.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                if (mLabelId != 0) {
                    VideoHttpUtil.getLabelInfo(mLabelId, p, callback);
                }
            }

            @Override
            public List<VideoBean> processData(String[] info) {
                // Each page response carries the label under "label", its video total under
                // "count" and the page's videos under "list". Only info[0] is read.
                JSONObject obj = JSON.parseObject(info[0]);
                if (!mLoaded) {
                    mLoaded = true;
                    LabelBean labelBean = JSON.parseObject(obj.getString("label"), LabelBean.class);
                    if (labelBean != null) {
                        if (mCover != null) {
                            ImgLoader.display(mContext, labelBean.getThumb(), mCover);
                        }
                        if (mTitle != null) {
                            mTitle.setText(labelBean.getName());
                        }
                        if (mDes != null) {
                            mDes.setText(labelBean.getDes());
                        }
                        if (mCount != null) {
                            // The raw "count" string is inserted into the video_label_1 format
                            // string.
                            mCount.setText(String.format(WordUtil.getString(R.string.video_label_1), obj.getString("count")));
                        }
                    }
                }
                return JSON.parseArray(obj.getString("list"), VideoBean.class);
            }

            @Override
            public void onRefreshSuccess(List<VideoBean> list, int listCount) {
                // Stores the refreshed list under mKey so VideoPlayActivity can read the same list
                // through the key it is given.
                VideoStorge.getInstance().put(mKey, list);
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
        // Registered before initData so that page events posted later by the player are received.
        EventBus.getDefault().register(this);
        mRefreshView.initData();


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoScrollPageEvent(VideoScrollPageEvent e) {
        // Only the player opened from this screen (same key) moves the page counter. A later
        // load-more then continues after the pages the player already fetched.
        if (!TextUtils.isEmpty(mKey) && mKey.equals(e.getKey())) {
            if (mRefreshView != null) {
                mRefreshView.setPageCount(e.getPage());
            }
        }
    }


    @Override
    public void onItemClick(VideoBean bean, int position) {
        // Falls back to page 1 if the refresh view is missing.
        int pageCount = 1;
        if (mRefreshView != null) {
            pageCount = mRefreshView.getPageCount();
        }
        if (mVideoScrollDataHelper == null) {
            // Makes the same request as the grid's loadData, so the player pages through the same
            // label's videos.
            mVideoScrollDataHelper = new VideoScrollDataHelper() {
                @Override
                public void loadData(int p, HttpCallback callback) {
                    if (mLabelId != 0) {
                        VideoHttpUtil.getLabelInfo(mLabelId, p, callback);
                    }
                }
            };
        }
        // Registered on every click under mKey. The player is given the key, the tapped position
        // and the current page count.
        VideoStorge.getInstance().putDataHelper(mKey, mVideoScrollDataHelper);
        VideoPlayActivity.forward(mContext, position, mKey, pageCount,false);
    }



    @Override
    public void onItemLongClick(VideoBean bean, int position) {

    }

    @Override
    public void onDestroy() {
        mVideoScrollDataHelper = null;
        // Cancels in-flight label requests by their "getLabelInfo" tag, then removes the entry
        // stored under mKey before the activity is torn down.
        VideoHttpUtil.cancel("getLabelInfo");
        EventBus.getDefault().unregister(this);
        VideoStorge.getInstance().remove(mKey);
        super.onDestroy();
    }
}
