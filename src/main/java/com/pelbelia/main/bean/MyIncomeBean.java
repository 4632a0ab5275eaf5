/*
 * Holds one income record: time, order code, explanation and balance amount.
 */
package com.pelbelia.main.bean;

public class MyIncomeBean {

    public String addtime;

    public String ordercode;

    public String explain;

    public String reduce_balance;
}
