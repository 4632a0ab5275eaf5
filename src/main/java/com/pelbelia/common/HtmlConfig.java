/*
 * Builds the server page addresses as constants at class load, taking CommonAppConfig.HOST for the
 * payment callback and SHOP_HOST for every shop page.
 */
package com.pelbelia.common;

/**
 * Web pages of the app's server.
 */
public class HtmlConfig {

    /**
     * Each shop page is this prefix plus an action name, so SHOPPING_CAR ends in "&a=cart".
     */
    private static final String SHOP_PAGE = CommonAppConfig.SHOP_HOST + "/index.php?g=Appapi&m=PreferredShop&a=";

    //支付宝支付回调
    public static final String ALI_PAY_NOTIFY_URL = CommonAppConfig.HOST + "/index.php?g=Appapi&m=Pay&a=notify_ali";
    //推广赚钱
    public static final String MAKE_MONEY = SHOP_PAGE + "makeMoney";
    //抢单说明
    public static final String GRABBING_INFO = SHOP_PAGE + "grabbingInfo";
    //拼团夺宝
    public static final String LUCKY_TREASURE_SHOP = SHOP_PAGE + "luckyTreasure";
    public static final String LUCKY_TREASURE_WEB = SHOP_PAGE + "luckyTreasureWeb";
    //商城搜索
    public static final String SHOPPING_MALL_SEARCH = SHOP_PAGE + "search";
    //商城分类
    public static final String SHOPPING_MALL_TYPE = SHOP_PAGE + "classify";
    //商城商品
    public static final String SHOPPING_MALL_GOODS = SHOP_PAGE + "goods";
    //购物车
    public static final String SHOPPING_CAR = SHOP_PAGE + "cart";
    //身份权益
    public static final String RIGHTS_AND_INTERESTS = SHOP_PAGE + "rightsAndInterests";
    //在线问诊
    public static final String HEALTHY_ONLINE = SHOP_PAGE + "healthyOnline";
}
