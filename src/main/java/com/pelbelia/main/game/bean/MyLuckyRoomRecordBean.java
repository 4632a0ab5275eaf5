/*
 * A room number with its participant records, shown by LuckyRoomRecordAdapter.
 */
package com.pelbelia.main.game.bean;

import java.util.List;

public class MyLuckyRoomRecordBean {
    public String number;
    public List<MyLuckyRoomUserRecordBean> list;
}
