/*
 * Result data carrying a user, their state, an avatar and two money strings.
 */
package com.pelbelia.main.game.bean;

public class OpenLuckyDataBean {
    public String uid;
    public int state;
    public String avatar;
    public String money_end;
    public String money;
    public int type; //1炸弹 不显示復活提示
    public int is_revive; //对比db 判斷是否值为真正复活



}
