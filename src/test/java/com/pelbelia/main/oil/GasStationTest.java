/*
 * Drives the gas station screen through Robolectric against canned server replies, checking the
 * parameters each request carries and what the screen renders from the replies. setUp logs a user
 * in and stores a city before each test, and those two values reappear in the request parameters
 * and in the advert link. The first test walks both station pages and the oil-grade grid. The
 * second test covers the pop-up advert, the city picker and an activity restart.
 */
package com.pelbelia.main.oil;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.common.AppTypeConfig;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.city.CityLocationActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class GasStationTest extends AppTest {

    /**
     * Two banner entries, one with a jump link and one without, and an empty top-level url string;
     * with this reply the banner is expected to be visible.
     */
    private static final String BANNER = "{\"list\":[{\"banner_url\":\"\",\"jump_url\":\"http://127.0.0.1/a\"},"
            + "{\"banner_url\":\"\",\"jump_url\":\"\"}],\"url\":\"\"}";

    @Before
    public void setUp() {
        // The uid "1" and token "token" set here are the values appended to the advert link at the
        // end of the second test.
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
        AppTypeConfig.writeCity("杭州市");
    }

    /**
     * Creates and binds a view holder by hand for one adapter position, so a row can be checked
     * without waiting for the RecyclerView to lay it out.
     */
    private static View row(View page, int position) {
        RecyclerView rv = ((CommonRefreshView) page.findViewById(R.id.refreshView)).getRecyclerView();
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void stationsOfTheCityAndOilGradeOnBothPages() {
        // Each method name gets a reply with code 0, an empty message and the given JSON data; the
        // two station lists use different field sets for the two pages.
        server.reply("Oil.getOilBanner", 0, "", BANNER)
                .reply("Oil.getOilStationList", 0, "", "[{\"gasName\":\"一站\",\"gasAddress\":\"西湖路1号\",\"priceYfq\":6.8,\"priceOfficial\":7.5,\"juli\":\"1.2km\"},"
                        + "{\"gasName\":\"二站\",\"gasAddress\":\"西湖路2号\",\"priceYfq\":6.5,\"priceOfficial\":7.5,\"juli\":\"2km\"}]")
                .reply("Oil.getOilStationList2", 0, "", "[{\"station_name\":\"三站\",\"location\":\"湖滨\",\"station_price\":\"7.6\",\"discount\":0.5,\"discount_price\":\"7.1\",\"juli\":\"3km\"},"
                        + "{\"station_name\":\"四站\",\"location\":\"湖滨2\",\"station_price\":\"7.6\",\"discount\":0.8,\"discount_price\":\"6.8\",\"juli\":\"4km\"}]");
        Activity activity = Robolectric.buildActivity(GasStationActivity.class).setup().get();
        // The activity's loads run asynchronously, so the test waits for each call before reading
        // the parameters it last received.
        waitForCalls("Oil.getOilStationList", 1);
        waitForCalls("Oil.getOilBanner", 1);
        assertEquals("杭州市", server.last("Oil.getOilBanner").params.get("city"));
        assertEquals("杭州市", server.last("Oil.getOilStationList").params.get("city"));
        // No grade has been picked yet, so "92#" is the grade sent on the first load.
        assertEquals("92#", server.last("Oil.getOilStationList").params.get("oil_no"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner).getVisibility());
        ViewGroup page1 = (ViewGroup) ((ViewPager) activity.findViewById(R.id.viewPager)).getChildAt(0);
        View second = row(page1, 1);
        assertEquals("二站", text(second, R.id.tv_name));
        // The expected saving is priceOfficial minus priceYfq, 7.5 - 6.5 = 1.00, shown with two
        // decimals.
        assertEquals("¥1.00", text(second, R.id.tv_money));

        GridView grid = page1.findViewById(R.id.gridView);
        // Clicking the third grid item must re-query the first list with grade "98#".
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 0);
        waitForCalls("Oil.getOilStationList", 2);
        assertEquals("98#", server.last("Oil.getOilStationList").params.get("oil_no"));

        activity.findViewById(R.id.tv_type_2).performClick();
        // The second page's list is only requested once its tab is selected.
        waitForCalls("Oil.getOilStationList2", 1);
        ViewGroup page2 = (ViewGroup) ((ViewPager) activity.findViewById(R.id.viewPager)).getChildAt(1);
        View fourth = row(page2, 1);
        assertEquals("四站", text(fourth, R.id.tv_name));
        // On this page the shown amount is the discount field itself, 0.8 giving "¥0.80", not a
        // price difference.
        assertEquals("¥0.80", text(fourth, R.id.tv_money));
    }

    @Test
    public void pickedCityReloadsBannerAndStations() {
        // An empty banner list with a url object is expected to produce the advert dialog and an
        // invisible banner.
        server.reply("Oil.getOilBanner", 0, "", "{\"list\":[],\"url\":{\"banner_url\":\"\",\"jump_url\":\"http://127.0.0.1/adv\"}}")
                .reply("Oil.getOilStationList", 0, "", "[]");
        ActivityController<GasStationActivity> controller = Robolectric.buildActivity(GasStationActivity.class).setup();
        FragmentActivity activity = controller.get();
        waitForCalls("Oil.getOilBanner", 1);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("AdvDialog"));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.banner).getVisibility());

        activity.findViewById(R.id.ll_city).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(CityLocationActivity.class.getName(), picker.getComponent().getClassName());
        // Returning a "City" extra with RESULT_OK must reload both the banner and the stations for
        // that city and update the city label.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("City", "宁波市"));
        waitForCalls("Oil.getOilBanner", 2);
        assertEquals("宁波市", server.last("Oil.getOilBanner").params.get("city"));
        assertEquals("宁波市", ((TextView) activity.findViewById(R.id.tv_city)).getText().toString());
        waitForCalls("Oil.getOilStationList", 2);
        assertEquals("宁波市", server.last("Oil.getOilStationList").params.get("city"));
        // turned while the advert shows; a tap on it still opens its page
        activity = controller.recreate().get();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AdvDialog")).getDialog().findViewById(R.id.img).performClick();
        // The advert's jump URL gets the logged-in uid and token appended as query parameters.
        assertEquals("http://127.0.0.1/adv?uid=1&token=token", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }
}
