package com.pelbelia.common;

/**
 * 网页地址
 */
public class HtmlConfig {

    //推广赚钱
    public static final String MAKE_MONEY = CommonAppConfig.SHOP_HOST + "/index.php?g=Appapi&m=PreferredShop&a=makeMoney";
}
