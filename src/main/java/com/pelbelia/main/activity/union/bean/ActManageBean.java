package com.pelbelia.main.activity.union.bean;

public class ActManageBean {
    public String product_id;//商品ID
    public String product_name;//商品名称
    public String rush_time;//更新时间
    public String sales_volume;//库存量
    public String market_selling;//商品原价
    public String price;//商品现价
    public String pic_url;//商品图片
    /**
     * Only 0, 1 and 2 are listed. reason is relevant when the status is 2.
     */
    public int audit_status;//审核状态 0待审核  1审核通过 2审核失败
    public String reason;//拒绝原因
}
