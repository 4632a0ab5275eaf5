/*
 * Tests the red-packet recharge screen, which loads purchase rates on start. It takes an amount
 * limited by the monthly quota passed in MaxRedPacket and NowRedPacket. The tests walk through
 * empty input, non-numeric input, an over-quota amount and a wallet payment with password. They
 * also cover WeChat and Alipay payments that cannot complete in the test environment.
 */
package com.pelbelia.main.money;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPairGenerator;
import java.util.Base64;

import static com.pelbelia.main.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RechargeOrBuyTest extends AppTest {

    /**
     * Queues rates of 0.8 and 0.2 and launches with a quota of 100, of which 90 is used, then
     * waits for the rate call. Callers queue their own userRecharge replies.
     */
    private RechargeOrBuyActivity start() {
        server.reply("User.getRechargeBIli", 0, "", "{\"buybalancerate\":0.8,\"buyjfrate\":0.2}");
        Intent intent = new Intent().putExtra("MaxRedPacket", 100.0).putExtra("NowRedPacket", 90.0);
        RechargeOrBuyActivity activity = Robolectric.buildActivity(RechargeOrBuyActivity.class, intent).setup().get();
        waitForCalls("User.getRechargeBIli", 1);
        return activity;
    }

    @Test
    public void rechargeWithinTheQuotaFromTheWallet() {
        RechargeOrBuyActivity activity = start();
        tap(activity.findViewById(R.id.tv_pay));
        assertEquals("请输入充值数量", ShadowToast.getTextOfLatestToast());

        EditText money = activity.findViewById(R.id.et_money);
        // A lone dot is not a number, so the button keeps its plain label.
        money.setText(".");
        assertEquals("支付", ((TextView) activity.findViewById(R.id.tv_pay)).getText().toString());
        money.setText("100");
        TextView hint = activity.findViewById(R.id.tv_hint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // 100 against the 10 left (100 - 90) shows the over-quota hint, and paying is refused.
        assertEquals("本月还可充值10.0红包，您输入的充值金额大于剩余可充值数量！", hint.getText().toString());
        tap(activity.findViewById(R.id.tv_pay));
        // No userRecharge request is made at all.
        assertTrue(server.calls().stream().noneMatch(c -> c.service.equals("User.userRecharge")));

        money.setText("40");
        // An amount of 40 shows a price of ¥8, which is 40 × the 0.2 buyjfrate.
        assertEquals("支付金额 ¥8", ((TextView) activity.findViewById(R.id.tv_pay)).getText().toString());
        // Queued only now, just before the paying tap.
        server.reply("User.userRecharge", 0, "", "{}");
        tap(activity.findViewById(R.id.rl_wallet));
        tap(activity.findViewById(R.id.tv_pay));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.passwordInputView)).setText("123456");
        waitForCalls("User.userRecharge", 1);
        // The amount goes out as typed, with order_type 1 and paytype 4 for the wallet.
        assertEquals("{uid=, token=, money=40, order_type=1, paytype=4, paypwd=123456}", server.last("User.userRecharge").params.toString());
        assertEquals("购买成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weChatAndAlipayLeaveTheRechargeUnpaid() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        String key = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded());
        // Replies are used in order. The first recharge is answered with WeChat parameters, the
        // second with Alipay ones signed by a generated RSA key.
        server.reply("User.userRecharge", 0, "", "{\"wxchat\":{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pp\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"package\":\"Sign=WXPay\",\"sign\":\"s\"}}")
                .reply("User.userRecharge", 0, "", "{\"alipay\":{\"aliapp_partner\":\"2088\",\"aliapp_seller_id\":\"s@x\",\"aliapp_key\":\"" + key + "\",\"body\":\"充值\",\"serial_number\":\"SN9\",\"order_money\":\"8.00\"}}");
        RechargeOrBuyActivity activity = start();
        ((EditText) activity.findViewById(R.id.et_money)).setText("40");
        tap(activity.findViewById(R.id.tv_pay));
        waitForCalls("User.userRecharge", 1);
        // With no method tapped, paytype 2 (WeChat) is the default.
        assertEquals("2", server.last("User.userRecharge").params.get("paytype"));
        assertEquals("请先安装微信应用", ShadowToast.getTextOfLatestToast());

        tap(activity.findViewById(R.id.rl_zfb));
        tap(activity.findViewById(R.id.tv_pay));
        waitForCalls("User.userRecharge", 2);
        assertEquals("1", server.last("User.userRecharge").params.get("paytype"));
        // Alipay's result comes back asynchronously, hence the polling. Neither failed payment
        // closes the screen.
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
