/*
 * Checks friend scanning and the QR scanner launcher. The scan screen starts matching with the
 * login token, adds one view per matched user, opens that user's home page on tap, and ends
 * matching when it is destroyed. The scanner launcher always asks for a result, and adds a shop
 * extra only when it is given a non-empty value.
 */
package com.pelbelia.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.pelbelia.AppTest;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScanFriendTest extends AppTest {

    @Test
    public void matchedUsersAppearAndOpenTheirHome() {
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
        // The endMatching reply is scripted up front, because it is only requested when the
        // controller destroys the activity at the end of the test.
        server.reply("User.startMatch", 0, "", "[{\"id\":\"5\",\"avatar\":\"http://x/a.png\"},{\"id\":\"6\",\"avatar\":\"http://x/b.png\"}]");
        server.reply("User.endMatching", 0, "", "[]");
        ActivityController<ScanFriendActivity> controller = Robolectric.buildActivity(ScanFriendActivity.class).setup();
        Activity activity = controller.get();
        ViewGroup panel = activity.findViewById(R.id.fl_scan_pannel);
        // Matched users are added to the panel asynchronously, so the test waits until both views
        // are there.
        waitUntil(() -> panel.getChildCount() == 2);
        assertEquals("token", server.last("User.startMatch").params.get("token"));
        panel.getChildAt(1).performClick();
        // The next started activity is read from the application, not from the scan activity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), next.getComponent().getClassName());
        // Child 1 is the second matched user, id "6". The home screen is also told that it was
        // opened from a scan.
        assertEquals("6", next.getStringExtra("toUid"));
        assertTrue(next.getBooleanExtra("fromScan", false));
        controller.destroy();
        waitForCalls("User.endMatching", 1);
    }

    @Test
    public void scannerIsAskedForAResult() {
        Activity caller = Robolectric.buildActivity(QuestionnaireActivity.class).setup().get();
        // An empty string gives a request with the zxing config and no ShopScan extra. A value
        // such as "7" is passed through as ShopScan.
        CaptureActivity2.forward2(caller, "");
        org.robolectric.shadows.ShadowActivity.IntentForResult plain = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(CaptureActivity2.REQUEST_CODE_SCAN, plain.requestCode);
        assertTrue(!plain.intent.hasExtra("ShopScan") && plain.intent.hasExtra("zxingConfig"));
        CaptureActivity2.forward2(caller, "7");
        Intent shop = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals("7", shop.getStringExtra("ShopScan"));
    }
}
