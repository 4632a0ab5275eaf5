/*
 * Opens the shop activity screen with an ActType extra, which is sent as the request's type
 * parameter. The screen renders the title, one row per product and a day/hour/minute/second
 * countdown built from the reply's current_time and end_time. A nonzero reply code shows an
 * ended-activity dialog whose confirm button finishes the screen.
 */
package com.pelbelia.main.shop;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.main.R;
import com.pelbelia.main.live.GoodsInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static com.pelbelia.main.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ShopActTest extends AppTest {

    /**
     * Reads a TextView's text by id; used for the title and the countdown fields.
     */
    private static String text(ShopActActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aSeckillCountsDownAcrossADay() {
        // Two products: P1 with stock 5, and P2 with current_cnt 0, which makes its row read as
        // sold out.
        server.reply("Shop.getShopActInfo", 0, "", "{\"activity_info_id\":\"A1\",\"type_name\":\"限时秒杀\",\"current_time\":1000,\"start_time\":0,\"end_time\":173800,"
                + "\"list\":[{\"product_info_id\":\"P1\",\"product_name\":\"茶叶\",\"price\":\"9.90\",\"purchase_price\":\"19.00\",\"current_cnt\":5},"
                + "{\"product_info_id\":\"P2\",\"product_name\":\"蜂蜜\",\"price\":\"29.00\",\"purchase_price\":\"39.00\",\"current_cnt\":0}]}");
        ShopActActivity activity = Robolectric.buildActivity(ShopActActivity.class, new Intent().putExtra("ActType", 0)).setup().get();
        waitForCalls("Shop.getShopActInfo", 1);
        assertEquals("0", server.last("Shop.getShopActInfo").params.get("type"));
        assertEquals("限时秒杀", text(activity, R.id.tv_title));
        assertEquals("距结束", text(activity, R.id.tv_content));
        LinearLayout rows = activity.findViewById(R.id.ll_root);
        assertEquals(2, rows.getChildCount());
        // current_cnt 5 is shown as "剩余5件". An item in stock gets the offer label, and the
        // zero-stock row gets the sold-out label.
        assertEquals("剩余5件", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_num)).getText().toString());
        assertEquals("特惠秒杀", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("已售罄", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_desc)).getText().toString());

        // 172801 s left: 2 days 00:00:01, then 2 days 00:00:00, then 1 day 23:59:59.
        waitUntil(() -> "59".equals(text(activity, R.id.tv_second)));
        // The wait runs until the seconds field reads 59. By then the countdown has dropped below
        // two days, so day, hour and minute read 1, 23 and 59.
        assertEquals("1", text(activity, R.id.tv_day));
        assertEquals("23", text(activity, R.id.tv_hour));
        assertEquals("59", text(activity, R.id.tv_minute));

        // Even the sold-out row opens goods info. ActId comes from activity_info_id and productId
        // from that row's product_info_id.
        tap(rows.getChildAt(1));
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsInfoActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("A1", goods.getStringExtra("ActId"));
        assertEquals("P2", goods.getStringExtra("productId"));
    }

    @Test
    public void anEndedActivitySaysSoAndCloses() {
        server.reply("Shop.getShopActInfo", 1001, "", "{}");
        ShopActActivity activity = Robolectric.buildActivity(ShopActActivity.class, new Intent().putExtra("ActType", 1)).setup().get();
        waitForCalls("Shop.getShopActInfo", 1);
        assertEquals("当前活动已结束！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        assertEquals(true, activity.isFinishing());
    }
}
