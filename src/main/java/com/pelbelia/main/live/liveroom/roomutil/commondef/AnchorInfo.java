/*
 * Plain holder for the user ID and name read from room messages.
 */
package com.pelbelia.main.live.liveroom.roomutil.commondef;

/**
 * 连麦主播信息
 */
public class AnchorInfo {
    public String userID;
    public String userName;
}
