/*
 * Robolectric tests for the group-buy screens: the product list, the user's own records, and the
 * details page with its countdown, invite and join flows. Each test first registers canned replies
 * on the inherited server, then builds the activity, then waits for the named service call before
 * it reads any view. Rows are read by binding a fresh view holder through row, so no list has to
 * be measured or laid out. Clicks are checked by reading the intent the activity started, the
 * parameters of the last server call, the latest toast, or the dialog fragment found by its tag.
 */
package com.pelbelia.main.discount;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.main.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GrabbingTest extends AppTest {

    @Before
    public void login() {
        // Runs before every test so each screen starts as logged-in user "1". Setting it here
        // means no test depends on what an earlier test left in the shared config singleton.
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
    }

    /**
     * Reads one list row without a layout pass: it creates a holder directly from the adapter and
     * binds the given position into it. The view type is fixed at 0, so this only suits lists
     * whose rows all use type 0. LiveRoomTest's row helper asks the adapter for the type instead.
     */
    private static View row(Activity activity, int id, int position) {
        RecyclerView rv = ((CommonRefreshView) activity.findViewById(id)).getRecyclerView();
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
     * holds no such id.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void grabListShowsProductsAndOpensTheGoods() {
        // The test checks the second product (position 1). Its "50.00" and "60.0" must be shown as
        // ¥50 and ¥60, so the expected labels drop trailing zeros. Its group_sum "5" and
        // group_bonus "5" feed the headcount and bonus labels.
        server.reply("Grabbing.getOrderGrabbingList", 0, "", "[{\"product_id\":\"P1\",\"product_name\":\"茶叶\",\"price\":\"9.90\",\"market_selling\":\"20.00\",\"group_bonus\":\"2\",\"group_sum\":\"3\"},"
                + "{\"product_id\":\"P2\",\"product_name\":\"大米\",\"price\":\"50.00\",\"market_selling\":\"60.0\",\"group_bonus\":\"5\",\"group_sum\":\"5\"}]");
        Activity activity = Robolectric.buildActivity(OrderGrabbingActivity.class).setup().get();
        waitForCalls("Grabbing.getOrderGrabbingList", 1);
        // Both products from the reply must reach the adapter.
        assertEquals(2, ((CommonRefreshView) activity.findViewById(R.id.rv)).getRecyclerView().getAdapter().getItemCount());
        View row = row(activity, R.id.rv, 1);
        assertEquals("大米", text(row, R.id.tv_name));
        assertEquals("5人抢", text(row, R.id.tv_label_num));
        assertEquals("5元", text(row, R.id.tv_label_money));
        assertEquals("¥60", text(row, R.id.tv_market_price));
        assertEquals("抢单价 ¥50", text(row, R.id.tv_price));
        // Tapping the row root must start an activity whose "productId" extra is that row's
        // product_id. Expecting P2 rather than P1 shows the click uses the bound position.
        row.findViewById(R.id.rl_root).performClick();
        assertEquals("P2", shadowOf(activity).getNextStartedActivity().getStringExtra("productId"));
    }

    /**
     * Two records. G1 has state 1 and is full, with group_user_sum equal to group_sum (3 of 3). G2
     * has state 3 and 3 of its 5 members, so its label expects 2 missing (5 − 3 = 2). Both
     * users_list arrays contain uid "1", the logged-in user.
     */
    private static final String RECORDS = "[{\"state\":1,\"group_id\":\"G1\",\"group_sum\":3,\"group_user_sum\":3,\"group_bonus\":\"2\",\"modified_time\":\"t1\","
            + "\"payment_data_one\":\"a\",\"payment_data_tow\":\"b\",\"product_list\":[{\"product_id\":\"P1\",\"product_name\":\"茶叶\",\"product_price\":\"9.9\",\"market_selling\":\"20\",\"product_cnt\":\"1\"}],"
            + "\"users_list\":[{\"uid\":\"1\",\"is_group\":1},{\"uid\":\"2\"},{\"uid\":\"3\"}]},"
            + "{\"state\":3,\"group_id\":\"G2\",\"group_sum\":5,\"group_user_sum\":3,\"group_bonus\":\"6\",\"modified_time\":\"t2\","
            + "\"payment_data_one\":\"a\",\"payment_data_tow\":\"b\",\"product_list\":[{\"product_id\":\"P2\",\"product_name\":\"大米\",\"product_price\":\"50\",\"market_selling\":\"60\",\"product_cnt\":\"1\"}],"
            + "\"users_list\":[{\"uid\":\"1\",\"is_group\":1},{\"uid\":\"2\"},{\"uid\":\"3\"}]}]";

    @Test
    public void myGrabsShowTheirStateAndInviteWithAPoster() {
        // The poster-code reply carries an empty url. The dialog must still open and show its
        // labels.
        server.reply("Grabbing.getOrderGrabbingInfoList", 0, "", RECORDS)
                .reply("Grabbing.getGrabbingWXCode", 0, "", "{\"url\":\"\"}");
        ActivityController<GrabbingListInfoActivity> controller = Robolectric.buildActivity(GrabbingListInfoActivity.class).setup();
        FragmentActivity activity = controller.get();
        waitForCalls("Grabbing.getOrderGrabbingInfoList", 1);
        View done = row(activity, R.id.rv, 0);
        // Position 0 is G1, the state-1 record, which expects the finished label and the continue
        // button text.
        assertEquals("抢单完成", text(done, R.id.tv_state));
        assertEquals("继续抢单", text(done, R.id.tv_detail));
        View waiting = row(activity, R.id.rv, 1);
        assertEquals("抢单中，还差2人", text(waiting, R.id.tv_state));
        // The waiting row gets five head slots, one per group_sum member (5), even though
        // users_list has only three entries.
        assertEquals(5, ((ViewGroup) waiting.findViewById(R.id.ll_head)).getChildCount());

        // On the waiting row, tv_detail is the invite action. It must request the poster code with
        // id set to that row's group_id, G2.
        waiting.findViewById(R.id.tv_detail).performClick();
        waitForCalls("Grabbing.getGrabbingWXCode", 1);
        assertEquals("G2", server.last("Grabbing.getGrabbingWXCode").params.get("id"));
        GrabbingShareDialog dialog = (GrabbingShareDialog) activity.getSupportFragmentManager().findFragmentByTag("GrabbingShareDialog");
        assertEquals("5人抢", ((TextView) dialog.getDialog().findViewById(R.id.tv_label_num)).getText().toString());
        // turned while the poster shows
        dialog = (GrabbingShareDialog) controller.recreate().get().getSupportFragmentManager().findFragmentByTag("GrabbingShareDialog");
        // After controller.recreate() the dialog is looked up again in the new activity's fragment
        // manager. It must still show the group size, so its content has to survive the
        // configuration change.
        assertEquals("5人抢", ((TextView) dialog.getDialog().findViewById(R.id.tv_label_num)).getText().toString());
        dialog.getDialog().findViewById(R.id.tv_share).performClick();
        // Share must end in an image share, read back through Platform.getLastShareParams.
        assertEquals(Platform.SHARE_IMAGE, Platform.getLastShareParams().getShareType());
    }

    /**
     * Builds a details reply for a group of 5 with 3 users, so the expected shortfall is 2. Only
     * state, addtime and endtime vary between tests. Unlike RECORDS, product_list here is a single
     * object, not an array.
     */
    private static String details(int state, int addtime, int endtime) {
        return "{\"state\":" + state + ",\"group_sum\":5,\"group_user_sum\":3,\"addtime\":" + addtime + ",\"endtime\":" + endtime + ","
                + "\"product_list\":{\"product_id\":\"P2\",\"product_name\":\"大米\",\"price\":\"50.00\",\"market_selling\":\"60\",\"group_bonus\":\"6\",\"group_sum\":\"5\"},"
                + "\"users_list\":[{\"uid\":\"1\",\"is_group\":1,\"avatar\":\"\"},{\"uid\":\"2\",\"avatar\":\"\"},{\"uid\":\"3\",\"avatar\":\"\"}]}";
    }

    @Test
    public void runningGrabCountsDownAcrossADayAndInvites() {
        // Epoch seconds, matching the addtime/endtime fields. The int cast is enough for current
        // times.
        int now = (int) (System.currentTimeMillis() / 1000);
        // State 5, started an hour ago, ending exactly 86400 s (one day) from now.
        server.reply("Grabbing.getOrderGrabbingDetails", 0, "", details(5, now - 3600, now + 86400))
                .reply("Grabbing.getGrabbingWXCode", 0, "", "{\"url\":\"\"}");
        Intent intent = new Intent().putExtra("GrabbingId", "G2");
        FragmentActivity activity = Robolectric.buildActivity(OrderGrabbingDetailsActivity.class, intent).setup().get();
        waitForCalls("Grabbing.getOrderGrabbingDetails", 1);
        // The details request must send the "GrabbingId" extra as id.
        assertEquals("G2", server.last("Grabbing.getOrderGrabbingDetails").params.get("id"));
        assertEquals("距结束", ((TextView) activity.findViewById(R.id.tv_state)).getText().toString());
        assertEquals("5人开抢，还差2人", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
        // Polls until the countdown has ticked. About 1 s after load, 86400 − 1 = 86399 s remain,
        // which is 0 days 23:59:59. That is why hour:minute must read 23:59 and the day view is
        // hidden.
        waitUntil(() -> "59".equals(((TextView) activity.findViewById(R.id.tv_second)).getText().toString()));
        assertEquals("23:59", ((TextView) activity.findViewById(R.id.tv_hour)).getText() + ":" + ((TextView) activity.findViewById(R.id.tv_minute)).getText());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_day).getVisibility());

        pause();
        // For this running grab, tv_btn1 is the invite button. It must request the poster code for
        // the same grab id.
        activity.findViewById(R.id.tv_btn1).performClick();
        waitForCalls("Grabbing.getGrabbingWXCode", 1);
        assertEquals("G2", server.last("Grabbing.getGrabbingWXCode").params.get("id"));
    }

    @Test
    public void joiningARunningGrabPicksASkuFirst() {
        // State 4, with a window that ended long ago (addtime 0, endtime 3600). Here the button
        // must offer to join. The SKU reply lists S1 and S2, each with stock 9.
        server.reply("Grabbing.getOrderGrabbingDetails", 0, "", details(4, 0, 3600))
                .reply("Live.getLiveGoodsInfo", 0, "", "[{\"sid\":\"S1\",\"name\":\"5kg\",\"price\":\"50\",\"stock\":9},{\"sid\":\"S2\",\"name\":\"10kg\",\"price\":\"90\",\"stock\":9}]");
        Intent intent = new Intent().putExtra("GrabbingId", "G2");
        Activity activity = Robolectric.buildActivity(OrderGrabbingDetailsActivity.class, intent).setup().get();
        waitForCalls("Grabbing.getOrderGrabbingDetails", 1);
        assertEquals("立即参与", ((TextView) activity.findViewById(R.id.tv_btn1)).getText().toString());
        activity.findViewById(R.id.tv_btn1).performClick();
        waitForCalls("Live.getLiveGoodsInfo", 1);
        // Joining first loads the SKUs for the product id taken from the details reply (P2).
        assertEquals("P2", server.last("Live.getLiveGoodsInfo").params.get("product_id"));
        android.app.Dialog sku = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        sku.findViewById(R.id.tv_confirm).performClick();
        // Confirming with no SKU chosen must only toast an error. A second attempt then reopens
        // the picker.
        assertEquals("商品信息错误", ShadowToast.getTextOfLatestToast());

        pause();
        activity.findViewById(R.id.tv_btn1).performClick();
        // The second click loads the SKUs again, so the call count reaches 2.
        waitForCalls("Live.getLiveGoodsInfo", 2);
        sku = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((ViewGroup) sku.findViewById(R.id.ll_sku)).getChildAt(1).performClick();
        // Child 1 of ll_sku selects S2. tv_add raises the quantity from 1 to 2, so the expected
        // productNum is "2".
        sku.findViewById(R.id.tv_add).performClick();
        sku.findViewById(R.id.tv_confirm).performClick();
        // In the pay intent, "productId" carries the SKU id (S2), while "ID" carries the product
        // id (P2).
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals("S2", pay.getStringExtra("productId"));
        assertEquals("P2", pay.getStringExtra("ID"));
        assertEquals("2", pay.getStringExtra("productNum"));
        assertEquals("G2", pay.getStringExtra("GrabbingId"));
        // Default 0 makes a missing "JoinIn" extra fail the check.
        assertEquals(1, pay.getIntExtra("JoinIn", 0));
    }

    @Test
    public void unknownGrabClosesWithTheServerMessage() {
        // A non-zero code (1001) with a message. The details screen must toast that message and
        // finish itself.
        server.reply("Grabbing.getOrderGrabbingDetails", 1001, "抢单不存在", "{}");
        Intent intent = new Intent().putExtra("GrabbingId", "G0");
        Activity activity = Robolectric.buildActivity(OrderGrabbingDetailsActivity.class, intent).setup().get();
        waitForCalls("Grabbing.getOrderGrabbingDetails", 1);
        assertEquals("抢单不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
