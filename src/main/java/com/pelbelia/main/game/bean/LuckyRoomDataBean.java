package com.pelbelia.main.game.bean;

import java.util.List;

public class LuckyRoomDataBean {
    public String uid;
    public int type; //0等待中，1 进行中
    public int is_start; //0还差人，1还差1人
    /**
     * Elapsed count-up time, valid only when type is in progress. endtime is when the room opens
     * automatically.
     */
    public long time;   //间隔正计时 开启时 type有效
    public long endtime; //到点自动开启
    public List<LuckyRoomUserBean> list;
    public List<LuckyRoomRecordBean> money_list;
    public int state;   //房主0，成员1
}
