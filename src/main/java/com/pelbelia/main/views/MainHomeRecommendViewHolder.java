/*
 * Loads the home recommended-video feed and hosts it in a VideoScrollViewHolder placed in the
 * container view. The first page comes from cached index data when present, otherwise from a
 * network request. The parsed list and a paging helper are stored in VideoStorge under one key,
 * which the player uses to show and extend the feed. The player is paused and resumed as the tab
 * is hidden or shown. Browse-time events are paired to report how long each video was watched, and
 * release tears down the request, the player, the stored data and the EventBus registration.
 */
package com.pelbelia.main.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.AppTypeConfig;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.event.LoginInvalidEvent;
import com.pelbelia.common.event.LoginSuccessEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.LoginActivity;
import com.pelbelia.main.bean.ShowTip1;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.oil.GasStationActivity;
import com.pelbelia.main.utils.Encript;
import com.pelbelia.video.activity.AbsVideoPlayActivity;
import com.pelbelia.video.bean.VideoBean;
import com.pelbelia.video.event.VideoBrowseStopTimeEvent;
import com.pelbelia.video.event.VideoBrowseTimeEvent;
import com.pelbelia.video.interfaces.VideoScrollDataHelper;
import com.pelbelia.video.utils.VideoStorge;
import com.pelbelia.video.views.VideoScrollViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

public class MainHomeRecommendViewHolder extends AbsMainViewHolder {

    private View mNoData;
    private VideoScrollViewHolder mVideoScrollViewHolder;
    private boolean isFristPlay = false;
    private int browseTime = 15000;
    private int videoIsPlayEnd = 0;
    private List<String> mLookVideoId;
    private RelativeLayout rl_task;
    private GifImageView imgv_task;
    private boolean haveMoney = true;
    private String mBrowseVideoId;
    private long mBrowseStartTime;

    public MainHomeRecommendViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
        // Paired with the unregister in release, so the browse-time handlers stay active until the
        // holder is released.
        EventBus.getDefault().register(this);
        mLookVideoId = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_home_recommend;
    }

    @SuppressLint("NewApi")
    @Override
    public void init() {
        mNoData = findViewById(R.id.no_data);
        rl_task = (RelativeLayout) findViewById(R.id.rl_task);
        imgv_task = (GifImageView) findViewById(R.id.imgv_task);

        // Logged-in users open the gas-station screen, throttled by canClick(); everyone else is
        // sent to login.
        rl_task.setOnClickListener(v -> {
            if (CommonAppConfig.getInstance().isLogin()) {
                if (!canClick()) {
                    return;
                }
                mContext.startActivity(new Intent(mContext, GasStationActivity.class));
            } else {
                LoginActivity.forward(mContext);
            }
        });

    }



    @Override
    public void loadData() {
        if (!isFirstLoadData()) {
            return;
        }
        // Use the cached index video data when present, otherwise fetch the first page
        if (!TextUtils.isEmpty(AppTypeConfig.getIndexVideoData())) {
            initData(AppTypeConfig.getIndexVideoData());
        } else {
            // Page 1 is requested; later pages are loaded by the data helper registered in
            // initVideoPlay.
            MainHttpUtil.getRecommendVideoList(1, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // Arrays.toString wraps the elements as "[a, b, ...]" so fastjson can parse
                    // them as one JSON array.
                    String data = Arrays.toString(info);
                    initData(data);
                }
            });
        }

    }
    public String getSign() {
        String user = SpUtil.getInstance().getStringValue("uid");
        return Encript.md5(user+"YOUR_SIGN_SALT");
    }

    /**
     * A null or empty list shows the no-data view and stops, so no player is created. Otherwise
     * the list is stored before the player is built because the player reads it by key. The
     * ShowTip1 event is posted only the first time ever, guarded by a persisted flag.
     */
    private void initData(String data) {
        List<VideoBean> list = JSON.parseArray(data, VideoBean.class);
        if (list == null || list.size() == 0) {
            if (mNoData != null
                    && mNoData.getVisibility() != View.VISIBLE) {
                mNoData.setVisibility(View.VISIBLE);
            }
            return;
        }
        VideoStorge.getInstance().put("videoHomeRecommend", list);
        initVideoPlay();
        if (!SpUtil.getInstance().getBooleanValue("showTip1")){
            EventBus.getDefault().post(new ShowTip1());
            SpUtil.getInstance().setBooleanValue("showTip1",true);
        }
    }

    private void initVideoPlay() {
        // Registered under the same key passed to the player below, so scrolling to the end can
        // request further pages with MainHttpUtil.getRecommendVideoList.
        VideoStorge.getInstance().putDataHelper("videoHomeRecommend", new VideoScrollDataHelper() {
            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.getRecommendVideoList(p, callback);
            }
        });
        // The player is added with the current shown state and starts at once when the tab is
        // already shown; otherwise it starts when setShowed(true) resumes it.
        mVideoScrollViewHolder = new VideoScrollViewHolder(mContext, (ViewGroup) findViewById(R.id.container), 0,
                "videoHomeRecommend", 1, true, false);
        mVideoScrollViewHolder.addToParent();
        mVideoScrollViewHolder.subscribeActivityLifeCycle();
        mVideoScrollViewHolder.setViewIsShow(isShowed());
        ((AbsVideoPlayActivity) mContext).setVideoScrollViewHolder(mVideoScrollViewHolder);
        if (isShowed()) {
            mVideoScrollViewHolder.passiveResume();
        }
    }

    @Override
    public void release() {
        super.release();
        MainHttpUtil.cancel("getRecommendVideoList");
        if (mVideoScrollViewHolder != null) {
            mVideoScrollViewHolder.release();
            mVideoScrollViewHolder = null;
        }
        VideoStorge.getInstance().remove("videoHomeRecommend");

        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();

    }

    @Override
    public void setShowed(boolean showed) {
        super.setShowed(showed);
        if (mVideoScrollViewHolder != null) {
            mVideoScrollViewHolder.setViewIsShow(showed);
            if (showed) {
                mVideoScrollViewHolder.passiveResume();
            } else {
                mVideoScrollViewHolder.passivePause();
            }
        }
    }

    public void refreshRecommend() {
        // Does nothing before the first non-empty load, because no player exists yet.
        if (mVideoScrollViewHolder != null) {
            mVideoScrollViewHolder.onRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void videoBrowseStopTimeEvent(VideoBrowseStopTimeEvent videoBrowseStopTimeEvent) {
        videoIsPlayEnd = videoBrowseStopTimeEvent.getIsEnd();
        if (mBrowseVideoId != null) {
            MainHttpUtil.addVideoBrowseTime(mBrowseVideoId, System.currentTimeMillis() - mBrowseStartTime, videoIsPlayEnd);
            mBrowseVideoId = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void videoBrowseTimeEvent(VideoBrowseTimeEvent videoBrowseTimeEvent) {
        mBrowseVideoId = videoBrowseTimeEvent.getVideoId();
        mBrowseStartTime = System.currentTimeMillis();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent e) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginInvalidEvent(LoginInvalidEvent e) {

    }
}
