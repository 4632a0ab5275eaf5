package com.pelbelia.main.live.bean;

/**
 * 直播记录
 **/
public class MyLiveBean {

    /*
    *
    *           "play_id": "直播记录ID",
                "scene_room_name": "直播间名字",
                "scene_room_img": "直播封面图",
                "scene_begin_time": "2019-08-25 17:15:00",
                "line_number": "直播间人气",
                "scene_state": "状态（0:预告，1：直播中，2：回放）"
    * */
    public String play_id;
    public String scene_room_name;
    public String scene_room_img;
    /**
     * Expected as "date time" separated by one space; MyLiveAdapter splits on it.
     */
    public String scene_begin_time;
    /**
     * A string, so the adapter appends the label text directly.
     */
    public String line_number;
    public int scene_state;//(0:预告，1：直播中，2：回放)
    public String  scene_id;
}
