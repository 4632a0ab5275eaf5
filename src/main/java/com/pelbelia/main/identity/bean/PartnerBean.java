package com.pelbelia.main.identity.bean;

/*
* 区域合伙人相关bean
* */
public class PartnerBean {

    /**
     * Field names mirror the server's JSON keys; counts and rate are kept as strings.
     */
    public String id;   //区域合伙人ID
    public String user_nicename;    //商家昵称
    public String avatar;   //商家头像
    public String shop_number;   //商家数量
    public String qy_number;
    public String tjrate;   //费率
}
