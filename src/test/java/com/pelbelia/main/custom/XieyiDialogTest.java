/*
 * Shows the agreement dialog on a bare FragmentActivity and checks its two clicks. The agreement
 * link starts a page whose "url" extra is the service-agreement path appended to
 * CommonAppConfig.HOST, and the agree button starts AuthActivity.
 */
package com.pelbelia.main.custom;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.pelbelia.AppTest;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.AuthActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class XieyiDialogTest extends AppTest {

    @Test
    public void agreementLinksThePageAndAgreeingOpensAuthentication() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        XieyiDialog dialog = new XieyiDialog();
        dialog.show(activity.getSupportFragmentManager(), "XieyiDialog");
        // Idling the main looper lets the fragment transaction from show() run, so getDialog()
        // returns the shown dialog.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getDialog().findViewById(R.id.tv_xieyi).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonAppConfig.HOST + "/index.php?g=Appapi&m=Shoppings&a=serviceAgreement", page.getStringExtra("url"));

        // getNextStartedActivity removes each intent as it reads it, so this reads the second
        // start and not the agreement page again.
        dialog.getDialog().findViewById(R.id.tv_agree).performClick();
        assertEquals(AuthActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
