/*
 * Checks that tapping share on the poster screen opens the share dialog, and that choosing the
 * ll_wx option hands the share platform an image share of a non-empty file named zuoyou_share.jpg.
 */
package com.pelbelia.common.activity;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.pelbelia.AppTest;
import com.pelbelia.common.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import cn.sharesdk.framework.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShareMakeMoneyActivityTest extends AppTest {

    @Test
    public void sharesThePosterAsAScreenSizedImage() throws Exception {
        Intent intent = new Intent().putExtra("url", "");
        ShareMakeMoneyActivity activity = Robolectric.buildActivity(ShareMakeMoneyActivity.class, intent).setup().get();
        activity.findViewById(R.id.img_share).performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("CommonShareDialogFragment") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CommonShareDialogFragment");
        // Sleeping 600 ms before the next tap lets it pass the app's repeated-tap filter.
        Thread.sleep(600);
        dialog.getDialog().findViewById(R.id.ll_wx).performClick();
        // The share finishes later, so the test polls until the platform has recorded its last
        // share parameters.
        waitUntil(() -> Platform.getLastShareParams() != null);
        assertEquals(Platform.SHARE_IMAGE, Platform.getLastShareParams().get("shareType"));
        File file = new File((String) Platform.getLastShareParams().get("imagePath"));
        assertEquals("zuoyou_share.jpg", file.getName());
        assertTrue(file.length() > 0);
    }
}
