/*
 * Plain data holder for one product entry in a list; public fields only, no methods.
 */
package com.pelbelia.main.activity.union.bean;

public class ActListBean {
    public String product_id;//商品ID
    public String sales_volume;
    public String product_name;
    public String market_selling;//商品原价
    public String price;//商品现价
    public String discount;//折扣
    public String pic_url;//商品图片
    public int is_vip;//是否是vip会员商品
}
