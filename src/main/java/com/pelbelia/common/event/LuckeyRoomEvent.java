/*
 * Carries a room message as one raw string; nothing in this class parses it.
 */
package com.pelbelia.common.event;

/**
 * 夺宝房间消息（json）
 */
public class LuckeyRoomEvent {

    private String mRoomEventInfo;

    public LuckeyRoomEvent(String roomEventInfo) {
        mRoomEventInfo = roomEventInfo;
    }

    public String getRoomEventInfo() {
        return mRoomEventInfo;
    }
}
