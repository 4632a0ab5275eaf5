/*
 * Checks the same-city tab. Shop search uses the stored location, and the first page of 12 shops
 * fills the list. Scrolling past the end requests page "2" and appends its single shop, giving 13.
 * An empty first reply instead shows the no-data toast.
 */
package com.pelbelia.main.views;

import android.support.v7.widget.RecyclerView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.main.R;
import com.tingshen.jizan.activity.LauncherActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class MainHomeCityTest extends PageTest {

    @Test
    public void sameCitySearchesAroundTheUserAndPagesAtTheBottom() {
        // Longitude comes before latitude here: the assertions show 113.5 sent as lng and 22.25 as
        // lat.
        CommonAppConfig.getInstance().setLocationInfo(113.5, 22.25, "广东", "珠海", "香洲");
        StringBuilder shops = new StringBuilder("[");
        // Builds shops 1 to 12. A comma is added before every entry except the first.
        for (int i = 1; i <= 12; i++) {
            shops.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"shop_name\":\"shop ").append(i).append("\"}");
        }
        server.reply("Merchant.getCityMerchant", 0, "", shops.append("]").toString());
        server.reply("Merchant.getCityMerchant", 0, "", "[{\"id\":\"13\",\"shop_name\":\"shop 13\"}]");
        // The third, empty reply is queued for any further page request.
        server.reply("Merchant.getCityMerchant", 0, "", "[]");
        LauncherActivity activity = openTab("同城");
        waitForCalls("Merchant.getCityMerchant", 1);
        assertEquals("22.25", server.last("Merchant.getCityMerchant").params.get("lat"));
        assertEquals("113.5", server.last("Merchant.getCityMerchant").params.get("lng"));
        RecyclerView rv = activity.findViewById(R.id.rv);
        assertEquals(12, rv.getAdapter().getItemCount());
        // Brings the last row into view first, so the large scrollBy then drags past the end of
        // the list.
        rv.scrollToPosition(11);
        waitUntil(() -> true);
        rv.scrollBy(0, 10000);
        waitForCalls("Merchant.getCityMerchant", 2);
        // Takes the second getCityMerchant call from the recorded calls and checks it asked for
        // page "2".
        assertEquals("2", server.calls().stream().filter(c -> c.service.equals("Merchant.getCityMerchant")).skip(1).findFirst().get().params.get("p"));
        assertEquals(13, rv.getAdapter().getItemCount());
    }

    @Test
    public void sameCityWithNoShopsSaysSo() {
        server.reply("Merchant.getCityMerchant", 0, "", "[]");
        openTab("同城");
        waitForCalls("Merchant.getCityMerchant", 1);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }
}
