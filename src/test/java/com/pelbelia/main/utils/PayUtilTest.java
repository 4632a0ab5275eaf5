/*
 * Covers two PayUtil paths under Robolectric. The Alipay path is signed with a freshly generated
 * RSA private key, and the registered callback receives the failure message "支付失败". The WeChat
 * path only shows the install toast, because no WeChat app is present. Callbacks are added through
 * the static addCallBack, not on the PayUtil instance.
 */
package com.pelbelia.main.utils;

import android.app.Activity;
import android.util.Base64;

import com.pelbelia.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class PayUtilTest extends AppTest {

    @Test
    public void unpaidAlipayOrderReportsAFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        PayUtil payUtil = new PayUtil(activity);
        // Records each callback as a string, so the final check also proves no success or waiting
        // callback fired.
        PayUtil.addCallBack(new PayUtil.PayCallBack() {
            @Override
            public void paySucceed(int orderId) {
                results.add("paid");
            }

            @Override
            public void payWaiting() {
                results.add("waiting");
            }

            @Override
            public void payFailture(String errorMsg) {
                results.add(errorMsg);
            }
        });
        // A 1024-bit key is made on each run. getEncoded on the private key gives PKCS#8 bytes,
        // which are Base64-encoded on one line with NO_WRAP.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        String key = Base64.encodeToString(generator.generateKeyPair().getPrivate().getEncoded(), Base64.NO_WRAP);
        payUtil.payAlipay("2088", "seller", key, "NO1", "商品", "商品", "http://127.0.0.1/notify", "0.01");
        // The pay result comes back asynchronously. The test waits for any callback, then checks
        // there was exactly one failure.
        waitUntil(() -> !results.isEmpty());
        assertEquals("[支付失败]", results.toString());
    }

    @Test
    public void wechatPayNeedsWechat() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new PayUtil(activity).payWechat("wx1", "p", "prepay", "n", "1", "Sign=WXPay", "s");
        assertEquals("请先安装微信应用", ShadowToast.getTextOfLatestToast());
    }
}
