package com.pelbelia.main.identity.bean;

/**
 * Differs from MemberRightsBean in keeping usertype as an int, so the JSON value must be numeric.
 */
public class MemberRightsTopBean {

     public String shop_id;  //店铺id
     public String shop_name;  //店铺名称
     public String shop_picture;  //店铺头像
     public String totalmoney;  //上月营业额
     public String shop_count;  //下属参与店铺数
     public String settlement;  //等待清分金额
     public String uptime;  //升级时间
     public int usertype;  //1-银牌   2-金牌   3-钻石   4-超级
     public String content;  //区域权益范围
     public String service;  //服务商费率%
}
