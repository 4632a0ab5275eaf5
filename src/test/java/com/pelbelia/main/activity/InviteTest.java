/*
 * Checks the invitation screen and the referral list. The invite action string must resolve to the
 * invitation activity, which shows the server's invitation code and opens the share screen with
 * the poster URL. The referral screen fills its team count and member rows from one reply, and
 * tapping the recommender opens a dialog with a masked phone number.
 */
package com.pelbelia.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelia.AppTest;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.ShareMakeMoneyActivity;
import com.pelbelia.main.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class InviteTest extends AppTest {

    @Before
    public void login() {
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
    }

    @Test
    public void inviteActionOpensTheInvitationWithItsCodeAndPoster() {
        // An implicit intent; resolving it through the package manager checks that the manifest
        // maps this action to InvitationActivity.
        Intent action = new Intent("com.tingshen.jizan.activity.inv");
        assertEquals(InvitationActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(action, 0).activityInfo.name);
        server.reply("User.getInvitationInfo", 0, "", "{\"invitation_code\":\"AB12\",\"qr\":\"http://x/qr.png\",\"poster\":\"http://x/p.png\"}");
        Activity activity = Robolectric.buildActivity(InvitationActivity.class, action).setup().get();
        waitForCalls("User.getInvitationInfo", 1);
        assertEquals("AB12", WalletTest.text(activity.getWindow().getDecorView(), R.id.tv_code));
        activity.findViewById(R.id.tv_share).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareMakeMoneyActivity.class.getName(), next.getComponent().getClassName());
        // The share screen gets the poster URL, not the qr URL, in its "url" extra.
        assertEquals("http://x/p.png", next.getStringExtra("url"));
    }

    @Test
    public void myRecommendListsMembersAndShowsTheRecommender() {
        server.reply("User.getMyRecommend", 0, "", "{\"user_nicename\":\"Ann\",\"team\":2,"
                + "\"my_recommender\":{\"user_nicename\":\"Boss\",\"mobile\":\"13812345678\",\"nickname\":\"盟主\"},"
                + "\"data\":[{\"user_nicename\":\"Bob\",\"nickname\":\"群主\"},{\"user_nicename\":\"Cat\",\"nickname\":\"普通会员\"}]}");
        Activity activity = Robolectric.buildActivity(MyRecommendActivity.class).setup().get();
        waitForCalls("User.getMyRecommend", 1);
        View root = activity.getWindow().getDecorView();
        // The team count 2 from the reply is shown with its label prefix.
        assertEquals("下级人数：2", WalletTest.text(root, R.id.tv_team));
        ViewGroup list = activity.findViewById(R.id.ll_list);
        // One child view is added per entry in "data", in order: Bob, then Cat.
        assertEquals(2, list.getChildCount());
        assertEquals("Cat", WalletTest.text(list.getChildAt(1), R.id.tv_name));
        assertEquals("群主", WalletTest.text(list.getChildAt(0), R.id.tv_memberType));
        activity.findViewById(R.id.tv_recommender).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // "13812345678" is shown as "138****5678": the first three and last four digits are kept
        // and the middle four are masked.
        assertEquals("138****5678", WalletTest.text(dialog.getWindow().getDecorView(), R.id.tv_phone));
    }
}
