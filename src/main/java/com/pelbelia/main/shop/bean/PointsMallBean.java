/*
 * Plain public-field record for one points-mall item, where integral is the only numeric-typed
 * field.
 */
package com.pelbelia.main.shop.bean;

public class PointsMallBean {
   public String current_cnt;//兑换人数
   public String  img;//图片
    public double integral;//积分
   public String  price;// 原价
   public String  product_id;
   public String  product_name;
}
