/*
 * Plain holder for a room's cover, name, intro, goods count, ids, anchor avatar and counters.
 */
package com.pelbelia.main.live.bean;

public class EnterRoomBean {
    public String scene_room_img;
    public String scene_room_name;
    public String room_autograph;//介绍内容
    public int goods_sum;//商品数量
    public int type;//1是已开通
    public String scene_id;
    public String room_id;
    public String room_number_id;
    public String avatar;//主播头像
    public int scene_number_count;//关注数量
    public int praise_points;//点赞
}
