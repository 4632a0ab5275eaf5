/*
 * Covers the buyer's review pages, the review form and the merchant's review list, all against
 * scripted server replies. The tabbed page loads pending orders (type 0), opens the review form
 * for a row, switches to written reviews (type 1) and deletes one through a confirm dialog, which
 * is followed by a list reload. The form refuses to submit without a grade. The merchant list
 * reuses the row's delete control to call the buyer.
 */
package com.pelbelia.main.evaluate;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.main.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.pelbelia.main.Taps.tap;
import static com.pelbelia.main.identity.Views.row;
import static com.pelbelia.main.identity.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EvaluateTest extends AppTest {

    /**
     * Shared by the buyer and merchant tests. o7 has blank review text, no pictures and an empty
     * mobile, while o8 has text, two pictures and a phone number. Each row therefore covers one
     * side of the blank-text, picture and phone cases.
     */
    private static final String WRITTEN = "["
            + "{\"order_id\":\"o7\",\"user_nicename\":\"Lin\",\"mobile\":\"\",\"discuss\":{\"addtime\":\"2026-12-01\",\"discuss_content\":\"  \"},\"data\":[{\"product_name\":\"Cup\"}]},"
            + "{\"order_id\":\"o8\",\"user_nicename\":\"Xu\",\"mobile\":\"13800000004\",\"discuss\":{\"addtime\":\"2026-12-02\",\"discuss_content\":\"很好\",\"pic_url\":[{\"pic_url\":\"a.png\"},{\"pic_url\":\"b.png\"}]},\"data\":[{\"product_name\":\"Pot\"}]}]";

    @Before
    public void login() {
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
    }

    @Test
    public void myReviewsPendingAndWritten() {
        String pendingOrders = "["
                + "{\"order_id\":\"o1\",\"shop_name\":\"Shop A\",\"data\":[{\"product_name\":\"Cup\",\"product\":\"Red\"}]},"
                + "{\"order_id\":\"o2\",\"shop_name\":\"Shop B\",\"data\":[{\"product_name\":\"Pot\"}]}]";
        // the pending page loads when made and again when the screen resumes
        server.reply("Evaluate.Evaluate_list", 0, "", pendingOrders)
                .reply("Evaluate.Evaluate_list", 0, "", pendingOrders)
                .reply("Evaluate.Evaluate_list", 0, "", WRITTEN);
        server.reply("Evaluate.delete_ev", 0, "", "[]");
        My_EvaluateActivity activity = Robolectric.buildActivity(My_EvaluateActivity.class).setup().get();
        // Both pending loads must arrive, and both go out with type 0. Waiting for only one would
        // let the second reply land after the assertions.
        waitForCalls("Evaluate.Evaluate_list", 2);
        assertEquals("0", server.last("Evaluate.Evaluate_list").params.get("type"));
        // The pending tab title carries the row count, which is 2 here from pendingOrders.
        assertEquals("待评价(2)", text(activity.getWindow().getDecorView(), R.id.un_evaluate));
        ViewPager pager = activity.findViewById(R.id.viewPager);
        CommonRefreshView pending = pager.getChildAt(0).findViewById(R.id.refreshView);
        assertEquals("Shop B", text(row(pending, 1), R.id.tv_shop_name));
        // The button on the second row starts EvaluateActivity with that row's order_id, o2.
        tap(row(pending, 1).findViewById(R.id.tv_btn));
        Intent evaluate = shadowOf(activity).getNextStartedActivity();
        assertEquals(EvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals("o2", evaluate.getStringExtra("order_id"));

        // Switching to the written tab makes the third list call, with type 1, which takes the
        // queued WRITTEN reply.
        tap(activity.findViewById(R.id.evaluate));
        waitForCalls("Evaluate.Evaluate_list", 3);
        assertEquals("1", server.last("Evaluate.Evaluate_list").params.get("type"));
        CommonRefreshView written = pager.getChildAt(1).findViewById(R.id.refreshView);
        // A review text made only of spaces is shown as a fixed placeholder, so the blank check
        // looks past whitespace.
        assertEquals("用户未填写评价内容", text(row(written, 0), R.id.content_item_ev));
        assertEquals("很好", text(row(written, 1), R.id.content_item_ev));
        // item_ev_ll gets one child per pic_url entry, so o8 has two. For o7, which has no
        // pictures, the container is hidden.
        assertEquals(2, ((android.view.ViewGroup) row(written, 1).findViewById(R.id.item_ev_ll)).getChildCount());
        assertEquals(View.GONE, row(written, 0).findViewById(R.id.item_ev_ll).getVisibility());
        tap(row(written, 1).findViewById(R.id.del_item_ev));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定删除该评价么？", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        // The call count is taken before confirming so that the wait below counts only calls made
        // after the delete.
        int calls = server.calls().size();
        tap(dialog.findViewById(R.id.btn_confirm));
        waitForCalls("Evaluate.delete_ev", 1);
        assertEquals("o8", server.last("Evaluate.delete_ev").params.get("order_id"));
        // Waits for the delete plus at least one further call, then requires the newest call to be
        // a list reload.
        waitUntil(() -> server.calls().size() > calls + 1);
        assertEquals("Evaluate.Evaluate_list", server.calls().get(server.calls().size() - 1).service);
    }

    @Test
    public void anOrderIsReviewedWithAGrade() {
        server.reply("Evaluate.setEvaluate", 0, "", "[]");
        EvaluateActivity activity = Robolectric.buildActivity(EvaluateActivity.class,
                new Intent().putExtra("order_id", "o2")).setup().get();
        // Submitting before any grade is chosen shows a toast and sends no request.
        tap(activity.findViewById(R.id.tv_submit));
        assertEquals("请选择评价", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("Evaluate.setEvaluate"));

        // tv_good is the grade that is sent as discuss_grade "1".
        tap(activity.findViewById(R.id.tv_good));
        ((EditText) activity.findViewById(R.id.et_content)).setText("质量不错");
        tap(activity.findViewById(R.id.tv_submit));
        waitForCalls("Evaluate.setEvaluate", 1);
        assertEquals("o2", server.last("Evaluate.setEvaluate").params.get("order_id"));
        assertEquals("1", server.last("Evaluate.setEvaluate").params.get("discuss_grade"));
        assertEquals("质量不错", server.last("Evaluate.setEvaluate").params.get("discuss_content"));
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theMerchantCallsTheBuyerOfAReview() {
        server.reply("Evaluate.merchantEvaList", 0, "", WRITTEN);
        MerchantEvaluateListActivity activity = Robolectric.buildActivity(MerchantEvaluateListActivity.class).setup().get();
        waitForCalls("Evaluate.merchantEvaList", 1);
        // The merchant list uses its own service and never calls the buyer's list service.
        assertNull(server.last("Evaluate.Evaluate_list"));
        CommonRefreshView list = activity.findViewById(R.id.refreshView);
        // In the merchant list, del_item_ev is relabelled as a contact button.
        assertEquals("联系", text(row(list, 0), R.id.del_item_ev));
        tap(row(list, 0).findViewById(R.id.del_item_ev));
        // o7 has an empty mobile, so contact gives a toast instead of a dial intent.
        assertEquals("暂无买家的联系方式", ShadowToast.getTextOfLatestToast());
        tap(row(list, 1).findViewById(R.id.del_item_ev));
        // ACTION_DIAL with a tel: URI opens the dialer prefilled with the number and does not
        // place the call.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000004", dial.getData().toString());
    }
}
