/*
 * Checks the "more" settings list: what each item opens, the delayed cache-clear toast, the update
 * check and logout. Setup logs in, stores a saved login user and lays out the RecyclerView,
 * because rows are only attached after layout. Items are found by their label text, so the tests
 * do not depend on where each item sits in the list.
 */
package com.pelbelia.main.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.main.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoreActivityTest extends AppTest {

    private MoreActivity activity;
    private RecyclerView rv;

    @Before
    public void open() {
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
        // Stored so the logout test can check that the value is cleared to "".
        SpUtil.getInstance().setStringValue("login_user", "wx1");
        activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
        rv = SettingsTest.laidOut(activity.findViewById(R.id.recyclerView));
    }

    /**
     * Clicks the first laid-out row whose name text equals the label, and fails the test if there
     * is none. Only rows attached by the layout in setup are searched.
     */
    private void tapItem(String name) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (((TextView) rv.getChildAt(i).findViewById(R.id.name)).getText().toString().equals(name)) {
                rv.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no item " + name);
    }

    @Test
    public void itemsOpenTheirScreens() {
        // The adapter holds ten items. A label beyond the laid-out area would not be found by
        // tapItem.
        assertEquals(10, rv.getAdapter().getItemCount());
        tapItem(activity.getString(R.string.setting_auth));
        assertEquals(AuthRealActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tapItem(activity.getString(R.string.setting_black));
        assertEquals(BlackListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_shop_record).performClick();
        assertEquals(GoodsRecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearCacheShowsTheNewSize() {
        tapItem(activity.getString(R.string.setting_clear_cache_2));
        // No toast appears straight after the tap. The main looper has to run for 2000 ms of
        // virtual time before the cache-clear message shows.
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(activity.getString(R.string.setting_clear_cache), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkUpdatePromptsOnlyForANewerVersion() {
        // Two replies for the same service are used in order: the first check sees version 1.1,
        // the second sees 0.9.
        server.reply("Home.getConfig", 0, "", "[{\"apk_ver\":\"1.1\",\"apk_des\":\"修复问题\"}]")
                .reply("Home.getConfig", 0, "", "[{\"apk_ver\":\"0.9\",\"apk_des\":\"\"}]");
        tapItem(activity.getString(R.string.setting_check_update));
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog dialog = shadowOf(prompt);
        // The dialog title carries the new version, and the message is apk_des.
        assertTrue(dialog.getTitle().toString().contains("1.1"));
        assertEquals("修复问题", dialog.getMessage().toString());
        tapItem(activity.getString(R.string.setting_check_update));
        waitForCalls("Home.getConfig", 2);
        // For 0.9 no new dialog is created, so the latest dialog is still the one from the first
        // check.
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void logoutClearsTheLogin() {
        tapItem(activity.getString(R.string.setting_exit));
        assertFalse(CommonAppConfig.getInstance().isLogin());
        // Logout clears the saved login user to "" and finishes the screen.
        assertEquals("", SpUtil.getInstance().getStringValue("login_user"));
        assertTrue(activity.isFinishing());
    }
}
