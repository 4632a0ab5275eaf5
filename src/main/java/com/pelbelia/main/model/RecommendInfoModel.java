/*
 * Public-field record for one user in a referral list, holding identity, avatar, role and VIP
 * details. The fields after the Chinese heading describe the downline owner.
 */
package com.pelbelia.main.model;

public class RecommendInfoModel {

    public String user_nicename;
    public String avatar;
    public int recommend;
    public int role;
    public String user_login;
    public String vipupdatetime;

    //下级归属人：
    public String nickname; //昵称
    public String mobile; //手机号码
    public int isvip; //是否会员(0-不是，1-是)
}
