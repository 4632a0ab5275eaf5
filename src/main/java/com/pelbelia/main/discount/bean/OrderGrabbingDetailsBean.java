package com.pelbelia.main.discount.bean;

import java.util.List;

/**
 * Details of one group: counts and times as ints, one OrderGrabbingBean in product_list, and the
 * member list.
 */
public class OrderGrabbingDetailsBean {
    public int state;
    public int group_sum;
    public int group_user_sum;
    public int endtime;
    public int addtime;
    public OrderGrabbingBean product_list;
    public List<GrabbingOrderUserBean> users_list;
}
