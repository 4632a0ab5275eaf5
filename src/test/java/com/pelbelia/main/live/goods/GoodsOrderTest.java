/*
 * Exercises the buyer's live-goods order list: the first load, the cancel and extend-receipt
 * actions behind confirm dialogs, switching to the to-pay tab, and starting payment. A single test
 * walks through these in sequence, so each step depends on the list state and call totals left by
 * the step before.
 */
package com.pelbelia.main.live.goods;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.pelbelia.main.Taps.tap;
import static com.pelbelia.main.Taps.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsOrderTest extends AppTest {

    /**
     * Order 11 has type 0 and order 12 has type 2; the test expects them to show 待付款 and 待收货.
     */
    private static final String ORDERS = "[{\"order_id\":\"11\",\"order_sn\":\"SN11\",\"type\":0,\"room_autograph\":\"茶叶店\",\"freight_monye\":\"0\",\"payment_data_one\":\"共1件\",\"payment_data_tow\":\"¥10\",\"product_list\":[]},"
            + "{\"order_id\":\"12\",\"order_sn\":\"SN12\",\"type\":2,\"is_extend_receipt\":0,\"room_autograph\":\"蜂蜜店\",\"freight_monye\":\"6\",\"payment_data_one\":\"共1件\",\"payment_data_tow\":\"¥16\",\"product_list\":[]}]";

    /**
     * Unlike the bind-only helper in LiveScreensTest, this helper lays the list out on every call
     * and returns the attached child, so after a reload it reflects the current data. It returns
     * null for a position that is not laid out.
     */
    private static View row(GoodsOrderActivity activity, int position) {
        RecyclerView rv = ((CommonRefreshView) activity.findViewById(R.id.refreshView)).getRecyclerView();
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void cancelExtendAndPayTheBuyersOrders() {
        server.reply("Shop.myLiveOrder", 0, "", ORDERS)
                .reply("Shop.userCancelOrder", 0, "", "[]")
                .reply("Shop.delayedReceipt", 0, "", "[]")
                .reply("Shop.updateOrderInfo", 0, "", "{\"price\":10,\"actual_integral\":0,\"integral\":0,\"balance\":0}");
        Intent intent = new Intent().putExtra("userType", 2);
        GoodsOrderActivity activity = Robolectric.buildActivity(GoodsOrderActivity.class, intent).setup().get();
        waitForCalls("Shop.myLiveOrder", 1);
        // The first load sends user_type 2 from the intent, page 1 and type -1.
        assertEquals("{uid=, token=, user_type=2, p=1, type=-1}", server.last("Shop.myLiveOrder").params.toString());
        assertEquals("待付款", ((TextView) row(activity, 0).findViewById(R.id.tv_order_status)).getText().toString());
        assertEquals("待收货", ((TextView) row(activity, 1).findViewById(R.id.tv_order_status)).getText().toString());

        tap(row(activity, 0).findViewById(R.id.tv_btn1));
        tapInDialog(R.id.btn_confirm);
        waitForCalls("Shop.userCancelOrder", 1);
        assertEquals("11", server.last("Shop.userCancelOrder").params.get("order_id"));
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        // A successful cancel triggers a reload, which shows up as the second list call.
        waitForCalls("Shop.myLiveOrder", 2);

        tap(row(activity, 1).findViewById(R.id.tv_btn3));
        tapInDialog(R.id.btn_confirm);
        waitForCalls("Shop.delayedReceipt", 1);
        assertEquals("12", server.last("Shop.delayedReceipt").params.get("order_id"));
        assertEquals("延长收货时间成功", ShadowToast.getTextOfLatestToast());

        tap(activity.findViewById(R.id.tv_pay));
        // The to-pay tab reloads with type 0, the third list call.
        waitForCalls("Shop.myLiveOrder", 3);
        assertEquals("0", server.last("Shop.myLiveOrder").params.get("type"));

        // Paying from row 0 relies on order 11 still being first after the reloads. Payment
        // fetches the order info by order number, opens OrderPayActivity with that number, and
        // then the list screen finishes.
        tap(row(activity, 0).findViewById(R.id.tv_btn2));
        waitForCalls("Shop.updateOrderInfo", 1);
        assertEquals("SN11", server.last("Shop.updateOrderInfo").params.get("order"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SN11", next.getStringExtra("order"));
        assertTrue(activity.isFinishing());
    }
}
