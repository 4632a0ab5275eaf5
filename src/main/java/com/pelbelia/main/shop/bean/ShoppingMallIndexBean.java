/*
 * Plain public-field record for one listed product: price, image, id and name, plus points, label,
 * market and activity fields, all kept as strings.
 */
package com.pelbelia.main.shop.bean;

public class ShoppingMallIndexBean {
    public String price;//商品价格
    public String pic_url;//		商品图片
    public String product_id;//	商品id
    public String product_name;//		商品名称
    public String integral;
    public String label;
    public String market_selling;
    public String activity_name;
    public String activity_tags;
    public String activity_id;
}
