/*
 * Plays a keyed video list one full-screen item at a time in a vertical RecyclerView with page
 * snapping. A single looping player is moved to whichever item view is current. init takes the
 * list from VideoStorge by reference, creating and storing an empty one if absent, then scrolls to
 * the start position and registers on EventBus. When a scroll settles, onPageSelected records the
 * position and plays it if the holder is shown and not paused. On the last item it asks the key's
 * data helper for the next page. The activity hooks route into passivePause, passiveResume and
 * release.
 */
package com.pelbelia.video.views;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.views.AbsMainViewHolder;
import com.pelbelia.video.R;
import com.pelbelia.video.bean.VideoBean;
import com.pelbelia.video.dialog.AnswerDialogFragment;
import com.pelbelia.video.event.CheckVideoRewardEvent;
import com.pelbelia.video.event.VideoBrowseStopTimeEvent;
import com.pelbelia.video.event.VideoBrowseTimeEvent;
import com.pelbelia.video.event.VideoInsertListEvent;
import com.pelbelia.video.event.VideoScrollPageEvent;
import com.pelbelia.video.interfaces.VideoScrollDataHelper;
import com.pelbelia.video.utils.VideoStorge;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 上下滑动的视频播放，一屏一个视频。列表按key存在VideoStorge中，滑到最后一个时用同key的VideoScrollDataHelper加载下一页
 */
public class VideoScrollViewHolder extends AbsMainViewHolder implements ITXVodPlayListener {

    /**
     * The item the user is on; it can differ from mPlayPosition, which is -1 whenever nothing is
     * playing.
     */
    private int mPosition;
    private String mVideoKey;
    private int mPage;
    private boolean mCanRefresh;
    /**
     * Passed unchanged to the answer dialog.
     */
    private boolean mNoLimitAnswer;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * The same object stored in VideoStorge under mVideoKey, so appends made here are visible to
     * other users of that key.
     */
    private List<VideoBean> mList;
    private VideoAdapter mAdapter;
    private TXVodPlayer mPlayer;
    /**
     * -1 means nothing is playing; startPlay sets it and stopPlay resets it. This initialiser runs
     * after the base constructor's init, which does not read or write it.
     */
    private int mPlayPosition = -1;
    private boolean mViewIsShow;
    private boolean mPaused;
    /**
     * True while a next-page request is pending, so repeated last-item settles do not ask for the
     * same page twice.
     */
    private boolean mLoading;

    public VideoScrollViewHolder(Context context, ViewGroup parentView, int position, String videoKey, int page, boolean canRefresh, boolean noLimitAnswer) {
        super(context, parentView, position, videoKey, page, canRefresh, noLimitAnswer);
    }

    @Override
    protected void processArguments(Object... args) {
        // Called from the base constructor; the order and casts must match the super call:
        // position, key, page, canRefresh, noLimitAnswer.
        mPosition = (int) args[0];
        mVideoKey = (String) args[1];
        mPage = (int) args[2];
        mCanRefresh = (boolean) args[3];
        mNoLimitAnswer = (boolean) args[4];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_video_scroll;
    }

