/*
 * Static entry point that forwards content and key unchanged to AlipayUitl.sign.
 */
package com.pelbelia.common.pay.ali;

import com.pelbelia.common.utils.AlipayUitl;

/**
 * 支付宝订单签名，SHA1WithRSA，私钥为 pkcs8 格式
 */
public class SignUtils {

    public static String sign(String content, String privateKey) {
        return AlipayUitl.sign(content, privateKey);
    }
}
