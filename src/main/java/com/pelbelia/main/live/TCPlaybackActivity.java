/*
 * Reuses the audience screen and player, changing only how the address is fetched: the recording
 * for play_id is requested and played as video on demand.
 */
package com.pelbelia.main.live;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.http.MainHttpUtil;
import com.tencent.rtmp.TXLivePlayer;

/**
 * 直播回放：同观众端，按 play_id 播放录像
 */
public class TCPlaybackActivity extends TCAudienceActivity {

    @Override
    protected void loadPlayUrl() {
        MainHttpUtil.getPlayback(mPlayId, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 0) {
                    String url = JSON.parseObject(info).getString("play_url");
                    // An address containing .m3u8 plays as HLS; any other, such as a .mp4 file,
                    // plays as MP4.
                    play(url, url.contains(".m3u8") ? TXLivePlayer.PLAY_TYPE_VOD_HLS : TXLivePlayer.PLAY_TYPE_VOD_MP4);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }
}
