/*
 * One fuel grade at a station: its name and number, three prices as floats, a type code and its
 * pump guns.
 */
package com.pelbelia.main.oil;

import java.util.List;

public class OilPriceListBean {

    public String oilName;
    public String oilNo;
    public float priceGun;
    public float priceOfficial;
    public float priceYfq;
    public int oilType;
    public List<GunNoBean> gunNos;

}
