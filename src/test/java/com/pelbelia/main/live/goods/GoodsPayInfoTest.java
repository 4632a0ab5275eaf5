/*
 * Drives the goods checkout screen through a stubbed server whose queued replies answer each named
 * service call in turn. Each test checks the screen's text, the parameters it sends and the
 * activities it starts. The tests step through address picking, the delivery-range check, the
 * real-name ID check and order submission. The shown total is always the goods total plus the
 * freight from the latest freight reply.
 */
package com.pelbelia.main.live.goods;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.AuthRealActivity;
import com.pelbelia.main.money.OrderPay2Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.pelbelia.main.Taps.tap;
import static com.pelbelia.main.Taps.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsPayInfoTest extends AppTest {

    /**
     * Builds a pay-info reply for one item at 9.50 times 2, so total_amount is 19.00 and freight
     * is 6. An empty addressId means no saved address. isCarded 1 with an empty carded leaves the
     * ID check pending. Field names are spelled as the reply uses them.
     */
    private static String payInfo(String addressId, String carded, int isCarded) {
        return "{\"adress\":{\"address_id\":\"" + addressId + "\",\"consignee\":\"张三\",\"proince_name\":\"广东省\",\"city_name\":\"广州市\",\"mobile\":\"13800000001\",\"address\":\"一路1号\"},"
                + "\"goods\":[{\"img\":\"\",\"product_name\":\"茶叶\",\"norms_name\":\"500g\",\"price\":\"9.50\",\"product_cnt\":\"2\",\"integral\":0}],"
                + "\"total_amount\":\"19.00\",\"freight_monye\":\"6\",\"carded\":\"" + carded + "\",\"is_carded\":" + isCarded + ",\"is_distribution\":1,\"integral\":0}";
    }

    /**
     * productId, productNum and ID reappear in requests as sku, num and goods_id.
     */
    private static Intent intent() {
        return new Intent().putExtra("productId", "SKU1").putExtra("productNum", "2").putExtra("ID", "G1");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void confirmAnOrderToAnotherAddressAndPayFromTheBalance() {
        // The two setFreightFreight replies answer one call each. The first puts the picked
        // address outside the delivery range with freight 10; the second puts it inside with
        // freight 8.
        server.reply("Shop.getGoodsPayInfo", 0, "", payInfo("7", "", 0))
                .reply("Shop.setFreightFreight", 0, "", "{\"is_distribution\":0,\"freight_monye\":\"10\"}")
                .reply("Shop.setFreightFreight", 0, "", "{\"is_distribution\":1,\"freight_monye\":\"8\"}")
                .reply("Shop.generateOrder", 0, "", "{\"order\":\"SN1\",\"price\":27,\"actual_integral\":0,\"integral\":0,\"balance\":30}");
        GoodsPayInfoActivity activity = Robolectric.buildActivity(GoodsPayInfoActivity.class, intent()).setup().get();
        waitForCalls("Shop.getGoodsPayInfo", 1);
        // In this test uid and token go out empty, while num and sku come from the intent extras.
        assertEquals("{uid=, token=, num=2, sku=SKU1}", server.last("Shop.getGoodsPayInfo").params.toString());
        assertEquals("张三", text(activity, R.id.tv_name));
        assertEquals("x2", text(activity, R.id.tv_num));
        // 19.00 for the goods plus 6 freight from the first reply gives 25.00.
        assertEquals("¥ 25.00", text(activity, R.id.tv_count_pay));

        tap(activity.findViewById(R.id.rl_address));
        // With a saved address, tapping the row opens the address list for a result. The same
        // intent is reused below to feed back two different picks.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AddressListActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("AddressId", "8")
                .putExtra("Name", "李四").putExtra("Phone", "13800000002").putExtra("Address", "二路2号"));
        // Phone 13800000002 is shown with its middle four digits masked.
        assertEquals("138****0002", text(activity, R.id.tv_phone));
        waitForCalls("Shop.setFreightFreight", 1);
        assertEquals("{uid=, token=, address_id=8, goods_id=G1, num=2}", server.last("Shop.setFreightFreight").params.toString());
        // Freight 10 replaces 6, so 19 + 10 = 29.
        assertEquals("¥ 29.00", text(activity, R.id.tv_count_pay));
        tap(activity.findViewById(R.id.tv_submit));
        // is_distribution 0 from the freight reply blocks submission with an out-of-range toast,
        // and no order is generated.
        assertEquals("收货地址不在配送范围", ShadowToast.getTextOfLatestToast());

        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("AddressId", "9")
                .putExtra("Name", "王五").putExtra("Phone", "13800000003").putExtra("Address", "三路3号"));
        // The second freight reply puts address 9 inside the delivery range, so submitting goes
        // through.
        waitForCalls("Shop.setFreightFreight", 2);
        tap(activity.findViewById(R.id.tv_submit));
        waitForCalls("Shop.generateOrder", 1);
        // The order goes to the latest pick, 9, not to the saved 7 or the rejected 8.
        assertEquals("9", server.last("Shop.generateOrder").params.get("address_id"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderPay2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("SN1", next.getStringExtra("order"));
        // The reply's balance of 30 covers the price of 27, and the payment screen is expected to
        // open with userPayType 2.
        assertEquals(2, next.getIntExtra("userPayType", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noSavedAddressMustBeFilledIn() {
        // An empty address_id means there is no saved address.
        server.reply("Shop.getGoodsPayInfo", 0, "", payInfo("", "", 0));
        GoodsPayInfoActivity activity = Robolectric.buildActivity(GoodsPayInfoActivity.class, intent()).setup().get();
        waitForCalls("Shop.getGoodsPayInfo", 1);
        assertEquals("暂无地址", text(activity, R.id.tv_name));
        tap(activity.findViewById(R.id.tv_submit));
        assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());
        // Without a saved address, the row opens the add-address form instead of the address list.
        tap(activity.findViewById(R.id.rl_address));
        assertEquals(AddressActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void theIdCheckKeepsThePickedAddress() {
        // The first pay-info reply leaves the ID check pending. The second, served on the reload
        // after authentication, carries the ID number.
        server.reply("Shop.getGoodsPayInfo", 0, "", payInfo("7", "", 1))
                .reply("Shop.getGoodsPayInfo", 0, "", payInfo("7", "440101199001011234", 1))
                .reply("Shop.setFreightFreight", 0, "", "{\"is_distribution\":1,\"freight_monye\":\"8\"}");
        GoodsPayInfoActivity activity = Robolectric.buildActivity(GoodsPayInfoActivity.class, intent()).setup().get();
        waitForCalls("Shop.getGoodsPayInfo", 1);
        tap(activity.findViewById(R.id.rl_address));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("AddressId", "8")
                .putExtra("Name", "李四").putExtra("Phone", "13800000002").putExtra("Address", "二路2号"));
        waitForCalls("Shop.setFreightFreight", 1);

        tap(activity.findViewById(R.id.tv_submit));
        // Submitting while the ID check is pending shows a dialog, and its confirm button leads to
        // real-name authentication.
        tapInDialog(R.id.btn_confirm);
        Intent auth = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AuthRealActivity.class.getName(), auth.getComponent().getClassName());
        // A RESULT_OK with no data is enough to trigger a fresh pay-info call.
        shadowOf(activity).receiveResult(auth, Activity.RESULT_OK, null);
        waitForCalls("Shop.getGoodsPayInfo", 2);
        // The ID number shows only its first four and last four digits.
        assertEquals("身份信息：4401******1234", text(activity, R.id.tv_idCard));
        // The reload answers with address 7, yet the name stays that of the picked address 8.
        assertEquals("李四", text(activity, R.id.tv_name));
        waitForCalls("Shop.setFreightFreight", 2);
        // Freight is fetched again for the picked address, and 19 + 8 = 27.
        assertEquals("8", server.last("Shop.setFreightFreight").params.get("address_id"));
        assertEquals("¥ 27.00", text(activity, R.id.tv_count_pay));
    }
}
