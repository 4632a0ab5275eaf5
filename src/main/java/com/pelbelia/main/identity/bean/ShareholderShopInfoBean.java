/*
 * One shop entry for a shareholder: bonus, product, extension and share figures as strings, plus
 * an integer isSelect flag.
 */
package com.pelbelia.main.identity.bean;

public class ShareholderShopInfoBean {
    public String share_id;
    public String product;
    public String shop_nicename;
    public String bonus;
    public String share_sum;
    public String shop_id;
    public String bonus_time;
    public String avatar;
    public String extension;
    public int isSelect;
    public String bonus_money;
}
