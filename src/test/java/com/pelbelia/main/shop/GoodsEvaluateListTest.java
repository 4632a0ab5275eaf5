/*
 * Loads a product's evaluations page by page from the stubbed server. It checks the header of good
 * and bad counts and one row's fields. It also checks that a second page with no data turns the
 * footer into a no-more-data message.
 */
package com.pelbelia.main.shop;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class GoodsEvaluateListTest extends AppTest {

    @Test
    public void listAGoodsItemsEvaluationsPageByPage() {
        // discuss_number 1 counts as good (sum 3) and 3 as bad (sum 1), which gives the header.
        server.reply("Shop.getGoodsEvaluateList", 0, "", "{\"discuss_sum\":[{\"sum\":3,\"discuss_number\":1},{\"sum\":1,\"discuss_number\":3}],"
                + "\"data\":[{\"user_nicename\":\"小明\",\"discuss_content\":\"好吃\",\"discuss_grade\":5,\"product\":\"500g\",\"pic_url\":[]},"
                + "{\"user_nicename\":\"小红\",\"discuss_content\":\"\",\"discuss_grade\":2,\"product\":\"1kg\",\"pic_url\":[]}]}")
                .reply("Shop.getGoodsEvaluateList", 0, "", "{\"data\":[]}");
        GoodsEvaluateListActivity activity = Robolectric.buildActivity(GoodsEvaluateListActivity.class,
                new Intent().putExtra("productId", "66")).setup().get();
        waitForCalls("Shop.getGoodsEvaluateList", 1);
        assertEquals("66", server.last("Shop.getGoodsEvaluateList").params.get("product_id"));
        assertEquals("好评(3)  差评(1)", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        // Laid out by hand so that item views exist for findViewByPosition.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // Two evaluations plus a footer row.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("小红", ((TextView) rv.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("规格：1kg", ((TextView) rv.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_type)).getText().toString());
        // After the first page is shown, a second request asks for page p=2 and is answered with
        // an empty list.
        waitForCalls("Shop.getGoodsEvaluateList", 2);
        assertEquals("2", server.last("Shop.getGoodsEvaluateList").params.get("p"));
        // Laid out again so the footer view shows its final text.
        rv.layout(0, 0, 1080, 1920);
        assertEquals("没有更多数据了", ((TextView) rv.getLayoutManager().findViewByPosition(2).findViewById(R.id.tv)).getText().toString());
    }
}
