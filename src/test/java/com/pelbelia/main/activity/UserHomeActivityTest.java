package com.pelbelia.main.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.main.R;
import com.pelbelia.video.activity.VideoPlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UserHomeActivityTest extends AppTest {

    @Test
    public void showsTheUserAndTheirVideos() {
        server.reply("User.getUserHome", 0, "", "[{\"id\":\"7\",\"user_nicename\":\"Lily\",\"avatar\":\"\"}]");
        server.reply("Video.getHomeVideo", 0, "", "[{\"id\":\"1\",\"title\":\"walk\"},{\"id\":\"2\",\"title\":\"swim\"}]");
        RouteUtil.forwardUserHome("7");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UserHomeActivity activity = Robolectric.buildActivity(UserHomeActivity.class, intent).setup().get();
        waitForCalls("Video.getHomeVideo", 1);
        waitForCalls("User.getUserHome", 1);
        assertEquals("7", server.last("User.getUserHome").params.get("touid"));
        assertEquals("7", server.last("Video.getHomeVideo").params.get("touid"));
        assertEquals("Lily", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        assertEquals("ID:7", ((TextView) activity.findViewById(R.id.id_val)).getText().toString());
        RecyclerView grid = ((CommonRefreshView) activity.findViewById(R.id.refreshView)).getRecyclerView();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("swim", ((TextView) grid.getChildAt(1).findViewById(R.id.title)).getText().toString());
        grid.getChildAt(1).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("videoPosition", -1));
    }
}
