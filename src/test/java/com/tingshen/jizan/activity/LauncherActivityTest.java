package com.tingshen.jizan.activity;

import android.support.v4.view.ViewPager;

import com.pelbelia.AppTest;
import com.pelbelia.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertNotNull;

public class LauncherActivityTest extends AppTest {

    @Test
    public void startShowsTheMainScreen() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertNotNull(pager.getAdapter());
    }
}
