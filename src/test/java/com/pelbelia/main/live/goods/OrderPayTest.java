/*
 * Tests the order payment screen in three modes set by the launch intent. Two of them, a
 * service-provider fee and a deposit, are chosen by PayName, with the amount from PayMoney. The
 * third is a shop order loaded by its order number. Wallet payments go through once six digits are
 * typed into the password dialog. Alipay is driven with a generated RSA key and ends in a failure
 * toast here. The test object subscribes itself to the default EventBus to collect OtherPayEvent
 * posts, but only inside the test that needs them.
 */
package com.pelbelia.main.live.goods;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.GradientDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.common.event.OtherPayEvent;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.union.IndustryJoinActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static com.pelbelia.main.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderPayTest extends AppTest {

    /**
     * Filled by onOtherPay while this instance is registered on the bus. JUnit makes a new
     * instance per test, so each test starts with an empty list.
     */
    private final List<OtherPayEvent> mEvents = new ArrayList<>();

    @Subscribe
    public void onOtherPay(OtherPayEvent event) {
        mEvents.add(event);
    }

    @Test
    public void theServiceProviderFeeOpensByItsActionAndLeadsToJoining() {
        server.reply("Live.openLiveRoomS", 0, "", "{}");
        // The screen must also be reachable through this action string, which is resolved against
        // the manifest before launch.
        Intent intent = new Intent("com.tingshen.jizan.goods.orderPay").putExtra("PayName", 4).putExtra("PayMoney", "300");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(OrderPayActivity.class.getName(), info.activityInfo.name);
        OrderPayActivity activity = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
        assertEquals("开通服务商", ((TextView) activity.findViewById(R.id.tv_order)).getText().toString());
        // Pick the wallet, press pay, then type the password. Filling all six digits submits
        // without a further tap.
        tap(activity.findViewById(R.id.rl_wallet));
        tap(activity.findViewById(R.id.tv_pay));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.passwordInputView)).setText("654321");
        waitForCalls("Live.openLiveRoomS", 1);
        // PayName 4 is echoed as data_id 4, with paytype 4 for the wallet.
        assertEquals("{uid=, token=, paytype=4, data_id=4, type=0, renew=0, paypwd=654321}", server.last("Live.openLiveRoomS").params.toString());
        // After a paid service-provider fee, the screen moves on to joining and closes.
        assertEquals(IndustryJoinActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payTheDepositFromTheWallet() {
        server.reply("Live.openLiveRoomS", 0, "", "{}");
        // No action string here; naming the class in buildActivity is enough.
        Intent intent = new Intent().putExtra("PayName", 2).putExtra("PayMoney", "100");
        OrderPayActivity activity = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
        assertEquals("缴纳保证金", ((TextView) activity.findViewById(R.id.tv_order)).getText().toString());
        assertEquals("¥100", ((TextView) activity.findViewById(R.id.tv_money)).getText().toString());
        // Registered only around the payment, and unregistered in finally. The default bus
        // outlives the test, so a failed assert must not leave this instance subscribed.
        EventBus.getDefault().register(this);
        try {
            tap(activity.findViewById(R.id.rl_wallet));
            tap(activity.findViewById(R.id.tv_pay));
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.passwordInputView)).setText("654321");
            waitForCalls("Live.openLiveRoomS", 1);
            // The deposit sends data_id 1 and, unlike the service-provider fee, no type or renew.
            assertEquals("{uid=, token=, paytype=4, data_id=1, paypwd=654321}", server.last("Live.openLiveRoomS").params.toString());
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
            // Exactly one OtherPayEvent is posted for the successful payment.
            assertEquals(1, mEvents.size());
            assertTrue(activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void anOrderPaidByAlipayStaysUnpaid() throws Exception {
        // A real RSA private key, Base64-encoded in PKCS#8 form, gives the Alipay signing step a
        // key it can parse. 1024 bits keeps key generation quick.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        String key = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded());
        server.reply("Shop.updateOrderInfo", 0, "", "{\"price\":12.5,\"actual_integral\":0,\"body\":\"茶叶\",\"is_turntable\":0}")
                .reply("Shop.confirmOrder", 0, "", "{\"alipay\":{\"aliapp_partner\":\"2088\",\"aliapp_seller_id\":\"s@x\",\"aliapp_key\":\"" + key + "\",\"serial_number\":\"SN9\"}}");
        // Launched with an order number, the screen loads price and body through updateOrderInfo,
        // and a price of 12.5 shows as ¥12.50.
        OrderPayActivity activity = Robolectric.buildActivity(OrderPayActivity.class, new Intent().putExtra("order", "SN1")).setup().get();
        waitForCalls("Shop.updateOrderInfo", 1);
        assertEquals("¥12.50", ((TextView) activity.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("茶叶", ((TextView) activity.findViewById(R.id.tv_order)).getText().toString());
        tap(activity.findViewById(R.id.rl_zfb));
        // After Alipay is chosen, its mark colour differs from WeChat's, while the two unchosen
        // marks share one colour.
        assertNotEquals(markColour(activity, R.id.img_wx), markColour(activity, R.id.img_zfb));
        assertEquals(markColour(activity, R.id.img_wx), markColour(activity, R.id.img_wallet));
        tap(activity.findViewById(R.id.tv_pay));
        waitForCalls("Shop.confirmOrder", 1);
        // paytype 1 is sent for the Alipay choice.
        assertEquals("{uid=, token=, order=SN1, paytype=1, grabbing=0}", server.last("Shop.confirmOrder").params.toString());
        // The Alipay result arrives asynchronously, so the test polls for the failure toast. A
        // failed payment leaves the screen open.
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    /**
     * Reads the colour of the drawable the mark's ImageView shows for its current state. That
     * drawable is expected to be a GradientDrawable.
     */
    private static int markColour(OrderPayActivity activity, int id) {
        return ((GradientDrawable) ((ImageView) activity.findViewById(id)).getDrawable().getCurrent()).getColor().getDefaultColor();
    }
}
