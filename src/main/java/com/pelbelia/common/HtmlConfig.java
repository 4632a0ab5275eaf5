package com.pelbelia.common;

/**
 * 网页地址
 */
public class HtmlConfig {

    //抢单说明
    public static final String GRABBING_INFO = CommonAppConfig.SHOP_HOST + "/index.php?g=Appapi&m=PreferredShop&a=grabbingInfo";
    //拼团夺宝分享页
    public static final String LUCKY_TREASURE_SHOP = CommonAppConfig.SHOP_HOST + "/index.php?g=Appapi&m=PreferredShop&a=luckyTreasure";
}
