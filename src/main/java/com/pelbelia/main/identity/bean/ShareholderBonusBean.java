package com.pelbelia.main.identity.bean;

/**
 * 股东分红
 **/
public class ShareholderBonusBean {
    public String id;
    public String shop_name;
    /**
     * Numeric flag read as an int: 1 marks a shop bonus, 0 a platform bonus.
     */
    public int type; //1商家分红 0平台分红
    public String  bonus_money;//分红金额
    public String  bonus;//历史总分红
    public String  bonus_time;//分红时间
    public String  avatar;//股东头像
    public String  shop_mobile;//股东手机号
}
