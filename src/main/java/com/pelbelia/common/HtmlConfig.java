package com.pelbelia.common;

/**
 * 网页地址
 */
public class HtmlConfig {
    //支付宝支付回调
    public static final String ALI_PAY_NOTIFY_URL = CommonAppConfig.HOST + "/appapi/pay/notify_ali";
}
