package com.pelbelia.main.activity.union.bean;

/**
 * id and uid are both strings. id identifies the merchant and uid its user account.
 */
public class IndustryServiceBean {
    public String id;//商家ID
    public String agent_name;//商家名称
    public String uid;//商家用户ID
    public String logo_url;//商家logo
    public String corporate_name;//公司名称
    public String scope_business;//营业范围
}
