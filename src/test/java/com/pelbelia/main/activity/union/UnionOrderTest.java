/*
 * Tests the union order, card and review screens against scripted O2o replies. One flow goes from
 * the order list to the coupon code dialog, then to writing a review in SendUnionEvaActivity, then
 * to UnionOrderInfoActivity; each of these screens is built from the intent the list started.
 * Another test checks MyCardActivity, which groups cards per shop and folds the remainder behind
 * an expander. The last checks that the public review list puts a category header row before the
 * reviews, while the personal review list has none.
 */
package com.pelbelia.main.activity.union;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UnionOrderTest extends AppTest {

    /**
     * Every list screen here hosts its RecyclerView inside the CommonRefreshView with id
     * refreshView.
     */
    private static RecyclerView list(Activity activity) {
        return ((CommonRefreshView) activity.findViewById(R.id.refreshView)).getRecyclerView();
    }

    @Test
    public void myOrdersShowCouponsAndTakeReviews() throws Exception {
        // order_status 0 with a consume_code, versus status 1 with is_discuss 0, decides which
        // right-hand button each row gets.
        server.reply("O2o.getOrderList", 0, "", "[{\"order_id\":\"31\",\"product_id\":\"1\",\"product_name\":\"牛肉面\",\"create_time\":\"12-13\",\"product_cnt\":\"1\",\"payment_money\":\"10\",\"order_status\":0,\"consume_code\":\"88001\"},"
                + "{\"order_id\":\"32\",\"product_id\":\"2\",\"product_name\":\"拌面\",\"create_time\":\"12-12\",\"product_cnt\":\"2\",\"payment_money\":\"16\",\"order_status\":1,\"is_discuss\":0}]");
        // OrderType -1 and IsUser 2 are forwarded to the server as the strings order_type and
        // user_type.
        Intent intent = new Intent().putExtra("OrderType", -1).putExtra("IsUser", 2);
        MerchantOrderListActivity activity = Robolectric.buildActivity(MerchantOrderListActivity.class, intent).setup().get();
        waitForCalls("O2o.getOrderList", 1);
        assertEquals("-1", server.last("O2o.getOrderList").params.get("order_type"));
        assertEquals("2", server.last("O2o.getOrderList").params.get("user_type"));
        View first = list(activity).getChildAt(0);
        View second = list(activity).getChildAt(1);
        // 查看劵码 (view coupon code) appears on the status 0 order. 评价 (review) appears on the status
        // 1 order not yet reviewed.
        assertEquals("查看劵码", ((TextView) first.findViewById(R.id.tv_btn_right)).getText().toString());
        assertEquals("评价", ((TextView) second.findViewById(R.id.tv_btn_right)).getText().toString());

        first.findViewById(R.id.tv_btn_right).performClick();
        Dialog coupon = ShadowDialog.getLatestDialog();
        // The coupon dialog shows that order's consume_code, 88001.
        assertEquals("88001", ((TextView) coupon.findViewById(R.id.tv_code)).getText().toString());
        coupon.findViewById(R.id.tv_close).performClick();

        second.findViewById(R.id.tv_btn_right).performClick();
        Intent evaIntent = shadowOf(activity).getNextStartedActivity();
        // The review screen receives order_id 32 as the OrderID string extra.
        assertEquals("32", evaIntent.getStringExtra("OrderID"));
        server.reply("O2o.sendEvaluate", 0, "", "[]");
        // The reply is queued before building the screen, so the submit below gets a success.
        SendUnionEvaActivity eva = Robolectric.buildActivity(SendUnionEvaActivity.class, evaIntent).setup().get();
        ((RatingBar) eva.findViewById(R.id.ratingBar)).setRating(4);
        eva.findViewById(R.id.tv_submit).performClick();
        // A rating alone is refused. Review content is also required.
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        Thread.sleep(600);
        ((EditText) eva.findViewById(R.id.et_content)).setText("好吃");
        eva.findViewById(R.id.tv_submit).performClick();
        waitForCalls("O2o.sendEvaluate", 1);
        // The 4-star rating is sent as discuss_grade "4" together with the order id, and a
        // successful send finishes the screen.
        assertEquals("4", server.last("O2o.sendEvaluate").params.get("discuss_grade"));
        assertEquals("32", server.last("O2o.sendEvaluate").params.get("order_id"));
        assertTrue(eva.isFinishing());

        // Tapping the row itself, not its button, opens the order detail.
        second.performClick();
        Intent infoIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnionOrderInfoActivity.class.getName(), infoIntent.getComponent().getClassName());
        server.reply("O2o.getOrderInfo", 0, "", "{\"product_name\":\"拌面\",\"product_cnt\":\"2\",\"order_status\":1,\"payment_money\":\"16\",\"consume_code\":\"88002\",\"order_sn\":\"SN2\"}");
        UnionOrderInfoActivity info = Robolectric.buildActivity(UnionOrderInfoActivity.class, infoIntent).setup().get();
        waitForCalls("O2o.getOrderInfo", 1);
        assertEquals("32", server.last("O2o.getOrderInfo").params.get("order_id"));
        // order_status 1 is displayed as 已使用 (used).
        assertEquals("已使用", ((TextView) info.findViewById(R.id.tv_state)).getText().toString());
    }

    @Test
    public void myCardsExpandAndShowTheirCode() {
        // Shop 7 holds two cards and shop 8 holds one. Each shop row shows its first card and
        // folds the rest.
        server.reply("O2o.getMyCard", 0, "", "[{\"shop_id\":\"7\",\"shop_name\":\"面馆\",\"list\":["
                + "{\"product_name\":\"月卡\",\"vip_time\":\"2999-01-01\",\"consume_code\":\"100\"},{\"product_name\":\"次卡\",\"vip_time\":\"2027-01-01\",\"consume_code\":\"101\"}]},"
                + "{\"shop_id\":\"8\",\"shop_name\":\"茶楼\",\"list\":[{\"product_name\":\"年卡\",\"vip_time\":\"2027-06-01\",\"consume_code\":\"102\"}]}]");
        MyCardActivity activity = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        waitForCalls("O2o.getMyCard", 1);
        View shop = list(activity).getChildAt(0);
        // The first card's vip_time is shown as 长期有效 (long-term valid) rather than as its date.
        assertEquals("长期有效", ((TextView) shop.findViewById(R.id.tv_time)).getText().toString());
        // Two cards minus the one shown leaves 1 to expand.
        assertEquals("展开剩余1张", ((TextView) shop.findViewById(R.id.tv_num)).getText().toString());
        // ll_zk brings the folded cards into view.
        shop.findViewById(R.id.ll_zk).performClick();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.ll_other_card).getVisibility());
        ((android.view.ViewGroup) shop.findViewById(R.id.ll_other_card)).getChildAt(0).performClick();
        // The first folded card is the second in shop 7's list, so its code is 101.
        assertEquals("101", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_code)).getText().toString());
        // Shop 8 has only one card, so its expand control is hidden.
        assertEquals(View.GONE, list(activity).getChildAt(1).findViewById(R.id.ll_zk).getVisibility());
    }

    @Test
    public void reviewsFilterByCategory() {
        // One category with id 5 for the header grid. As in the home grid, position 1 maps to it.
        com.pelbelia.common.AppTypeConfig.writeSerCats("[{\"imageurl\":\"\",\"management_id\":\"5\",\"management_name\":\"美食\"}]");
        // The second review has empty content and one image. The first has content and no images.
        String reviews = "[{\"user_nicename\":\"小王\",\"discuss_grade\":5,\"discuss_content\":\"好\",\"avg_cost\":\"20\",\"product_id\":\"1\",\"product_name\":\"牛肉面\",\"price\":\"10\",\"market_selling\":\"15\",\"imgs\":[]},"
                + "{\"user_nicename\":\"小李\",\"discuss_grade\":3,\"discuss_content\":\"\",\"avg_cost\":\"30\",\"product_id\":\"2\",\"product_name\":\"拌面\",\"price\":\"8\",\"market_selling\":\"12\",\"imgs\":[{\"pic_url\":\"a.png\"}]}]";
        server.reply("O2o.getEvaluateList", 0, "", reviews);
        UnionEvaActivity activity = Robolectric.buildActivity(UnionEvaActivity.class).setup().get();
        waitForCalls("O2o.getEvaluateList", 1);
        // Three items: a header row plus the two reviews, so review rows start at index 1.
        assertEquals(3, list(activity).getAdapter().getItemCount());
        // avg_cost 20 is formatted as ¥20/人 (per person).
        assertEquals("¥20/人", ((TextView) list(activity).getChildAt(1).findViewById(R.id.tv_per_capita)).getText().toString());
        GridView types = list(activity).getChildAt(0).findViewById(R.id.gridView);
        types.performItemClick(null, 1, 1);
        waitForCalls("O2o.getEvaluateList", 2);
        // Choosing the category reloads the list with management_id 5.
        assertEquals("5", server.last("O2o.getEvaluateList").params.get("management_id"));
        list(activity).getChildAt(1).findViewById(R.id.rl_act).performClick();
        // rl_act opens the reviewed product, passing product_id 1 as productId.
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("productId"));

        server.reply("O2o.getMyEvaluateList", 0, "", reviews);
        // The UserType string extra "2" is forwarded as user_type.
        UnionEvaListActivity mine = Robolectric.buildActivity(UnionEvaListActivity.class, new Intent().putExtra("UserType", "2")).setup().get();
        waitForCalls("O2o.getMyEvaluateList", 1);
        assertEquals("2", server.last("O2o.getMyEvaluateList").params.get("user_type"));
        // No header here: two reviews give two items.
        assertEquals(2, list(mine).getAdapter().getItemCount());
        // The review with empty content hides tv_content.
        assertEquals(View.GONE, list(mine).getChildAt(1).findViewById(R.id.tv_content).getVisibility());
    }
}
