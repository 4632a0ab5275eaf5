/*
 * Loads the points mall from two services. The recommend list fills a header row at position 0, a
 * horizontal ll_goods strip; the paged goods list, requested with p "1", fills the rows after it.
 * The price label joins the red-packet amount with the cash price and drops the cash part when
 * price is "0". Tapping a goods row needs login: without it WxLoginActivity starts, after
 * setLoginInfo GoodsInfoActivity starts.
 */
package com.pelbelia.main.shop;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.WxLoginActivity;
import com.pelbelia.main.live.GoodsInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.pelbelia.main.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PointsMallTest extends AppTest {

    @Test
    public void browseTheRedPacketMallAndOpenAGoodsItem() {
        server.reply("Shop.getPointsMall", 0, "", "[{\"product_id\":\"1\",\"product_name\":\"茶叶\",\"integral\":20,\"price\":\"5.00\"},"
                + "{\"product_id\":\"2\",\"product_name\":\"蜂蜜\",\"integral\":30,\"price\":\"0\"}]")
                .reply("Shop.getPointsMallRecommend", 0, "", "[{\"product_id\":\"3\",\"product_name\":\"大米\",\"integral\":10,\"price\":\"3\",\"current_cnt\":\"8\"}]");
        PointsMallActivity activity = Robolectric.buildActivity(PointsMallActivity.class).setup().get();
        waitForCalls("Shop.getPointsMall", 1);
        waitForCalls("Shop.getPointsMallRecommend", 1);
        assertEquals("1", server.last("Shop.getPointsMall").params.get("p"));
        RecyclerView rv = ((CommonRefreshView) activity.findViewById(R.id.refreshView)).getRecyclerView();
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // One header row plus two goods rows gives 3.
        assertEquals(3, rv.getAdapter().getItemCount());
        LinearLayout top = rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.ll_goods);
        assertEquals("8件剩余", ((TextView) top.getChildAt(0).findViewById(R.id.tv_surplus)).getText().toString());
        // integral 10 and price "3" give "10红包+3元". The cash text is kept as sent, so "5.00" stays
        // "5.00" in row 1. Row 2, with price "0", shows only "30红包".
        assertEquals("10红包+3元", ((TextView) top.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
        View second = rv.getLayoutManager().findViewByPosition(2);
        assertEquals("30红包", ((TextView) second.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("20红包+5.00元", ((TextView) rv.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_price)).getText().toString());

        tap(second);
        assertEquals(WxLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
        tap(second);
        assertEquals(GoodsInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The share button is read from this same activity. With no WeChat app on the device, it
        // shows the install toast.
        tap(activity.findViewById(R.id.tv_share));
        assertEquals("请先安装微信应用", ShadowToast.getTextOfLatestToast());
    }
}
