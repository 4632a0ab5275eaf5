/*
 * forward packs the start position, storage key, current page and answer flag into extras. main
 * reads them back with defaults of 0, null, 1 and false. It then builds the scroll holder inside
 * the container, attaches it, ties it to this activity's life cycle and marks it shown.
 */
package com.pelbelia.video.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.pelbelia.video.R;
import com.pelbelia.video.views.VideoScrollViewHolder;

/**
 * 视频播放：从列表的position处开始，上下滑动看同一个key下的视频
 */
public class VideoPlayActivity extends AbsVideoPlayActivity {

    public static void forward(Context context, int position, String videoKey, int page, boolean noLimitAnswer) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("videoPosition", position);
        intent.putExtra("videoKey", videoKey);
        intent.putExtra("videoPage", page);
        intent.putExtra("noLimitAnswer", noLimitAnswer);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void main() {
        Intent intent = getIntent();
        // canRefresh is passed as false, so onRefresh on this holder always returns at once. The
        // page default of 1 matters because loadMore asks for mPage + 1, here page 2.
        VideoScrollViewHolder holder = new VideoScrollViewHolder(mContext, (ViewGroup) findViewById(R.id.container),
                intent.getIntExtra("videoPosition", 0), intent.getStringExtra("videoKey"),
                intent.getIntExtra("videoPage", 1), false, intent.getBooleanExtra("noLimitAnswer", false));
        holder.addToParent();
        holder.subscribeActivityLifeCycle();
        // Set before the items are attached, because onViewAttachedToWindow and onResume start
        // playback only while the holder is marked shown.
        holder.setViewIsShow(true);
        setVideoScrollViewHolder(holder);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
    }
}
