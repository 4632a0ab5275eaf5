package com.pelbelia.main.activity.union.bean;

public class MyCardInfoBean{
    //product_name 项目名称 vip_time 截止时间 descript  描述 consume_code 30位数字
    public String product_name;
    public String vip_time;
    public String descript;
    /**
     * Kept as a String because a 30-digit code exceeds long, whose maximum has 19 digits.
     */
    public String consume_code;
}
