/*
 * A single Robolectric test that starts LauncherActivity, with the recommend feed answered by two
 * videos. It checks that the first request asks for page 1, that the six tab labels appear in
 * order, which button is checked, and that the feed's first row shows the first video's title and
 * author.
 */
package com.tingshen.jizan.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class LauncherPagesTest extends AppTest {

    /**
     * Two videos: "first video" by Ann and "second video" by Bob.
     */
    static final String VIDEOS = "[{\"id\":\"1\",\"title\":\"first video\",\"href\":\"\",\"userinfo\":{\"id\":\"5\",\"user_nicename\":\"Ann\"}},"
            + "{\"id\":\"2\",\"title\":\"second video\",\"href\":\"\",\"userinfo\":{\"id\":\"6\",\"user_nicename\":\"Bob\"}}]";

    @Test
    public void startShowsTheTabsAndTheRecommendFeed() {
        server.reply("Video.getRecommendVideos", 0, "", VIDEOS);
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        waitForCalls("Video.getRecommendVideos", 1);
        assertEquals("1", server.last("Video.getRecommendVideos").params.get("p"));
        RadioGroup tabs = activity.findViewById(R.id.tab_group);
        String[] titles = {"推荐", "关注", "同城", "商城", "发现", "我的"};
        assertEquals(titles.length, tabs.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((RadioButton) tabs.getChildAt(i)).getText().toString());
        }
        // Compares the checked button's view id with 1. This is an id value, not a position in the
        // group.
        assertEquals(1, tabs.getCheckedRadioButtonId());
        RecyclerView feed = activity.findViewById(R.id.recyclerView);
        assertEquals(2, feed.getAdapter().getItemCount());
        // Row 0 is the first laid-out child of the RecyclerView, which holds the first video.
        assertEquals("first video", ((TextView) feed.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Ann", ((TextView) feed.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }
}
