/*
 * Drives the friend-related screens against the scripted fake server and checks both the request
 * parameters and what the screens render. The phone-contacts screen reads a faked contact cursor,
 * sends the cleaned numbers as JSON, and lists the users the server returns. The remark screen
 * reveals an edit control only after its toggle is tapped, then posts the new name and shows it in
 * the row. The friend picker sends the video from its launch intent to the tapped friend. Every
 * test logs in as user "1" first, because the requests carry that login.
 */
package com.pelbelia.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.pelbelia.AppTest;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.main.R;
import com.pelbelia.video.bean.VideoBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FriendsTest extends AppTest {

    /**
     * Two users: Bob (id 5) with no follow flag and Cat (id 6) with isattention 1. The tests below
     * expect Cat's row to read as followed and use the ids to check which user a request targets.
     */
    private static final String FRIENDS = "[{\"id\":\"5\",\"user_nicename\":\"Bob\"},{\"id\":\"6\",\"user_nicename\":\"Cat\",\"isattention\":1}]";

    @Before
    public void login() {
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
    }

    @Test
    public void phoneContactsSendsTheBookAndListsUsers() {
        // The fake cursor answers queries on the phone-data URI, so the activity reads these two
        // contacts in place of a real address book.
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList("display_name", "data1"));
        cursor.setResults(new Object[][]{{"Bob", "+86 138-0000-0001"}, {"Cat", "13800000002"}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, cursor);
        // The reply is scripted before the activity is built, so it is ready when the screen sends
        // its request during setup.
        server.reply("User.getMailList", 0, "", FRIENDS);
        Activity activity = Robolectric.buildActivity(PhoneContactsActivity.class).setup().get();
        waitForCalls("User.getMailList", 1);
        JSONArray sent = JSON.parseArray(server.last("User.getMailList").params.get("mail_list"));
        // The first number "+86 138-0000-0001" arrives as "13800000001", so the country prefix,
        // spaces and dashes are stripped before sending.
        assertEquals("13800000001", sent.getJSONObject(0).getString("phone"));
        assertEquals("Cat", sent.getJSONObject(1).getString("name"));
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Row 1 holds Cat; isattention 1 is what makes tv_follow show the followed label.
        assertEquals("Cat", WalletTest.text(bind(rv, 1), R.id.tv_name));
        assertEquals("已关注", WalletTest.text(bind(rv, 1), R.id.tv_follow));
        // The empty-state text stays hidden while the list has users.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_non).getVisibility());
    }

    @Test
    public void phoneContactsWithNoUsersShowsTheEmptyText() {
        // With "[]" from the server, the list is empty and tv_non must become visible.
        server.reply("User.getMailList", 0, "", "[]");
        Activity activity = Robolectric.buildActivity(PhoneContactsActivity.class).setup().get();
        waitForCalls("User.getMailList", 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_non).getVisibility());
    }

    /**
     * Builds and binds a fresh view holder for one position straight through the adapter, so a row
     * can be read without laying out the RecyclerView. Each call makes a new view, so the two
     * calls in the test above bind position 1 twice.
     */
    static View bind(RecyclerView rv, int position) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder vh = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(vh, position);
        return vh.itemView;
    }

    @Test
    public void contactsNotesSetsARemarkName() {
        server.reply("User.getFriendList", 0, "", FRIENDS);
        Activity activity = Robolectric.buildActivity(ContactsNotesActivity.class).setup().get();
        waitForCalls("User.getFriendList", 1);
        TextView toggle = activity.findViewById(R.id.tv_setting_remark);
        // Before the toggle, the remark control in each row is hidden; tapping the toggle changes
        // its label and reveals it.
        assertEquals("设置备注名", toggle.getText().toString());
        View row = WalletTest.row(activity, 0);
        assertEquals(View.GONE, row.findViewById(R.id.tv_remark).getVisibility());
        toggle.performClick();
        assertEquals("完成", toggle.getText().toString());
        // The row is looked up again after the toggle, so the assertions read the row as it is
        // shown now.
        row = WalletTest.row(activity, 0);
        assertEquals("Bob", WalletTest.text(row, R.id.tv_name));
        row.findViewById(R.id.tv_remark).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText("");
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Empty input is rejected with a toast before any request. The valid name is set only
        // after this, so exactly one setRemarkName call is expected.
        assertEquals("请输入备注名", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.input)).setText("老王");
        server.reply("User.setRemarkName", 0, "", "[]");
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitForCalls("User.setRemarkName", 1);
        // touid is Bob's id, because row 0 was tapped.
        assertEquals("5", server.last("User.setRemarkName").params.get("touid"));
        assertEquals("老王", server.last("User.setRemarkName").params.get("name"));
        // After the request succeeds, the row shows the remark in place of the nickname.
        assertEquals("老王", WalletTest.text(WalletTest.row(activity, 0), R.id.tv_name));
    }

    @Test
    public void myFriendListSendsTheVideoToTheTappedFriend() {
        server.reply("User.getFriendList", 0, "", FRIENDS);
        VideoBean video = new VideoBean();
        video.setId("99");
        // The video travels in the "videoBean" extra; its id "99" must reappear as videoid in the
        // request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFriendListActivity.class).putExtra("videoBean", video);
        Activity activity = Robolectric.buildActivity(MyFriendListActivity.class, intent).setup().get();
        waitForCalls("User.getFriendList", 1);
        // Row 1 is Cat (id 6). Tapping it opens a confirm dialog, and only the dialog's confirm
        // button sends the video.
        WalletTest.row(activity, 1).performClick();
        server.reply("Video.sendVideoToFriend", 0, "", "[]");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitForCalls("Video.sendVideoToFriend", 1);
        assertEquals("6", server.last("Video.sendVideoToFriend").params.get("touid"));
        assertEquals("99", server.last("Video.sendVideoToFriend").params.get("videoid"));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
    }
}
