/*
 * One product in a group, with every field, including price and count, kept as a String.
 */
package com.pelbelia.main.discount.bean;

public class GrabbingProductBean {
    public String product_id;
    public String pic_url;
    public String product_price;
    public String market_selling;
    public String product_name;
    public String product_cnt;
    public String integral;
    public String order_id;
    public String product;
}
