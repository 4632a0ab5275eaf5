package com.pelbelia.main.identity.bean;

/**
 * Summary figures for one shop owner; amounts and counts stay strings.
 */
public class ShareholderShopBelongingBean {
    public String avatar;//头像
    public String user_nicename;//昵称
    public String mobile;//手机号
    public String money;//账户总资产
    public String extension;//推广商家数
    public String share_sum;//推广股东数
    public String bonus;//分红总额
    public String product;//商品总数
}
