package com.tingshen.jizan.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class LauncherActivityTest extends AppTest {

    @Test
    public void startShowsTheMainScreen() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertNotNull(pager.getAdapter());
    }

    @Test
    public void tappingATabShowsItsPage() {
        server.reply("Merchant.getCityMerchant", 0, "", "[{\"id\":\"1\",\"shop_name\":\"Tea house\"},{\"id\":\"2\",\"shop_name\":\"Noodle bar\"}]");
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        RadioGroup tabs = activity.findViewById(R.id.tab_group);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("同城".equals(((RadioButton) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        waitForCalls("Merchant.getCityMerchant", 1);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(pager.getCurrentItem() + 1, tabs.getCheckedRadioButtonId());
        RecyclerView rv = activity.findViewById(R.id.rv);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Tea house", ((TextView) rv.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }
}
