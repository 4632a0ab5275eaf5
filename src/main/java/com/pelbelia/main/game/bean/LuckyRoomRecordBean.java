/*
 * One nickname paired with its money amount, both kept as strings.
 */
package com.pelbelia.main.game.bean;

public class LuckyRoomRecordBean {
    public String user_nicename;
    public String money;
}
