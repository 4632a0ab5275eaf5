/*
 * Holds one appointment record: the shop and its owner, contact details, address with coordinates,
 * appointment time, party size, remarks and an integer state.
 */
package com.pelbelia.main.bean;

public class MerchantAppointmentBean {
    public String id;

    public String shop_id;

    public String shop_uid;

    public String avatar;

    public String user_nicename;

    public int is_shop;//0-非水晶商家 1-水晶商家

    public String mobile;

    public String shop_address;

    public String subscribe_time;

    public int number_people;

    public String remarks;

    public int state;

    public String longitude;

    public String latitude;

}
