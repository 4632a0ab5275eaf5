/*
 * Adapts the beauty panel's BeautyKit callbacks to a LiveRoom, forwarding each beauty and
 * whiteness level to the room's beauty manager so the adjustment applies to the pushed picture.
 */
package com.pelbelia.main.live;

import com.pelbelia.main.live.liveroom.LiveRoom;
import com.tencent.liteav.demo.beauty.BeautyPanel;

/**
 * 美颜面板的调节作用到直播间的推流画面
 */
public class LiveRoomBeautyKit implements BeautyPanel.BeautyKit {

    private LiveRoom mLiveRoom;

    public LiveRoomBeautyKit(LiveRoom liveRoom) {
        mLiveRoom = liveRoom;
    }

    @Override
    public void setBeautyLevel(float level) {
        mLiveRoom.getBeautyManager().setBeautyLevel(level);
    }

    @Override
    public void setWhitenessLevel(float level) {
        mLiveRoom.getBeautyManager().setWhitenessLevel(level);
    }
}
