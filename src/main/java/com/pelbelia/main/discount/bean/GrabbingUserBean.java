/*
 * One open group in the user list; its group_id is passed to the details screen.
 */
package com.pelbelia.main.discount.bean;

public class GrabbingUserBean {
    public String group_id;
    public String user_nicename;
    public String avatar;
    public String group_sum; // 差的数量
}
