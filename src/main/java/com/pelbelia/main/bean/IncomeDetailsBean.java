/*
 * Holds an account summary (balances, user identity, isvip flag) plus a list of DetailsData
 * entries, each with a money amount, an explanation and a time.
 */
package com.pelbelia.main.bean;

import java.util.List;

public class IncomeDetailsBean {
    public String account_money;
    public String user_login;
    public String avatar;
    public String credit_money;
    public String user_nicename;
    public String valid_drill;
    public int isvip;
    public List<DetailsData> data;

    public class DetailsData{
        public String money;
        public String explain;
        public String time;
    }
}
