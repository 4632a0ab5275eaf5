/*
 * Tests the second order payment screen, which mixes red packets, account balance and a WeChat,
 * Alipay or wallet payment. The mix depends on the userPayType extra and the amounts in the
 * updateOrderInfo reply. Each test checks the split shown in tv_money. One test also checks that
 * the chosen source survives a pause and resume, which reloads the order, and that the confirm
 * call sends the chosen payment type.
 */
package com.pelbelia.main.money;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.MyOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.pelbelia.main.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderPay2Test extends AppTest {

    /**
     * price is sent as a string and the other amounts as numbers, while body and is_turntable stay
     * fixed.
     */
    private static String order(double price, double actualIntegral, double integral, double balance) {
        return "{\"price\":\"" + price + "\",\"actual_integral\":" + actualIntegral + ",\"integral\":" + integral
                + ",\"balance\":" + balance + ",\"body\":\"茶叶\",\"is_turntable\":0}";
    }

    private static String money(OrderPay2Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_money)).getText().toString();
    }

    @Test
    public void payPartlyFromTheBalanceWhichStaysPickedOnReturn() {
        // The order costs 10 in cash plus 5 in red packets, with 3 red packets and 4 balance on
        // hand.
        server.reply("Shop.updateOrderInfo", 0, "", order(10, 5, 3, 4))
                .reply("Shop.confirmOrder", 0, "", "{\"wxchat\":{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pp\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"package\":\"Sign=WXPay\",\"sign\":\"s\"}}");
        Intent intent = new Intent().putExtra("order", "SN1").putExtra("userPayType", 3);
        ActivityController<OrderPay2Activity> controller = Robolectric.buildActivity(OrderPay2Activity.class, intent).setup();
        OrderPay2Activity activity = controller.get();
        waitForCalls("Shop.updateOrderInfo", 1);
        assertEquals("订单总额 5.0红包 + 10.0元", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
        // Both splits below total 15. Here 3 red packets are used, and the missing 2 join the 10
        // in cash, giving 12.
        assertEquals("3.00红包+12.00元", money(activity));

        tap(activity.findViewById(R.id.rl_balance));
        // With the balance picked, 4 comes from it and 15 - 4 = 11 is paid in cash.
        assertEquals("4.00余额+11.00元", money(activity));
        // Pausing and resuming reloads the order, and the balance choice must still apply
        // afterwards.
        controller.pause().resume();
        waitForCalls("Shop.updateOrderInfo", 2);
        assertEquals("4.00余额+11.00元", money(activity));

        tap(activity.findViewById(R.id.tv_pay));
        waitForCalls("Shop.confirmOrder", 1);
        // paytype 2 asks for a WeChat payment. Without the WeChat app, the screen stops with a
        // toast.
        assertEquals("{uid=, token=, order=SN1, paytype=2, select_type=1, grabbing=0}", server.last("Shop.confirmOrder").params.toString());
        assertEquals("请先安装微信应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void redPacketsShortWithNoBalanceArePaidUpByWeChatOrAlipay() {
        // No cash price and 10 red packets due, with 4 on hand and no balance. The missing 6 is
        // shown as cash, and the WeChat/Alipay choice stays visible.
        server.reply("Shop.updateOrderInfo", 0, "", order(0, 10, 4, 0));
        Intent intent = new Intent().putExtra("order", "SN2").putExtra("userPayType", 5);
        OrderPay2Activity activity = Robolectric.buildActivity(OrderPay2Activity.class, intent).setup().get();
        waitForCalls("Shop.updateOrderInfo", 1);
        assertEquals("4.00红包+6.00元", money(activity));
        assertTrue(activity.findViewById(R.id.fl_1).isShown());
    }

    @Test
    public void payFromTheWalletWithThePassword() {
        server.reply("Shop.updateOrderInfo", 0, "", order(10, 0, 0, 20))
                .reply("Shop.confirmOrder", 1022, "", "{}");
        Intent intent = new Intent().putExtra("order", "SN3").putExtra("userPayType", 2);
        OrderPay2Activity activity = Robolectric.buildActivity(OrderPay2Activity.class, intent).setup().get();
        waitForCalls("Shop.updateOrderInfo", 1);
        // A balance of 20 covers the price of 10 in full.
        assertEquals("10.00余额", money(activity));
        tap(activity.findViewById(R.id.tv_pay));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.passwordInputView)).setText("123456");
        waitForCalls("Shop.confirmOrder", 1);
        assertEquals("123456", server.last("Shop.confirmOrder").params.get("paypwd"));
        assertEquals("1", server.last("Shop.confirmOrder").params.get("select_type"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
        // The order list opens with userType 2, and the payment screen closes.
        assertEquals(2, next.getIntExtra("userType", 0));
        assertTrue(activity.isFinishing());
    }
}
