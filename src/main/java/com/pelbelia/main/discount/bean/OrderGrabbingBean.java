package com.pelbelia.main.discount.bean;

import java.io.Serializable;

/**
 * Goods fields kept as strings; implementing Serializable lets an instance be put into an Intent
 * or Bundle.
 */
public class OrderGrabbingBean implements Serializable {
    public String pic_url;
    public String product_name;
    public String product_id;
    public String price;
    public String market_selling;
    public String group_bonus;
    public String group_sum;
}
