/*
 * Plain public-field holder for one product record: ids, name, image, several price and count
 * values kept as strings, and two int fields, is_recommend and type.
 */
package com.pelbelia.common.bean;

public class LiveGoodsShoppingBean {
    public String product_id;
    public String product_name;
    public String img;
    public String integral;
    public String price;
    public String market_selling;
    public String sales_volume;
    public String current_cnt;
    public String sharemoney;
    public String product_code;
    public String product_sku;
    public int is_recommend;
    public int type;
}
