/*
 * Drives IndustryServiceListActivity under Robolectric against the scripted server from AppTest.
 * One test checks that a logged-out user is sent to WxLoginActivity from the search bar and can
 * still close the screen. The other logs in, lists two providers, opens the buy screen for one,
 * and returns a search result that triggers a filtered reload. Each test queues the
 * Industry.getServiceList reply before building the activity, because the list request starts
 * during setup.
 */
package com.pelbelia.main.activity.union;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.WxLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IndustryServiceListTest extends AppTest {

    /**
     * Two providers. The second one (id 10, corporate name 丙公司, scope 钢结构) is the row the purchase
     * test inspects and buys.
     */
    private static final String PROVIDERS = "[{\"id\":\"9\",\"agent_name\":\"初级服务商\",\"logo_url\":\"l.png\",\"corporate_name\":\"乙公司\",\"scope_business\":\"住宅地产\"},"
            + "{\"id\":\"10\",\"agent_name\":\"高级服务商\",\"logo_url\":\"m.png\",\"corporate_name\":\"丙公司\",\"scope_business\":\"钢结构\"}]";

    @Test
    public void loggedOutUserCanStillGoBack() {
        server.reply("Industry.getServiceList", 0, "", PROVIDERS);
        IndustryServiceListActivity activity = Robolectric.buildActivity(IndustryServiceListActivity.class).setup().get();
        activity.findViewById(R.id.rl_search).performClick();
        // With no login info, tapping the search bar opens WxLoginActivity instead of the search
        // screen.
        assertEquals(WxLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void providersAreSearchedAndBought() {
        // Logging in first makes the search bar start the search screen rather than the login
        // screen.
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
        server.reply("Industry.getServiceList", 0, "", PROVIDERS);
        IndustryServiceListActivity activity = Robolectric.buildActivity(IndustryServiceListActivity.class).setup().get();
        waitForCalls("Industry.getServiceList", 1);
        RecyclerView list = ((CommonRefreshView) activity.findViewById(R.id.refreshView)).getRecyclerView();
        // Row 1 is the second provider, so its label shows that provider's scope_business.
        assertEquals("钢结构", ((TextView) list.getChildAt(1).findViewById(R.id.tv_label)).getText().toString());
        list.getChildAt(1).findViewById(R.id.tv_gm).performClick();
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(IndustryServiceBuyActivity.class.getName(), buy.getComponent().getClassName());
        // The buy intent carries the provider's id as ServiceId and its corporate_name, not its
        // agent_name, as ServiceName.
        assertEquals("10", buy.getStringExtra("ServiceId"));
        assertEquals("丙公司", buy.getStringExtra("ServiceName"));

        activity.findViewById(R.id.rl_search).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        // Returns RESULT_OK with SearchName 钢. This must trigger a second list request with 钢 as
        // keyword and show 钢 in the search bar.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("SearchName", "钢"));
        // Count 2 means the initial load plus the reload after the search result.
        waitForCalls("Industry.getServiceList", 2);
        assertEquals("钢", server.last("Industry.getServiceList").params.get("keyword"));
        assertEquals("钢", ((TextView) activity.findViewById(R.id.tv_search)).getText().toString());
    }
}
