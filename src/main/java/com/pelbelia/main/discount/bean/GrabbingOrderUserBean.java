/*
 * One member of a group, with is_group and is_goods held as ints.
 */
package com.pelbelia.main.discount.bean;

public class GrabbingOrderUserBean {
    public String uid;
    public String user_nicename;
    public String avatar;
    public String group_bonus;
    public int is_group;
    public int is_goods;
}
