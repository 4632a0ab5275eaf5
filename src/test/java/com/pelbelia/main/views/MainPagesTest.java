/*
 * Checks the launcher's tab pages, reached through PageTest's start and openTab. Scrolling the
 * recommend feed reports watch time for the video left behind. The attention page holds two lists,
 * friends and follow, found in order by all. The follow list opens the player with a position and
 * storage key, and grows when a VideoInsertListEvent names that key. The find-friends page
 * searches on each new key, shows a QR code for a logged-in user, and opens contacts only once
 * READ_CONTACTS is granted.
 */
package com.pelbelia.main.views;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.main.R;
import com.pelbelia.video.activity.VideoPlayActivity;
import com.pelbelia.video.event.VideoInsertListEvent;
import com.pelbelia.video.utils.VideoStorge;
import com.tingshen.jizan.activity.LauncherActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main-tab pages, each reached by its tab of the main screen.
 */
public class MainPagesTest extends PageTest {

    /**
     * Builds a JSON array of videos with the given ids. A length above 1 means an element already
     * follows the opening "[", so a comma is needed. Every video shares the same user info and an
     * empty href.
     */
    private static String videos(String... ids) {
        StringBuilder sb = new StringBuilder("[");
        for (String id : ids) {
            sb.append(sb.length() > 1 ? "," : "").append("{\"id\":\"").append(id).append("\",\"title\":\"video ").append(id)
                    .append("\",\"href\":\"\",\"userinfo\":{\"id\":\"5\",\"user_nicename\":\"Ann\"}}");
        }
        return sb.append("]").toString();
    }

    @Test
    public void recommendReportsWatchTimeAndItsTaskNeedsLogin() {
        server.reply("Video.getRecommendVideos", 0, "", videos("1", "2"));
        LauncherActivity activity = start();
        waitForCalls("Video.getRecommendVideos", 1);
        RecyclerView feed = activity.findViewById(R.id.recyclerView);
        // Moving to item 1 leaves video 1, which is then reported with videoid "1" and isend "0".
        feed.smoothScrollToPosition(1);
        waitForCalls("Video.addBrowseTime", 1);
        assertEquals("1", server.last("Video.addBrowseTime").params.get("videoid"));
        assertEquals("0", server.last("Video.addBrowseTime").params.get("isend"));
        // Tapping the task entry with no login starts LoginActivity.
        activity.findViewById(R.id.rl_task).performClick();
        assertEquals("com.pelbelia.main.activity.LoginActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void attentionShowsFriendsAndFollowVideosAndOpensThePlayer() {
        server.reply("Video.getFriendVideo", 0, "", videos("1", "2"));
        server.reply("Video.getAttentionVideo", 0, "", videos("3", "4"));
        LauncherActivity activity = openTab("关注");
        waitForCalls("Video.getFriendVideo", 1);
        // The indicator's parent is taken as the page. all collects the views of the given type in
        // tree order, so index 0 is the friends list and index 1 the follow list.
        View page = (View) activity.findViewById(R.id.indicator).getParent();
        List<CommonRefreshView> lists = all(page, CommonRefreshView.class, new ArrayList<>());
        RecyclerView grid = lists.get(0).getRecyclerView();
        frame();
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("video 2", text(grid.getChildAt(1), R.id.title));

        // The second indicator tab switches to the follow list, which triggers its own
        // Video.getAttentionVideo request.
        all(activity.findViewById(R.id.indicator), TextView.class, new ArrayList<>()).get(1).performClick();
        waitForCalls("Video.getAttentionVideo", 1);
        RecyclerView follow = all(page, CommonRefreshView.class, new ArrayList<>()).get(1).getRecyclerView();
        frame();
        assertEquals("video 3", text(follow.getChildAt(0), R.id.title));
        follow.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        // The tapped child's index becomes videoPosition, and the list's storage key is passed as
        // videoKey.
        assertEquals(1, intent.getIntExtra("videoPosition", -1));
        assertEquals("videoHomeFollow", intent.getStringExtra("videoKey"));

        // Appends a copy of the first video to the stored list and posts the insert event. The
        // adapter count goes from 2 to 3.
        List list = VideoStorge.getInstance().get("videoHomeFollow");
        list.add(list.get(0));
        EventBus.getDefault().post(new VideoInsertListEvent("videoHomeFollow", 2, 1));
        waitUntil(() -> true);
        assertEquals(3, follow.getAdapter().getItemCount());
    }

    @Test
    public void findFriendsSearchesEachNewKey() {
        server.reply("Home.search", 0, "", "[{\"id\":\"7\",\"user_nicename\":\"Lily\"},{\"id\":\"8\",\"user_nicename\":\"Lisa\"}]");
        LauncherActivity activity = openTab("发现");
        EditText edit = activity.findViewById(R.id.edit);
        edit.setText("li");
        // An editor action starts the search. Each new key is sent as its own request, starting at
        // p "1".
        edit.onEditorAction(EditorInfo.IME_ACTION_UNSPECIFIED);
        waitForCalls("Home.search", 1);
        assertEquals("li", server.last("Home.search").params.get("key"));
        assertEquals("1", server.last("Home.search").params.get("p"));
        RecyclerView results = ((CommonRefreshView) activity.findViewById(R.id.fl_container).findViewById(R.id.refreshView)).getRecyclerView();
        assertEquals(2, results.getAdapter().getItemCount());
        edit.setText("lu");
        edit.onEditorAction(EditorInfo.IME_ACTION_UNSPECIFIED);
        waitForCalls("Home.search", 2);
        assertEquals("lu", server.last("Home.search").params.get("key"));
    }

    @Test
    public void findFriendsShowsMyQrCode() {
        // Logged in so the QR dialog has a user to encode.
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
        LauncherActivity activity = openTab("发现");
        activity.findViewById(R.id.ll_qr).performClick();
        waitUntil(() -> true);
        DialogFragment qr = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("QRFragment");
        ImageView image = qr.getDialog().findViewById(R.id.img_qr);
        assertNotNull(image.getDrawable());
        // A drawable with positive width shows an image was actually produced.
        assertTrue(image.getDrawable().getIntrinsicWidth() > 0);
    }
    @Test
    public void findFriendsOpensContactsOnlyWithThePermission() throws Exception {
        LauncherActivity activity = openTab("发现");
        // With the permission denied, the tap starts only the system permission request. The null
        // check shows nothing else started.
        shadowOf(activity.getApplication()).denyPermissions(android.Manifest.permission.READ_CONTACTS);
        activity.findViewById(R.id.ll_contacts).performClick();
        waitUntil(() -> true);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        org.junit.Assert.assertNull(shadowOf(activity).getNextStartedActivity());
        // Once granted, the same tap opens the contacts screen.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        Thread.sleep(600);
        activity.findViewById(R.id.ll_contacts).performClick();
        waitUntil(() -> true);
        assertEquals("com.pelbelia.main.activity.PhoneContactsActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
