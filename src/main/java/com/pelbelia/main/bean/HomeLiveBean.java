package com.pelbelia.main.bean;

/**
 * One live or replay room entry on the home feed; fields are filled from the server JSON by name.
 */
public class HomeLiveBean {
    public String time;//时间
    public String uid;//uid 用户id

    public String room_id;//直播间id

    public String room_autograph;//个签

    public String avatar;//头像

    public String room_number_id;//房间靓号

    public String scene_id;//场景id

    public String scene_room_name;//场景直播房名字

    public String scene_room_img;//直播间封面

    public int scene_number_count;//场景人数

    public int praise_points;//点赞量

    /**
     * An empty value means no goods are live in the room, so scene_commodity_info should not be
     * read.
     */
    public String scene_commodity_id;//中间仓id 如果为空 则说明没有直播中商品

    /**
     * If present the entry is a replay, otherwise a live room.
     */
    public String play_id;//回放id 如果有就说明是直播回放 没有就是直播

    public LiveGoodsInfo scene_commodity_info;//商品信息

    public int type; //初始数据 保存数据type=1

    public class LiveGoodsInfo{
        public String img;
        public String product_id;
        public String  shop_name;
        public String product_name;
        public String purchase_price;
        public String businesses_uid;
        public String integral;
    }
}
