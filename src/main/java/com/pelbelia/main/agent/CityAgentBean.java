package com.pelbelia.main.agent;

/**
 * Holds one list row for CityAgentAdapter. All counts and amounts stay Strings and go straight
 * into TextViews.
 */
public class CityAgentBean {
    public String avatar;
    public String user_nicename;
    public String region;
    public String enterprise_sum;
    public String shop_sum;
    public String reduce_balance;
    public String red_money;
    public String service_sum;
    public int type; //0=区域 2=行业代理

}
