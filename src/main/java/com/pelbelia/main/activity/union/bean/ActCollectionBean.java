package com.pelbelia.main.activity.union.bean;

/**
 * Holds a collected product. Prices and distance stay strings; expire is the only numeric flag,
 * where 1 means expired.
 */
public class ActCollectionBean {
    public String management_name;//商家名称
    public String product_id;//商品ID
    public String product_name;//商品名称
    public String market_selling;//商品原价
    public String price;//商品现价
    public String pic_url;//商品图片
    public String distance;//距离
    public int expire;//1到期0未到期
}
