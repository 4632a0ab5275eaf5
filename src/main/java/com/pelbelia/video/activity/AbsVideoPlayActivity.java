/*
 * Base for activities that host a scroll player. Subclasses pass their VideoScrollViewHolder to
 * setVideoScrollViewHolder, which keeps it in a protected field.
 */
package com.pelbelia.video.activity;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.video.views.VideoScrollViewHolder;

/**
 * 有视频播放的页面
 */
public abstract class AbsVideoPlayActivity extends AbsActivity {

    protected VideoScrollViewHolder mVideoScrollViewHolder;

    public void setVideoScrollViewHolder(VideoScrollViewHolder videoScrollViewHolder) {
        mVideoScrollViewHolder = videoScrollViewHolder;
    }
}
