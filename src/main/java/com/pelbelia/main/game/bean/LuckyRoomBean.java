/*
 * Room row data for LuckyRoomAdapter, where a type of 0 shows as waiting.
 */
package com.pelbelia.main.game.bean;

public class LuckyRoomBean {
    public String avatar;
    public String region_name;
    public String number_id;
    public String number;
    public String user_nicename;
    public int type;
}
