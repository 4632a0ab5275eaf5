/*
 * Plain holder for one gun number, kept as a string.
 */
package com.pelbelia.main.oil;

/**
 * 油枪号
 */
public class GunNoBean {
    public String gunNo;
}
