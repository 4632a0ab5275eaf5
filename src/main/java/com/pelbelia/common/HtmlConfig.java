package com.pelbelia.common;

/**
 * 网页地址
 */
public class HtmlConfig {

    private static final String SHOP_PAGE = CommonAppConfig.SHOP_HOST + "/index.php?g=Appapi&m=PreferredShop&a=";

    //商城搜索
    public static final String SHOPPING_MALL_SEARCH = SHOP_PAGE + "search";
    //商城分类
    public static final String SHOPPING_MALL_TYPE = SHOP_PAGE + "classify";
    //购物车
    public static final String SHOPPING_CAR = SHOP_PAGE + "cart";
    //身份权益
    public static final String RIGHTS_AND_INTERESTS = SHOP_PAGE + "rightsAndInterests";
    //在线问诊
    public static final String HEALTHY_ONLINE = SHOP_PAGE + "healthyOnline";
}
