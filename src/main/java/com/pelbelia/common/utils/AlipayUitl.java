/*
 * Builds a mobile payment order string and signs text with an RSA private key. getOrderInfo joins
 * the caller's partner, seller, order number, subject, body, amount and notify URL with fixed
 * service, payment type, charset, a 30-minute timeout and a return URL. sign takes any content, so
 * the order string can be passed to it. sign decodes the key with the sibling Base64 class, signs
 * the UTF-8 bytes with SHA1WithRSA, and returns the signature as Base64 text, or null on any
 * failure.
 */
package com.pelbelia.common.utils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝支付 工具类
 */

public class AlipayUitl {

    /**
     * 组装订单字符串
     *
     * @param partner    商户PID
     * @param sellerId   商户收款账号
     * @param subject    商品名称
     * @param body       商品描述
     * @param price      商品金额
     * @param out_trade_no 商品订单号
     * @param notify_url 回调url
     * @return
     */
    public static String getOrderInfo(String partner, String sellerId, String subject, String body,
                                      String price, String out_trade_no, String notify_url) {

        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + partner + "\"";
        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + sellerId + "\"";
        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + out_trade_no + "\"";
        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";
        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";
        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";
        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + notify_url + "\"";
        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";
        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";
        // 设置未付款交易的超时时间，30分钟
        orderInfo += "&it_b_pay=\"30m\"";
        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        // Fields appear in a fixed order joined by '&', and each value is inserted as given
        // between double quotes.
        return orderInfo;
    }


    /**
     * Standard JCA name passed to Signature.getInstance in sign.
     */
    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";
    private static final String ALGORITHM = "RSA";

    /**
     * @param content
     * @param privateKey 商户私钥，pkcs8格式
     * @return
     */
    public static String sign(String content, String privateKey) {
        // The signature covers exactly these UTF-8 bytes, so a verifier must encode the content
        // the same way.
        String charset = "UTF-8";
        try {
            // privateKey must be Base64 text of a PKCS#8 DER key. If Base64.decodeByte returns
            // null, construction throws, and the catch below turns that into a null result.
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
                    Base64.decodeByte(privateKey));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            java.security.Signature signature = java.security.Signature
                    .getInstance(SIGN_ALGORITHMS);

            signature.initSign(priKey);
            signature.update(content.getBytes(charset));

            // Raw RSA signature bytes, one modulus long. For example, a 1024-bit key gives 128
            // bytes, which encode to 43 groups, or 172 Base64 characters.
            byte[] signed = signature.sign();

            return Base64.encodeString(signed);
        } catch (Exception e) {

        }

        // Reached after any exception (bad key, unknown algorithm, unsupported charset), and the
        // exception is discarded.
        return null;
    }

    private static final String DEFAULT_CHARSET = "UTF-8";

}