    @Override
    public void init() {
        // An existing list under the key is reused as is, so the start position refers to the same
        // items the caller saw.
        mList = VideoStorge.getInstance().get(mVideoKey);
        if (mList == null) {
            mList = new ArrayList<>();
            VideoStorge.getInstance().put(mVideoKey, mList);
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Snapping makes every scroll stop with one item filling the screen, which is what
        // findFirstCompletelyVisibleItemPosition depends on below.
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        mAdapter = new VideoAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Returns -1 (NO_POSITION) when no item is fully visible, and that case is
                    // skipped.
                    int position = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                    if (position >= 0) {
                        onPageSelected(position);
                    }
                }
            }
        });
        mPlayer = new TXVodPlayer(mContext);
        mPlayer.setVodListener(this);
        mPlayer.setLoop(true);
        // Playback does not start here; it starts when the item at mPosition is attached, or on
        // resume.
        mRecyclerView.scrollToPosition(mPosition);
        EventBus.getDefault().register(this);
        // The start item is the last one, so the next page is requested up front instead of
        // waiting for a scroll. With an empty list, size - 1 is -1, so a start position of 0
        // requests nothing.
        if (mPosition == mList.size() - 1) {
            loadMore();
        }
    }

    /**
     * 滑到某个视频：停掉上一个，播放这一个；到了最后一个就加载下一页
     */
    private void onPageSelected(int position) {
        // Settling again on the playing item, or on a position past the list's end, changes
        // nothing. While nothing plays, any settled position is taken.
        if (position == mPlayPosition || position >= mList.size()) {
            return;
        }
        mPosition = position;
        if (mViewIsShow && !mPaused) {
            startPlay();
        }
        // Example: with 10 items, settling on position 9 calls loadMore, and mLoading stops a
        // repeat settle from asking again.
        if (position == mList.size() - 1) {
            loadMore();
        }
    }

    private void startPlay() {
        if (mPosition >= mList.size()) {
            return;
        }
        // The view holder is looked up before stopping. It is null when the item is not laid out
        // yet; the player then starts without a view, and onViewAttachedToWindow attaches it
        // later.
        RecyclerView.ViewHolder vh = mRecyclerView.findViewHolderForAdapterPosition(mPosition);
        stopPlay();
        VideoBean bean = mList.get(mPosition);
        if (vh != null) {
            mPlayer.setPlayerView(((Vh) vh).mVideoView);
        }
        mPlayer.startPlay(bean.getHref());
        // Set once the player has started, so the PLAY_BEGIN event can find the item whose cover
        // it hides.
        mPlayPosition = mPosition;
        // Each started video posts a browse event with its id; stopPlay posts the matching stop
        // event.
        EventBus.getDefault().post(new VideoBrowseTimeEvent(bean.getId()));
    }

    private void stopPlay() {
        // Guarded by mPlayPosition, so the stop event is posted once per started video rather than
        // on every call.
        if (mPlayPosition >= 0) {
            mPlayer.stopPlay(true);
            mPlayPosition = -1;
            EventBus.getDefault().post(new VideoBrowseStopTimeEvent());
        }
    }

    private void loadMore() {
        // With no helper registered for the key there is no source of further pages, and the list
        // simply ends.
        VideoScrollDataHelper helper = VideoStorge.getInstance().getDataHelper(mVideoKey);
        if (helper == null || mLoading) {
            return;
        }
        mLoading = true;
        // Example: after page 1 this asks for page 2. mPage advances only on success, so a failed
        // request retries the same page next time.
        final int page = mPage + 1;
        helper.loadData(page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                mLoading = false;
                // A non-zero code or an empty info array leaves everything unchanged, and the next
                // last-item settle tries again.
                if (code != 0 || info.length == 0) {
                    return;
                }
                // info holds one JSON object per string. Arrays.toString joins them as [a, b],
                // which fastjson parses as a JSON array.
                List<VideoBean> list = JSON.parseArray(Arrays.toString(info), VideoBean.class);
                // start is the old size, so both the adapter notice and VideoInsertListEvent cover
                // exactly the new range; for example, 10 old plus 5 new gives start 10 and count
                // 5.
                int start = mList.size();
                mList.addAll(list);
                mPage = page;
                mAdapter.notifyItemRangeInserted(start, list.size());
                EventBus.getDefault().post(new VideoInsertListEvent(mVideoKey, start, list.size()));
                EventBus.getDefault().post(new VideoScrollPageEvent(mVideoKey, mPage));
            }

            @Override
            public void onError() {
                mLoading = false;
            }
        });
    }

    /**
     * 下拉刷新：重新加载第一页
     */
    public void onRefresh() {
        VideoScrollDataHelper helper = VideoStorge.getInstance().getDataHelper(mVideoKey);
        // Needs refresh to be enabled and a helper to exist.
        if (!mCanRefresh || helper == null) {
            return;
        }
        helper.loadData(1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0 || info.length == 0) {
                    return;
                }
                // Playback stops before the list is cleared, so mPlayPosition never points at a
                // replaced item.
                stopPlay();
                mList.clear();
                mList.addAll(JSON.parseArray(Arrays.toString(info), VideoBean.class));
                mPage = 1;
                mPosition = 0;
                mAdapter.notifyDataSetChanged();
                mRecyclerView.scrollToPosition(0);
                if (mViewIsShow && !mPaused) {
                    // startPlay is posted rather than called so it runs after this callback has
                    // rebuilt the data; if the view holder is missing then, onViewAttachedToWindow
                    // attaches the player later.
                    mRecyclerView.post(() -> startPlay());
                }
            }
        });
    }

    /**
     * Only records the flag; it neither starts nor stops playback by itself.
     */
    public void setViewIsShow(boolean viewIsShow) {
        mViewIsShow = viewIsShow;
    }

    /**
     * 切走或者页面不可见时暂停
     */
    public void passivePause() {
        // mPaused is set even when nothing plays, so posted starts and attach events also stay
        // idle until passiveResume.
        mPaused = true;
        if (mPlayPosition >= 0) {
            mPlayer.pause();
        }
    }

    public void passiveResume() {
        mPaused = false;
        if (!mViewIsShow) {
            return;
        }
        // A started video resumes in place. Otherwise a start is posted, and it checks the flags
        // again when it runs because the state may change before then.
        if (mPlayPosition >= 0) {
            mPlayer.resume();
        } else {
            mRecyclerView.post(() -> {
                if (mViewIsShow && !mPaused && mPlayPosition < 0) {
                    startPlay();
                }
            });
        }
    }

    @Override
    public void onResume() {
        // passiveResume would clear mPaused before its own shown check, so this outer check keeps
        // mPaused true while the view is hidden.
        if (mViewIsShow) {
            passiveResume();
        }
    }

    @Override
    public void onPause() {
        passivePause();
    }

    @Override
    public void onDestroy() {
        release();
    }

    @Override
    public void release() {
        // A null mPlayer marks the holder as released. A second call, such as onDestroy after an
        // explicit release, does nothing, so EventBus is unregistered only once.
        if (mPlayer != null) {
            stopPlay();
            mPlayer.setVodListener(null);
            mPlayer = null;
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle bundle) {
        // On the first frame, the playing item's cover is hidden. If that item is not laid out,
        // onBindViewHolder hides the cover when it binds.
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            RecyclerView.ViewHolder vh = mRecyclerView.findViewHolderForAdapterPosition(mPlayPosition);
            if (vh != null) {
                ((Vh) vh).mCover.setVisibility(View.INVISIBLE);
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            // Each time playback ends, a stop-time event is posted with the argument 1, unlike the
            // no-argument one posted from stopPlay.
            EventBus.getDefault().post(new VideoBrowseStopTimeEvent(1));
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle bundle) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckVideoRewardEvent(CheckVideoRewardEvent e) {
        // Rebinds each item whose id matches, so setData re-reads the bean and decides again
        // whether the answer button shows.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getId().equals(e.getVideoId())) {
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    private void showAnswer(VideoBean bean) {
        AnswerDialogFragment fragment = new AnswerDialogFragment();
        fragment.setRewordEntity(bean.getProblem());
        fragment.setVideoBean(bean);
        fragment.setNoLimitAnswer(mNoLimitAnswer);
        // The cast requires the holder's context to be a FragmentActivity.
        fragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "AnswerDialogFragment");
    }

    private class VideoAdapter extends RecyclerView.Adapter<Vh> {

        @NonNull
        @Override
        public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Vh(android.view.LayoutInflater.from(mContext).inflate(R.layout.item_video_scroll, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Vh vh, int position) {
            vh.setData(mList.get(position));
            // setData shows the cover on every bind, so the playing item hides it again here;
            // otherwise a rebind would cover the running video.
            if (position == mPlayPosition) {
                vh.mCover.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onViewAttachedToWindow(@NonNull Vh vh) {
            // The item the user is on starts here when nothing plays and playback is allowed; this
            // is how the first video starts after init. An item that is already playing but
            // reattached gets the player's view moved onto it.
            if (vh.getAdapterPosition() == mPosition && mPlayPosition < 0 && mViewIsShow && !mPaused) {
                startPlay();
            } else if (vh.getAdapterPosition() == mPlayPosition) {
                mPlayer.setPlayerView(vh.mVideoView);
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    private class Vh extends RecyclerView.ViewHolder {
        TXCloudVideoView mVideoView;
        ImageView mCover;
        TextView mTitle;
        TextView mName;
        TextView mLikes;
        TextView mBtnAnswer;

        Vh(View itemView) {
            super(itemView);
            mVideoView = itemView.findViewById(R.id.video_view);
            mCover = itemView.findViewById(R.id.cover);
            mTitle = itemView.findViewById(R.id.title);
            mName = itemView.findViewById(R.id.name);
            mLikes = itemView.findViewById(R.id.likes);
            mBtnAnswer = itemView.findViewById(R.id.btn_answer);
        }

        void setData(final VideoBean bean) {
            // Visibility is reset first because item views are recycled between videos.
            mCover.setVisibility(View.VISIBLE);
            ImgLoader.display(mContext, bean.getThumb(), mCover);
            mTitle.setText(bean.getTitle());
            mName.setText(bean.getUserBean() != null ? bean.getUserBean().getUserNiceName() : "");
            mLikes.setText(bean.getLikes());
            // The answer button shows only for a video with a question and an istimereward of 0.
            // Its listener captures this bean and is replaced on each bind.
            if (bean.getProblem() != null && bean.getIstimereward() == 0) {
                mBtnAnswer.setVisibility(View.VISIBLE);
                mBtnAnswer.setOnClickListener(v -> {
                    if (canClick()) {
                        showAnswer(bean);
                    }
                });
            } else {
                mBtnAnswer.setVisibility(View.GONE);
            }
        }
    }
}
