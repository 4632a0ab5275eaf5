package com.pelbelia.main.activity.union.bean;

public class IndustryServiceBuyBean {
    public String agent_name;//商家名称
    public String corporate_name;//公司名称
    public String logo_url;//商家logo
    public String money;//开通所需的平台币
    /**
     * Only 0 and 1 are listed. addtime and reach_money describe a purchase, so they relate to
     * state 1.
     */
    public int state;//0未购买 1购买
    public String addtime;//购买时间
    public String reach_money;//购买所得
    public String buss_id;//购买ID
}
