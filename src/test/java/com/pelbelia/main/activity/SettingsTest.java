/*
 * Checks several list and settings screens: the black list, goods record, watch record, hot
 * account, settings and the profile editor. Shared helpers lay out a RecyclerView at a fixed size
 * so its rows exist as child views, then read one TextView per row. The list screens put their
 * RecyclerView inside a refresh view, and the tests read the list from there.
 */
package com.pelbelia.main.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.main.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    @Before
    public void login() {
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
    }

    /**
     * Measures and lays out the RecyclerView at exactly 480 by 1600. RecyclerView attaches row
     * views only during layout, so before this getChildCount is 0. Only rows that fit in 1600
     * pixels are attached.
     */
    static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv;
    }

    /**
     * Lays the list out again on each call, so after the data changes the returned texts show the
     * current rows. Each row must contain a TextView with the given id.
     */
    static List<String> texts(RecyclerView rv, int id) {
        laidOut(rv);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            list.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        }
        return list;
    }

    private static RecyclerView list(android.app.Activity activity) {
        return ((CommonRefreshView) activity.findViewById(R.id.refreshView)).getRecyclerView();
    }

    @Test
    public void blackListRemovesTheTappedUser() {
        server.reply("User.getBlackList", 0, "", "[{\"id\":\"21\",\"user_nicename\":\"Ann\"},{\"id\":\"22\",\"user_nicename\":\"Bob\"}]");
        server.reply("User.setBlack", 0, "已移出黑名单", "[]");
        BlackListActivity activity = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        waitForCalls("User.getBlackList", 1);
        // The first load asks for page "1".
        assertEquals("1", server.last("User.getBlackList").params.get("p"));
        RecyclerView rv = list(activity);
        assertEquals(java.util.Arrays.asList("Ann", "Bob"), texts(rv, R.id.name));

        // Tapping Bob's row opens a confirm dialog, and confirming sends his id "22". The reply's
        // message "已移出黑名单" becomes the toast.
        rv.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitForCalls("User.setBlack", 1);
        assertEquals("22", server.last("User.setBlack").params.get("touid"));
        assertEquals("已移出黑名单", ShadowToast.getTextOfLatestToast());
        // After removal only Ann remains. texts lays the list out again to show this.
        assertEquals(java.util.Arrays.asList("Ann"), texts(rv, R.id.name));
    }

    @Test
    public void goodsRecordListsPricesAndViews() {
        server.reply("User.getGoodsRecord", 0, "", "[{\"name\":\"Tea\",\"des\":\"green\",\"price\":\"12\",\"old_price\":\"20\",\"hits\":\"5\"},"
                + "{\"name\":\"Cup\",\"des\":\"glass\",\"price\":\"8\",\"old_price\":\"\",\"hits\":\"9\"}]");
        GoodsRecordActivity activity = Robolectric.buildActivity(GoodsRecordActivity.class).setup().get();
        waitForCalls("User.getGoodsRecord", 1);
        RecyclerView rv = list(activity);
        assertEquals(java.util.Arrays.asList("Tea", "Cup"), texts(rv, R.id.title));
        // Prices are shown with a "¥" prefix and hits as a view count.
        assertEquals(java.util.Arrays.asList("¥12", "¥8"), texts(rv, R.id.price_now));
        assertEquals(java.util.Arrays.asList("浏览5次", "浏览9次"), texts(rv, R.id.count));
        assertEquals("¥20", ((TextView) rv.getChildAt(0).findViewById(R.id.price_origin)).getText().toString());
        // An empty old_price hides the original-price view as INVISIBLE, not GONE, so the row
        // keeps its space.
        assertEquals(View.INVISIBLE, rv.getChildAt(1).findViewById(R.id.price_origin).getVisibility());
    }

    @Test
    public void watchRecordAndHotAccount() {
        server.reply("Video.getWatchRecord", 0, "", "[{\"title\":\"Cats\",\"thumb\":\"\"},{\"title\":\"Dogs\",\"thumb\":\"\"}]");
        // The coin value "36.5" from the first object of the array is shown as it is.
        server.reply("Video.getHotAccount", 0, "", "[{\"coin\":\"36.5\"}]");
        VideoWatchRecordActivity activity = Robolectric.buildActivity(VideoWatchRecordActivity.class).setup().get();
        waitForCalls("Video.getWatchRecord", 1);
        assertEquals(java.util.Arrays.asList("Cats", "Dogs"), texts(list(activity), R.id.title));

        VideoHotAccountActivity account = Robolectric.buildActivity(VideoHotAccountActivity.class).setup().get();
        waitForCalls("Video.getHotAccount", 1);
        assertEquals("36.5", ((TextView) account.findViewById(R.id.coin)).getText().toString());
    }

    @Test
    public void settingChangePasswordOpensRecovery() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        RecyclerView rv = laidOut(activity.findViewById(R.id.recyclerView));
        // The first row of the settings list opens the register screen in "find" mode.
        rv.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("find", intent.getStringExtra("Type"));
    }

    @Test
    public void editProfileChangesTheNickname() {
        server.reply("User.updateFields", 0, "修改成功", "[]");
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        activity.findViewById(R.id.btn_name).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Confirming with the input left as it is gives the nickname-required toast. The test
        // expects no request yet, since exactly one updateFields call is awaited below.
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        ((TextView) dialog.findViewById(R.id.input)).setText("Neo");
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitForCalls("User.updateFields", 1);
        // The nickname is sent as a JSON object string under "fields".
        assertEquals("{\"user_nicename\":\"Neo\"}", server.last("User.updateFields").params.get("fields"));
        assertEquals("Neo", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        // On success the new name is written both to the screen and to the stored user bean.
        assertEquals("Neo", CommonAppConfig.getInstance().getUserBean().getUserNiceName());
    }
}
