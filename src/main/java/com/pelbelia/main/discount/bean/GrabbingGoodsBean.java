/*
 * One goods row for the adapter, which reads pic_url, product_name, price and group_sum.
 */
package com.pelbelia.main.discount.bean;

public class GrabbingGoodsBean {
    public String pic_url;
    public String product_name;
    public String product_id;
    public String price;
    public String market_selling;
    public String group_bonus;
    public String group_sum;
}
