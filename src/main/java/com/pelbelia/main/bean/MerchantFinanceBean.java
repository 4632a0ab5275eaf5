package com.pelbelia.main.bean;

/**
 * One merchant finance record.
 */
public class MerchantFinanceBean {
    public int type; //1-折扣余额 2-消费余额
    public String addtime;
    public String sys_code;
    /**
     * Kept as a string, unlike discount and totalmoney, which are doubles.
     */
    public String paymoney; //金额
    public double discount; //免单金额
    public double totalmoney; //消费金额
    public String tips; //备注说明
}
