package com.pelbelia.main.live.bean;

/**
 * 直播间商品
 **/
public class LiveGoodsBean {
    public String product_id;
    public String product_name;
    public String price;//原价
    public String sharemoney;//锁定价格
    public String integral;//可兑换积分
    public String img;//商品图片
    /**
     * isCheck is local selection state and starts unchecked.
     */
    public boolean isCheck = false;
    public int current_cnt;
    /**
     * The audit state decides whether refuse carries a reason (2, rejected).
     */
    public int audit_status;//  0未审核  1已审核  2 已拒绝
    public int is_push;//  0未推送，1已推送
    public String  sales_volume;//销量
    public String refuse;//拒绝理由
}
