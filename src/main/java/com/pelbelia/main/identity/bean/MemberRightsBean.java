package com.pelbelia.main.identity.bean;

/**
 * Plain field holder whose names match the server's JSON keys; every value, including levels and
 * rates, arrives as a string.
 */
public class MemberRightsBean {

     public String uid;  //用户id
     public String shop_id;  //店铺id
     public String shop_name;  //店铺名称
     public String shop_picture;  //店铺头像
     public String totalmoney;  //上月营业额
     public String shop_count;  //下属参与店铺数
     public String total_stream;  //不带货店铺累计流水
     public String usertype;  //不带货店铺会员等级  1-银牌   2-金牌   3-钻石   4-超级
     public String area;  //会员权益  1-省级   2-市级   3-区级
     public String content;  //区域权益范围
     public String service;  //服务商费率%
}
