/*
 * Covers the order details screen for a buyer and for a seller. Each view loads from a stubbed
 * details reply whose order_status selects the status text and the buttons. The buyer test cancels
 * an unpaid order through a confirm dialog and checks that the details are fetched again. The
 * seller test opens the shipping screen and copies the order number to the clipboard.
 */
package com.pelbelia.main.live.goods;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.pelbelia.main.Taps.tap;
import static com.pelbelia.main.Taps.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OrderDetailsTest extends AppTest {

    /**
     * Builds one order with two goods rows, the second priced partly in red packets (integral 2).
     * Freight 0 and an empty pay_time let the tests check the free-shipping tag and the hidden
     * pay-time row.
     */
    private static String details(int status) {
        return "{\"order_id\":\"11\",\"order_sn\":\"SN11\",\"order_status\":" + status + ",\"shipping_user\":\"张三\",\"mobile\":\"13800000001\","
                + "\"province\":\"广东省\",\"city\":\"广州市\",\"district\":\"天河区\",\"adress\":\"一路1号\",\"room_autograph\":\"茶叶店\","
                + "\"freight_monye\":\"0\",\"payment_data_one\":\"共2件\",\"payment_data_tow\":\"¥19.00\",\"create_time\":\"2026-12-01\",\"pay_time\":\"\","
                + "\"product_list\":[{\"product_name\":\"茶叶\",\"product\":\"500g\",\"product_cnt\":\"1\",\"product_price\":\"9.50\",\"integral\":0},"
                + "{\"product_name\":\"蜂蜜\",\"product\":\"1kg\",\"product_cnt\":\"1\",\"product_price\":\"9.50\",\"integral\":2}]}";
    }

    private static String text(OrderDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theBuyerCancelsAnUnpaidOrder() {
        // Status 0 answers the first load, and status 4 answers the reload after cancelling.
        server.reply("Shop.getOrderDetails", 0, "", details(0)).reply("Shop.getOrderDetails", 0, "", details(4))
                .reply("Shop.userCancelOrder", 0, "", "[]");
        OrderDetailsActivity activity = Robolectric.buildActivity(OrderDetailsActivity.class, new Intent().putExtra("orderId", "11")).setup().get();
        waitForCalls("Shop.getOrderDetails", 1);
        // Without a userType extra, the request carries user_type=2, which is the buyer side here.
        assertEquals("{uid=, token=, user_type=2, order_id=11}", server.last("Shop.getOrderDetails").params.toString());
        assertEquals("等待付款", text(activity, R.id.tv_status));
        assertEquals("广东省广州市天河区一路1号", text(activity, R.id.tv_address));
        // Zero freight adds the free-shipping tag after payment_data_one, and payment_data_tow
        // follows on a second line.
        assertEquals("共2件 [包邮]\n实付：¥19.00", text(activity, R.id.tv_count));
        // An empty pay_time hides its row.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_pay_time).getVisibility());
        LinearLayout goods = activity.findViewById(R.id.ll_goods);
        assertEquals(2, goods.getChildCount());
        // The second row's integral of 2 is shown ahead of its cash price.
        assertEquals("2红包 + 9.50元", ((TextView) goods.getChildAt(1).findViewById(R.id.tv_price)).getText().toString());

        // On an unpaid order, the first button asks for confirmation before cancelling.
        tap(activity.findViewById(R.id.tv_btn1));
        tapInDialog(R.id.btn_confirm);
        waitForCalls("Shop.userCancelOrder", 1);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        waitForCalls("Shop.getOrderDetails", 2);
        assertEquals("订单已取消", text(activity, R.id.tv_status));
        // A cancelled order shows no action buttons.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_btn).getVisibility());
    }

    @Test
    public void theSellerShipsAndCopiesTheOrderNumber() {
        server.reply("Shop.getOrderDetails", 0, "", details(1));
        // userType 1 gives the seller's view, in which status 1 reads as awaiting shipment.
        Intent intent = new Intent().putExtra("orderId", "11").putExtra("userType", 1);
        OrderDetailsActivity activity = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        waitForCalls("Shop.getOrderDetails", 1);
        assertEquals("等待发货", text(activity, R.id.tv_status));
        tap(activity.findViewById(R.id.tv_btn2));
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsSendActivity.class.getName(), send.getComponent().getClassName());
        // The shipping screen receives order_sn SN11 as orderId, not order_id 11.
        assertEquals("SN11", send.getStringExtra("orderId"));

        tap(activity.findViewById(R.id.tv_copy_2));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts order_sn on the system clipboard.
        assertEquals("SN11", clipboard.getText().toString());
    }
}
