/*
 * Plays a live stream for a viewer. main() fills the header from intent extras, creates a
 * TXLivePlayer bound to the video view, then calls loadPlayUrl, which fetches the stream address
 * and hands it to play(); subclasses override loadPlayUrl to fetch a different address. The cover
 * image stays on top until playback starts and reappears when the stream ends, when the list
 * position is also posted on EventBus. onDestroy cancels the pending address request and stops the
 * player.
 */
package com.pelbelia.main.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.event.LiveEvent;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.greenrobot.eventbus.EventBus;

/**
 * 观众端直播间：extras pusher_id（场次id）、group_id（直播间id）、pusher_name、pusher_avatar、
 * member_count、heart_count、cover_pic、room_title、play_id、play_position（直播列表中的位置，直播结束时随 LiveEvent 发回）
 */
public class TCAudienceActivity extends AbsActivity implements View.OnClickListener, ITXLivePlayListener {

    protected TXLivePlayer mLivePlayer;
    protected String mSceneId;
    protected String mRoomId;
    protected String mPlayId;
    /**
     * Row index in the list that opened this screen. It is -1 when the extra is absent, which
     * suppresses the end-of-stream event.
     */
    private int mPlayPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_audience;
    }

    @Override
    protected void main() {
        Intent intent = getIntent();
        mSceneId = intent.getStringExtra("pusher_id");
        mRoomId = intent.getStringExtra("group_id");
        mPlayId = intent.getStringExtra("play_id");
        mPlayPosition = intent.getIntExtra("play_position", -1);
        ImgLoader.display(mContext, intent.getStringExtra("cover_pic"), (ImageView) findViewById(R.id.img_cover));
        ImgLoader.displayAvatar(mContext, intent.getStringExtra("pusher_avatar"), (ImageView) findViewById(R.id.img_avatar));
        ((TextView) findViewById(R.id.tv_title)).setText(intent.getStringExtra("room_title"));
        ((TextView) findViewById(R.id.tv_name)).setText(intent.getStringExtra("pusher_name"));
        ((TextView) findViewById(R.id.tv_member)).setText(intent.getIntExtra("member_count", 0) + "人 · " + intent.getIntExtra("heart_count", 0) + "赞");
        findViewById(R.id.tv_report).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);

        // The player must exist before loadPlayUrl runs, because its callback calls play(), which
        // uses mLivePlayer.
        mLivePlayer = new TXLivePlayer(this);
        mLivePlayer.setPlayerView((TXCloudVideoView) findViewById(R.id.video_view));
        mLivePlayer.setPlayListener(this);
        loadPlayUrl();
    }

    protected void loadPlayUrl() {
        MainHttpUtil.getPlayUrl(mSceneId, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 0) {
                    String url = JSON.parseObject(info).getString("play_url");
                    // The scheme picks the protocol. An address starting with rtmp plays as RTMP;
                    // anything else, such as an http .flv address, plays as FLV.
                    play(url, url.startsWith("rtmp") ? TXLivePlayer.PLAY_TYPE_LIVE_RTMP : TXLivePlayer.PLAY_TYPE_LIVE_FLV);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    protected void play(String url, int type) {
        // A return of 0 hides the cover so the video shows through. Any other value keeps the
        // cover and shows a toast.
        if (mLivePlayer.startPlay(url, type) == 0) {
            findViewById(R.id.img_cover).setVisibility(View.GONE);
        } else {
            ToastUtil.show("播放失败");
        }
    }

    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        // A normal end and a network disconnect are both treated as the stream finishing. All
        // other events are ignored.
        if (event == TXLiveConstants.PLAY_EVT_PLAY_END || event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
            ToastUtil.show(event == TXLiveConstants.PLAY_EVT_PLAY_END ? "直播已结束" : "网络断开，直播已结束");
            findViewById(R.id.img_cover).setVisibility(View.VISIBLE);
            // 直播列表把这一行改为回放
            if (mPlayPosition >= 0) {
                EventBus.getDefault().post(new LiveEvent(1, mPlayPosition));
            }
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_report) {
            Intent intent = new Intent(mContext, LiveReportActivity.class);
            intent.putExtra("roomId", mRoomId);
            startActivity(intent);
        } else if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainHttpUtil.cancel("getPlayUrl");
        if (mLivePlayer != null) {
            // The listener is cleared before stopping, so teardown cannot trigger an end event
            // that posts a LiveEvent.
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
        }
    }
}
