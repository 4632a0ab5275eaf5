package com.pelbelia.main.live.bean;

public class LiveNoticeBean {
    public String uid;
    public String room_img;//封面头像
    public String room_number_id;
    public String scene_room_img;
    public String scene_room_name;//直播间名称
    public String date_time;//直播日期
    public String h_time;//直播时间
    public String scene_begin_time;//直播日期时间
    public int is_follow;//是否关注  1是
    public int user_type;
    /**
     * is_time is a long countdown value, unlike the string date and time fields.
     */
    public long is_time;//直播倒计时
    /**
     * scene_id pairs with state 2 for replay playback.
     */
    public int scene_state;//0预告  1直播中 2 回放
    public String scene_id;//回放id

}
