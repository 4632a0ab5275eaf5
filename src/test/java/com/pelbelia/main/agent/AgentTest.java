/*
 * Drives the three agent-office screens under Robolectric against the scripted server from
 * AppTest. Each test queues JSON replies by service name, builds the activity and waits for the
 * expected calls. It then reads summary fields and list rows through the Views helpers. The last
 * test opens MechanismActivity with and without a "Type" extra and checks which pair of services
 * each mode calls and which views it shows.
 */
package com.pelbelia.main.agent;

import android.content.Intent;
import android.view.View;

import com.pelbelia.AppTest;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.main.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.pelbelia.main.identity.Views.row;
import static com.pelbelia.main.identity.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AgentTest extends AppTest {

    /**
     * Runs before every test so that each screen starts with a logged-in user whose uid is "1".
     */
    @Before
    public void login() {
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
    }

    @Test
    public void theCityAgentOfficeShowsItsSummaryAndItsAreaAndIndustryAgents() {
        // The summary reply sets area_sum to 3, region_name to Hangzhou and reduce_balance to
        // 120.00. The assertions below read these back from tv_qj, tv_content and tv_count, so
        // changing one means changing both.
        server.reply("Agent.getCityAgentInfo", 0, "", "{\"avatar\":\"\",\"user_nicename\":\"Chen\",\"role\":\"市代理\",\"area_sum\":\"3\",\"industry_sum\":\"2\",\"region_name\":\"Hangzhou\",\"reduce_balance\":\"120.00\"}");
        // The two rows carry type 0 and type 2 with different field sets. The assertions read the
        // enterprise and shop counts from row 0 and the service count from row 1, so both kinds of
        // row are checked.
        server.reply("Agent.belongCityAgent", 0, "", "["
                + "{\"type\":0,\"region\":\"West Lake\",\"user_nicename\":\"Lin\",\"enterprise_sum\":\"4\",\"shop_sum\":\"9\",\"reduce_balance\":\"10\"},"
                + "{\"type\":2,\"region\":\"Food\",\"user_nicename\":\"Xu\",\"red_money\":\"5\",\"service_sum\":\"6\"}]");
        CityAgentActivity activity = Robolectric.buildActivity(CityAgentActivity.class).setup().get();
        // The summary and the list are separate requests, so each is waited for on its own before
        // any view is read.
        waitForCalls("Agent.getCityAgentInfo", 1);
        waitForCalls("Agent.belongCityAgent", 1);
        View root = activity.getWindow().getDecorView();
        assertEquals("3", text(root, R.id.tv_qj));
        assertEquals("Hangzhou", text(root, R.id.tv_content));
        assertEquals("120.00", text(root, R.id.tv_count));
        CommonRefreshView list = activity.findViewById(R.id.crv);
        assertEquals("West Lake", text(row(list, 0), R.id.tv_head));
        assertEquals("4", text(row(list, 0), R.id.tv_qyNum));
        assertEquals("9", text(row(list, 0), R.id.tv_sjNum));
        assertEquals("6", text(row(list, 1), R.id.tv_fwsNum));
        // The first list page goes out with p set to "1", so paging starts at 1.
        assertEquals("1", server.last("Agent.belongCityAgent").params.get("p"));
    }

    @Test
    public void anOfficeTheServerRefusesCloses() {
        // A nonzero code with a message makes the screen show that message as a toast and finish.
        // No list reply is queued because only the refusal path is checked.
        server.reply("Agent.getCityAgentInfo", 1001, "您还不是城市代理", "[]");
        CityAgentActivity activity = Robolectric.buildActivity(CityAgentActivity.class).setup().get();
        waitForCalls("Agent.getCityAgentInfo", 1);
        assertEquals("您还不是城市代理", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theIndustryAgentOfficeShowsItsSummaryAndItsAgents() {
        server.reply("Agent.getIndustryAgentInfo", 0, "", "{\"avatar\":\"\",\"user_nicename\":\"Wu\",\"role\":\"行业代理\",\"user_jg_sum\":\"5\",\"user_fws_sum\":\"7\",\"region_name\":\"Food\",\"payment_callback_sum\":\"88\"}");
        server.reply("Agent.belongIndustryAgent", 0, "", "["
                + "{\"user_nicename\":\"He\",\"role\":\"初级\",\"first\":\"1\",\"centre\":\"2\",\"high\":\"3\"},"
                + "{\"user_nicename\":\"Ma\",\"role\":\"高级\",\"first\":\"0\",\"centre\":\"0\",\"high\":\"9\"}]");
        IndustryAgentActivity activity = Robolectric.buildActivity(IndustryAgentActivity.class).setup().get();
        waitForCalls("Agent.getIndustryAgentInfo", 1);
        waitForCalls("Agent.belongIndustryAgent", 1);
        View root = activity.getWindow().getDecorView();
        assertEquals("5", text(root, R.id.tv_jg));
        assertEquals("7", text(root, R.id.tv_fws));
        assertEquals("88", text(root, R.id.tv_count));
        CommonRefreshView list = activity.findViewById(R.id.crv);
        assertEquals("2", text(row(list, 0), R.id.tv_zj));
        assertEquals("高级", text(row(list, 1), R.id.tv_identity));
    }

    @Test
    public void theRegionOfficeAndTheInstitutionOffice() {
        server.reply("Agent.getRegionInfo", 0, "", "{\"avatar\":\"\",\"user_nicename\":\"Gao\",\"role\":\"区代理\",\"reduce_balance\":\"12.5\",\"region_name\":\"Binjiang\",\"shop_sum\":\"8\",\"enterprise_sum\":\"2\"}");
        server.reply("Agent.belongRegion", 0, "", "["
                + "{\"user_nicename\":\"Qian\",\"agentclass\":1,\"agentclass_name\":\"银牌\",\"role\":\"\"},"
                + "{\"user_nicename\":\"Luo\",\"agentclass\":9,\"agentclass_name\":\"\",\"role\":\"服务商\"}]");
        // A "Type" of 2 selects the region mode. That mode calls getRegionInfo and belongRegion,
        // shows ll_qu and prefixes the balance with a yuan sign, so 12.5 becomes "¥12.5".
        MechanismActivity region = Robolectric.buildActivity(MechanismActivity.class, new Intent().putExtra("Type", 2)).setup().get();
        waitForCalls("Agent.getRegionInfo", 1);
        waitForCalls("Agent.belongRegion", 1);
        View root = region.getWindow().getDecorView();
        assertEquals("¥12.5", text(root, R.id.tv_count));
        assertEquals("8", text(root, R.id.tv_sj));
        assertEquals(View.VISIBLE, region.findViewById(R.id.ll_qu).getVisibility());
        CommonRefreshView list = region.findViewById(R.id.crv);
        // Row 0 has agentclass 1 and a filled agentclass_name. Row 1 has agentclass 9, an empty
        // agentclass_name and a filled role. Both rows are checked, so both ways the identity
        // label is filled are covered.
        assertEquals("银牌", text(row(list, 0), R.id.tv_identity));
        assertEquals("服务商", text(row(list, 1), R.id.tv_identity));
        // Proves that region mode never calls the institution summary service.
        assertNull(server.last("Agent.getMechanismInfo"));

        server.reply("Agent.getMechanismInfo", 0, "", "{\"avatar\":\"\",\"user_nicename\":\"Tang\",\"role\":\"机构\",\"user_sum\":\"7\"}");
        server.reply("Agent.belongMechanism", 0, "", "[]");
        // Without the extra, the same activity runs in institution mode. It shows user_sum as the
        // count, puts a fixed label in tv_content and hides ll_qu.
        MechanismActivity mechanism = Robolectric.buildActivity(MechanismActivity.class).setup().get();
        waitForCalls("Agent.getMechanismInfo", 1);
        waitForCalls("Agent.belongMechanism", 1);
        root = mechanism.getWindow().getDecorView();
        assertEquals("7", text(root, R.id.tv_count));
        assertEquals("服务商总数", text(root, R.id.tv_content));
        assertEquals(View.GONE, mechanism.findViewById(R.id.ll_qu).getVisibility());
    }
}
