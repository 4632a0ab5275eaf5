/*
 * Pairs a shipping company name with a selection flag that starts false.
 */
package com.pelbelia.main.live.bean;

public class ExpressCompanyBean {
    public String name;
    public boolean isSelect = false;
}
