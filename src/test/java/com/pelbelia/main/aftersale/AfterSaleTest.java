/*
 * Covers after-sale refund screens from both sides. On the merchant side: a two-tab list of
 * pending and handled requests, and a detail page where a request is agreed. On the buyer side:
 * the return application form and the list of the buyer's own requests. @Before logs in for every
 * test. Row and text lookups go through the Views helpers and clicks go through Taps.tap. Each
 * scripted Refund reply is queued before the screen that calls it is built.
 */
package com.pelbelia.main.aftersale;

import android.content.Intent;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelbelia.AppTest;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.main.R;
import com.pelbelia.main.aftersale.merchant.After_sale_merchantActivity;
import com.pelbelia.main.live.bean.OrderDetailsBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.pelbelia.main.Taps.tap;
import static com.pelbelia.main.identity.Views.row;
import static com.pelbelia.main.identity.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AfterSaleTest extends AppTest {

    /**
     * Shared by the merchant and buyer lists. r1 has state 0, is_examine 0, no mobile and one
     * product. r2 has state 1, is_examine 4, a phone number and two products.
     */
    private static final String PENDING = "["
            + "{\"refund_id\":\"r1\",\"user_nicename\":\"Buyer A\",\"state\":0,\"is_examine\":0,\"mobile\":\"\",\"refund_reason\":\"不想要了\",\"data\":[{\"product_name\":\"Cup\",\"product\":\"Red\"}]},"
            + "{\"refund_id\":\"r2\",\"user_nicename\":\"Buyer B\",\"state\":1,\"is_examine\":4,\"mobile\":\"13800000003\",\"refund_reason\":\"坏了\",\"data\":[{\"product_name\":\"Pot\"},{\"product_name\":\"Lid\"}]}]";

    @Before
    public void login() {
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
    }

    @Test
    public void theMerchantSeesPendingAndHandledRequests() {
        // Two Merchant_list replies served in order: the first for the pending tab, the second for
        // the handled tab, which loads when it is selected.
        server.reply("Refund.Merchant_list", 0, "", PENDING)
                .reply("Refund.Merchant_list", 0, "", "[{\"refund_id\":\"r3\",\"user_nicename\":\"Buyer C\",\"state\":0,\"is_examine\":1},"
                        + "{\"refund_id\":\"r4\",\"user_nicename\":\"Buyer D\",\"state\":1,\"is_examine\":2}]");
        After_sale_merchantActivity activity = Robolectric.buildActivity(After_sale_merchantActivity.class).setup().get();
        waitForCalls("Refund.Merchant_list", 1);
        // The pending tab is requested with type 0.
        assertEquals("0", server.last("Refund.Merchant_list").params.get("type"));
        ViewPager pager = activity.findViewById(R.id.viewPager);
        CommonRefreshView pending = pager.getChildAt(0).findViewById(R.id.refreshView);
        // state 0 labels a request 退款 (refund). state 1 labels it 退货退款 (return and refund).
        assertEquals("退款", text(row(pending, 0), R.id.tv_order_status));
        // While pending, the details line shows the refund_reason.
        assertEquals("不想要了", text(row(pending, 0), R.id.tv_after_details));
        assertEquals("退货退款", text(row(pending, 1), R.id.tv_order_status));
        // One goods row is added per entry in data.
        assertEquals(2, ((ViewGroup) row(pending, 1).findViewById(R.id.ll_goods)).getChildCount());
        // With is_examine 4 the second button is hidden, while r1 at is_examine 0 keeps it.
        assertEquals(View.GONE, row(pending, 1).findViewById(R.id.tv_btn2).getVisibility());

        tap(row(pending, 0).findViewById(R.id.tv_btn1));
        // An empty mobile only toasts 该用户暂无联系方式 (no contact available) and starts nothing.
        assertEquals("该用户暂无联系方式", ShadowToast.getTextOfLatestToast());
        tap(row(pending, 1).findViewById(R.id.tv_btn1));
        // A phone number starts an intent with a tel: URI.
        assertEquals("tel:13800000003", shadowOf(activity).getNextStartedActivity().getData().toString());
        tap(row(pending, 0).findViewById(R.id.tv_btn2));
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Details_Barter_Activity.class.getName(), details.getComponent().getClassName());
        assertEquals("r1", details.getStringExtra("refund_id"));
        // The merchant list opens details for r1 with type "1". The buyer list below opens them
        // with "0".
        assertEquals("1", details.getStringExtra("type"));

        // Selecting the second tab triggers its load with type 1.
        tap(activity.findViewById(R.id.evaluate));
        waitForCalls("Refund.Merchant_list", 2);
        assertEquals("1", server.last("Refund.Merchant_list").params.get("type"));
        CommonRefreshView handled = pager.getChildAt(1).findViewById(R.id.refreshView);
        // is_examine 1 reads 售后已完成 (completed) and is_examine 2 reads 售后已拒绝 (rejected). The
        // rejected row's second button says 查看详情 (view details).
        assertEquals("售后已完成", text(row(handled, 0), R.id.tv_after_details));
        assertEquals("售后已拒绝", text(row(handled, 1), R.id.tv_after_details));
        assertEquals("查看详情", text(row(handled, 1), R.id.tv_btn2));
    }

    @Test
    public void theMerchantAgreesToAPendingRequest() {
        // %d fills is_examine: 0 for the first load, 1 for the reload after agreeing.
        String info = "{\"refund_id\":\"r1\",\"user_nicename\":\"Buyer A\",\"state\":1,\"is_examine\":%d,\"refund_reason\":\"坏了\",\"data\":[{\"product_name\":\"Cup\"}]}";
        server.reply("Refund.getRefundInfo", 0, "", String.format(info, 0))
                .reply("Refund.getRefundInfo", 0, "", String.format(info, 1))
                .reply("Refund.handleRefund", 0, "", "[]");
        Details_Barter_Activity activity = Robolectric.buildActivity(Details_Barter_Activity.class,
                new Intent().putExtra("refund_id", "r1").putExtra("type", "1")).setup().get();
        waitForCalls("Refund.getRefundInfo", 1);
        View root = activity.getWindow().getDecorView();
        assertEquals("r1", server.last("Refund.getRefundInfo").params.get("refund_id"));
        // is_examine 0 shows 等待处理 (awaiting handling), and state 1 shows 退货退款.
        assertEquals("等待处理", text(root, R.id.tv_status));
        assertEquals("退货退款", text(root, R.id.tv_state));
        assertEquals("坏了", text(root, R.id.tv_reason));
        tap(activity.findViewById(R.id.tv_agree));
        waitForCalls("Refund.handleRefund", 1);
        // Agreeing sends is_examine 1.
        assertEquals("1", server.last("Refund.handleRefund").params.get("is_examine"));
        // After handleRefund succeeds the page fetches the refund again, and this time the reply
        // has is_examine 1.
        waitForCalls("Refund.getRefundInfo", 2);
        assertEquals("售后已完成", text(root, R.id.tv_status));
        // Once the refund is completed, the agree button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_agree).getVisibility());
    }

    @Test
    public void theBuyerAppliesForAReturnWithAReason() {
        server.reply("Refund.applyRefund", 0, "", "[]");
        // The OrderDetailsBean is created from an empty Parcel, and its public fields are set
        // directly.
        OrderDetailsBean order = OrderDetailsBean.CREATOR.createFromParcel(Parcel.obtain());
        order.order_id = "o1";
        order.product_name = "Cup";
        order.order_money = "20.00";
        Barter_Activity activity = Robolectric.buildActivity(Barter_Activity.class,
                new Intent().putExtra("OrderDetailsBean", order).putExtra("type", 1)).setup().get();
        assertEquals("Cup", text(activity.getWindow().getDecorView(), R.id.tv_goods_name));
        tap(activity.findViewById(R.id.tv_submit));
        // Submitting without a reason only toasts. last returning null shows that no applyRefund
        // call was recorded.
        assertEquals("请输入退款原因", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("Refund.applyRefund"));

        // tv_return selects return-and-refund, sent as state "1", which matches the 退货退款 label
        // used for state 1 elsewhere.
        tap(activity.findViewById(R.id.tv_return));
        ((EditText) activity.findViewById(R.id.et_reason)).setText("尺寸不合适");
        tap(activity.findViewById(R.id.tv_submit));
        waitForCalls("Refund.applyRefund", 1);
        assertEquals("o1", server.last("Refund.applyRefund").params.get("order_id"));
        assertEquals("1", server.last("Refund.applyRefund").params.get("state"));
        assertEquals("尺寸不合适", server.last("Refund.applyRefund").params.get("refund_reason"));
        // The int type extra 1 arrives at the server as the string "1". A successful apply
        // finishes the screen.
        assertEquals("1", server.last("Refund.applyRefund").params.get("type"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBuyerSeesItsRequestsAndOpensOne() {
        server.reply("Refund.After_sale_list", 0, "", PENDING);
        After_sale_Activity activity = Robolectric.buildActivity(After_sale_Activity.class).setup().get();
        waitForCalls("Refund.After_sale_list", 1);
        CommonRefreshView list = activity.findViewById(R.id.refreshView);
        // On the buyer side, is_examine 0 reads 等待处理 and is_examine 4 reads 已发送退货地址 (return
        // address sent).
        assertEquals("等待处理", text(row(list, 0), R.id.tv_after_details));
        assertEquals("已发送退货地址", text(row(list, 1), R.id.tv_after_details));
        // Tapping the whole row opens the details for r2 with type "0".
        tap(row(list, 1));
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("r2", details.getStringExtra("refund_id"));
        assertEquals("0", details.getStringExtra("type"));
    }
}
