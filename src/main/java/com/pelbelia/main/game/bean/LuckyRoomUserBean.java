/*
 * Room member data, where inRoom stays false until code sets it.
 */
package com.pelbelia.main.game.bean;

public class LuckyRoomUserBean {
    public String uid;
    public int state;
    public String avatar;
    public String user_nicename;
    public boolean inRoom = false;
}
