/*
 * Holds an inviter's avatar, nickname and mobile, with the shareholder's total as a string.
 */
package com.pelbelia.main.identity.bean;

public class ShareholderRecommendBean {
    public String avatar; //邀请人头像
    public String user_nicename;//邀请人昵称
    public String mobile;//	邀请人手机号
    public String money_sum;//股东的总价
}
