/*
 * Checks that RouteUtil.forwardUserHome starts UserHomeActivity from the application context. The
 * screen then loads that user's profile through User.getUserHome and shows the nickname and the id
 * with an ID: prefix.
 */
package com.pelbelia.main.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UserHomeActivityTest extends AppTest {

    @Test
    public void forwardUserHomeShowsThatUser() {
        Application app = RuntimeEnvironment.getApplication();
        RouteUtil.forwardUserHome("9");
        // The launch is read from the application shadow because forwardUserHome is called outside
        // any activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), intent.getComponent().getClassName());
        server.reply("User.getUserHome", 0, "", "[{\"id\":\"9\",\"user_nicename\":\"Bo\"}]");
        UserHomeActivity activity = Robolectric.buildActivity(UserHomeActivity.class, intent).setup().get();
        waitForCalls("User.getUserHome", 1);
        // The uid given to forwardUserHome reaches the request as touid.
        assertEquals("9", server.last("User.getUserHome").params.get("touid"));
        assertEquals("Bo", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        assertEquals("ID:9", ((TextView) activity.findViewById(R.id.id_val)).getText().toString());
    }
}
