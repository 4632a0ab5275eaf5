package com.pelbelia.main.activity.union.bean;

public class MerchantOrderListBean {
    public String product_name;//商品名称
    public int business_category_id;
    public String avatar;//用户头像
    public String order_id;//订单ID
    public String pic_url;//商品图片
    public String shop_name;//商家名称
    public String product_cnt;//商品售出数量
    public String create_time;//创建时间
    public String user_nicename;//用户昵称
    public String consume_code;//订单核销码
    public String product_id;//商品ID
    public String payment_money;//支付金额
    public int is_discuss;//0未评论  1已评论
    /**
     * The codes are not contiguous: 2 and 3 are unlisted. Test for exact values, not ranges.
     */
    public int order_status;//0 支付成功  1已完成  4申请退货  5申请退货拒绝  6退货成功关闭订单 7已核销（交易完成）
    public int is_retreat;//是否支持退货
}
