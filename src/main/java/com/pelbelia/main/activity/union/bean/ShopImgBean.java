/*
 * Plain holder for a single shop picture URL.
 */
package com.pelbelia.main.activity.union.bean;

public class ShopImgBean {
    public String pic_url;
}
