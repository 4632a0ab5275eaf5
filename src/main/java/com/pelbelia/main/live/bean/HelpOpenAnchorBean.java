/*
 * Plain record of an anchor opened on someone's behalf, with commission and type code.
 */
package com.pelbelia.main.live.bean;

public class HelpOpenAnchorBean {
    public String id;
    public String user_nicename;//代开主播昵称
    public String user_login;//手机号
    public String avatar;//头像
    public String money;//佣金
    public String type;//(1云钻；2气球；4火箭；5游艇；6飞机)
}
