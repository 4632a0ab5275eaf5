package com.pelbelia.main.activity.union.bean;

public class IndustryServiceInfoBean {
    public String province_name;//省份
    public String city_name;//城市
    public String area_name;//区
    public String corporate_name;//商户名称
    public String address;//详细地址
    public String mobile;//联系电话
    public String owner;//法人
    public String logo_url;//商户logo
    public String business_url;//营业执照副本
    public String scope_business;//营业范围
    public String contacts_name;//发卡联系人
    public String payee_account;//收款手机号
    public String payee_user;//收款账户
    public String payee_bank;//收款银行
    public String reason;//审核失败原因
    /**
     * Five states, 0 to 4. Payment (1, 2) sits between pending and success, and reason applies to
     * state 3.
     */
    public int state;//0待审核1等待支付2支付成功3审核失败4审核成功
    public String uid;//商家用户ID
    public String credit;//信誉度
    public String id;//显示ID
    public String business_address;//营业地址
    /**
     * Region codes kept apart from the display names above; change both together.
     */
    public String province;//省编码
    public String city;//地级市编码
    public String area;//县区编码
}
