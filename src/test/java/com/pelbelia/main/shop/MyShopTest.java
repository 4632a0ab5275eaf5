/*
 * Checks the shop owner's goods list across three tabs. Each tab tap sends a fresh
 * Shop.getMyShopGoods call: type "0" on open, "1" after tv_2. Row buttons and hints depend on the
 * tab and on each item's fields. Taking an item off sale sends Shop.setShopGoods, shows the server
 * message as a toast and drops the row from the list. On the third tab, a failed audit row opens a
 * dialog with the refusal reason.
 */
package com.pelbelia.main.shop;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.pelbelia.main.Taps.tap;
import static org.junit.Assert.assertEquals;

public class MyShopTest extends AppTest {

    /**
     * Two items: the first has is_push 0, audit_status 2 and a refuse reason; the second has
     * is_push 1 and audit_status 1.
     */
    private static final String GOODS = "[{\"product_id\":\"1\",\"product_name\":\"茶叶\",\"price\":\"20.00\",\"integral\":\"0\",\"current_cnt\":5,\"is_push\":0,\"audit_status\":2,\"refuse\":\"图片不清晰\"},"
            + "{\"product_id\":\"2\",\"product_name\":\"蜂蜜\",\"price\":\"30.00\",\"integral\":\"5.00\",\"current_cnt\":8,\"is_push\":1,\"audit_status\":1}]";

    /**
     * Lays the list out so rows exist for findViewByPosition. It is called again after each tab
     * switch so the rows reflect the newly loaded data.
     */
    private static RecyclerView list(MyShopActivity activity) {
        RecyclerView rv = ((CommonRefreshView) activity.findViewById(R.id.refreshView)).getRecyclerView();
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    @Test
    public void listTheShopsGoodsByTabAndTakeOneOffSale() {
        server.reply("Shop.getMyShopGoods", 0, "", GOODS).reply("Shop.setShopGoods", 0, "已下架", "[]");
        MyShopActivity activity = Robolectric.buildActivity(MyShopActivity.class).setup().get();
        waitForCalls("Shop.getMyShopGoods", 1);
        assertEquals("0", server.last("Shop.getMyShopGoods").params.get("type"));
        RecyclerView rv = list(activity);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("上架商品", ((TextView) rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_button)).getText().toString());

        tap(activity.findViewById(R.id.tv_2));
        waitForCalls("Shop.getMyShopGoods", 2);
        assertEquals("1", server.last("Shop.getMyShopGoods").params.get("type"));
        rv = list(activity);
        assertEquals("下架商品", ((TextView) rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_button)).getText().toString());
        // On tab type 1 the two rows show different buttons: row 0 has is_push 0 and row 1 has
        // is_push 1.
        assertEquals("移除商品", ((TextView) rv.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_button)).getText().toString());
        tap(rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_button));
        waitForCalls("Shop.setShopGoods", 1);
        // The call carries type=1 and the tapped product's id. The toast text is the reply's
        // message, and the row count drops from 2 to 1 with no reload.
        assertEquals("{uid=, token=, type=1, product_id=1}", server.last("Shop.setShopGoods").params.toString());
        assertEquals("已下架", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rv.getAdapter().getItemCount());

        tap(activity.findViewById(R.id.tv_3));
        waitForCalls("Shop.getMyShopGoods", 3);
        rv = list(activity);
        assertEquals("审核失败", ((TextView) rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_hint)).getText().toString());
        // Tapping the failed-audit row shows that item's refuse text in a dialog.
        tap(rv.getLayoutManager().findViewByPosition(0));
        assertEquals("图片不清晰", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
    }
}
