/*
 * Checks that ARouter paths open the expected activities. Navigating from a bare Activity only
 * records the intent in Robolectric's shadow, and the test reads the target class and extras from
 * that intent.
 */
package com.tingshen.jizan.activity;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelbelia.AppTest;
import com.pelbelia.main.activity.LabelDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RoutesTest extends AppTest {

    @Test
    public void routesOfTheTreeOpenTheirScreens() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/main/LabelDetailActivity").withInt("videoLabelID", 3).navigation(activity);
        // getNextStartedActivity removes the intent it returns, so the next call reads the second
        // navigation's intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LabelDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("videoLabelID", 0));
        ARouter.getInstance().build("/app/LauncherActivity").navigation(activity);
        assertEquals(LauncherActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
