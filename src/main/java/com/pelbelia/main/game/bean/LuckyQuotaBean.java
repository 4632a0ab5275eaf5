/*
 * Region option data, where an isSelect value of 1 marks the row selected.
 */
package com.pelbelia.main.game.bean;

public class LuckyQuotaBean  {
    public String region_name;
    public String turntable_order_id;
    public int isSelect;
}
