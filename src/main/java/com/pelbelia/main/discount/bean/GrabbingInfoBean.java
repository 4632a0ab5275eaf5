/*
 * Group info with counts as ints and lists of products and users; group_sum here is an int, unlike
 * in GrabbingUserBean.
 */
package com.pelbelia.main.discount.bean;

import java.util.List;

public class GrabbingInfoBean {

    public int state;
    public String group_id;
    public int group_sum;
    public String group_bonus;
    public int group_user_sum;
    public String modified_time;
    public String payment_data_one;
    public String payment_data_tow;

    public List<GrabbingProductBean> product_list;
    public List<GrabbingOrderUserBean> users_list;

}
