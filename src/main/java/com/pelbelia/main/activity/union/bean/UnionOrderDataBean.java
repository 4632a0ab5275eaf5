/*
 * Plain data holder for one order's details: quantity, amounts, consume code, the shop and its
 * location, and status flags.
 */
package com.pelbelia.main.activity.union.bean;

public class UnionOrderDataBean {
    public String product_cnt;
    public String order_money;
    public String pay_time;
    public String user_mobile;
    public String product_id;
    public String product_price;
    public String consume_code;
    public String pic_url;
    public String shop_name;
    public String shop_address;
    public String shop_mobile;
    public String product_name;
    public String order_sn;
    public String lat;
    public String lng;
    public String order_id;
    public String shop_id;
    public String payment_money;
    public String management_name;
    public String distance;
    /**
     * Status codes are kept as raw ints; this class gives them no meaning.
     */
    public int order_status;
    public int is_discuss;
    public int is_retreat;//是否支持退货
}
