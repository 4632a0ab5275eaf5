/*
 * One participant's record, whose uid is compared with the current user's.
 */
package com.pelbelia.main.game.bean;

public class MyLuckyRoomUserRecordBean {
    public String uid;
    public String money;
    public String user_nicename;
}
