package com.pelbelia.main.bean;

/**
 * One top-up amount option.
 */
public class PrepaidRefillBean {
    public String id;
    public String money;
    public String money_account;//金额
    public int select;// 是否选中 0-否 1-是
    /**
     * 1 when the amount is below 100.
     */
    public int is_limit;//小于100 为 1
}
