/*
 * Exercises the oil card screens under Robolectric against the fake server provided by AppTest.
 * Each test queues replies by service name, builds an activity and waits for the expected number
 * of calls. It then checks the views, the recorded request parameters and the share parameters
 * last captured by Platform. A login with a nickname is set before every test. The myCards helper
 * keeps its activity controller in a field so a test can recreate that activity later.
 */
package com.pelbelia.main.oil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.main.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.sharesdk.framework.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OilCardTest extends AppTest {

    @Before
    public void login() {
        // Sets uid "1" with a token; the nickname set below is the name the poster dialog later
        // shows.
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
        UserBean user = new UserBean();
        user.setUserNiceName("小明");
        CommonAppConfig.getInstance().setUserBean(user);
    }

    /**
     * Queues replies for both calls the screen makes on start, builds it, and blocks until the
     * welfare centre call has been seen once. Total and used are spliced as strings into the reply
     * JSON.
     */
    private Activity myCards(String total, String used) {
        server.reply("Oil.getTuanYouPoints", 0, "", "{}")
                .reply("User.getWelfareCenter", 0, "", "{\"oil_card_total\":\"" + total + "\",\"oilcard\":\"" + used + "\",\"card_coupon\":\"30\"}");
        mCards = Robolectric.buildActivity(MyOilCardActivity.class).setup();
        waitForCalls("User.getWelfareCenter", 1);
        return mCards.get();
    }

    /**
     * Set by myCards so the poster test can recreate the same activity after a configuration
     * change.
     */
    private ActivityController<MyOilCardActivity> mCards;

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void myCardsShowCountsAndShareTheCardNumberAsText() {
        Activity activity = myCards("5", "2");
        // The remaining count is total minus used, so 5 and 2 give 3.
        assertEquals("3", text(activity, R.id.tv_have));
        assertEquals("2", text(activity, R.id.tv_use));
        assertEquals("30", text(activity, R.id.tv_oil));

        server.reply("Oil.getOilCardShareInfo", 0, "", "{\"card_number\":\"YK888\"}");
        activity.findViewById(R.id.tv_share_text).performClick();
        waitForCalls("Oil.getOilCardShareInfo", 1);
        // Text sharing sends type 1, while the poster share below sends type 2.
        assertEquals("1", server.last("Oil.getOilCardShareInfo").params.get("type"));
        assertEquals("YK888", Platform.getLastShareParams().get("text"));
        assertEquals(Platform.SHARE_TEXT, Platform.getLastShareParams().getShareType());
    }

    @Test
    public void posterShareSendsTheImageAndReloadsTheCounts() {
        FragmentActivity activity = (FragmentActivity) myCards("1", "0");
        server.reply("Oil.getOilCardShareInfo", 0, "", "{\"card_number\":\"YK9\"}")
                .reply("Oil.shareOilCardImg", 0, "", "[]");
        activity.findViewById(R.id.tv_share_pic).performClick();
        waitForCalls("Oil.getOilCardShareInfo", 1);
        assertEquals("2", server.last("Oil.getOilCardShareInfo").params.get("type"));
        OilCardShareDialog dialog = (OilCardShareDialog) activity.getSupportFragmentManager().findFragmentByTag("OilCardShareDialog");
        assertNotNull(dialog);
        // Draining the main looper lets the dialog finish showing before the activity is
        // recreated.
        shadowOf(Looper.getMainLooper()).idle();
        // turned while the poster shows
        activity = mCards.recreate().get();
        // After recreation the dialog is looked up again by its tag, since the earlier reference
        // was attached to the old activity. The name check shows the nickname is still filled in
        // after the restore.
        dialog = (OilCardShareDialog) activity.getSupportFragmentManager().findFragmentByTag("OilCardShareDialog");
        assertEquals("小明", ((TextView) dialog.getDialog().findViewById(R.id.tv_name)).getText().toString());

        dialog.getDialog().findViewById(R.id.tv_share).performClick();
        waitForCalls("Oil.shareOilCardImg", 1);
        assertEquals("YK9", server.last("Oil.shareOilCardImg").params.get("card_number"));
        assertEquals(Platform.SHARE_IMAGE, Platform.getLastShareParams().getShareType());
        assertTrue(new File((String) Platform.getLastShareParams().get("imagePath")).exists());
        // Three welfare centre calls are expected: the first start, the recreated start, and the
        // reload after the image share.
        waitForCalls("User.getWelfareCenter", 3);
    }

    @Test
    public void withoutCardsSharingIsRefused() {
        // A total equal to used leaves 0 cards, so the click shows a refusal dialog and no share
        // info request is sent.
        Activity activity = myCards("2", "2");
        activity.findViewById(R.id.tv_share_pic).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您没有油卡，无法分享！", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        assertEquals(0, server.calls().stream().filter(c -> c.service.equals("Oil.getOilCardShareInfo")).count());
    }

    @Test
    public void scannedCardIsBoundAndTheRewardShown() {
        server.reply("Oil.bindUserOilCard", 0, "", "{\"money\":5}");
        // OilCardType 1 makes the screen call bindUserOilCard. The next test omits the extra and
        // gets bindUserOilCard2.
        Intent intent = new Intent().putExtra("OilCard", "C123").putExtra("OilCardType", 1);
        Activity activity = Robolectric.buildActivity(OilCardScanResultActivity.class, intent).setup().get();
        waitForCalls("Oil.bindUserOilCard", 1);
        assertEquals("C123", server.last("Oil.bindUserOilCard").params.get("card_number"));
        assertEquals("绑定成功！", text(activity, R.id.tv_state));
        // The money value 5 is shown as 5.0, so the reward is formatted as a decimal number.
        assertTrue(text(activity, R.id.tv_content).contains("恭喜获得5.0红包"));
    }

    @Test
    public void secondBindWayFailsWithTheServerMessageOrClosesOn700() {
        // Two replies queued for one service are used in order, one per activity start. Code 1001
        // puts the server message in the view, and code 700 shows it as a toast and closes the
        // screen.
        server.reply("Oil.bindUserOilCard2", 1001, "卡号无效", "{}")
                .reply("Oil.bindUserOilCard2", 700, "已绑定过", "{}");
        Intent intent = new Intent().putExtra("OilCard", "C1");
        Activity activity = Robolectric.buildActivity(OilCardScanResultActivity.class, intent).setup().get();
        waitForCalls("Oil.bindUserOilCard2", 1);
        assertEquals("绑定失败！", text(activity, R.id.tv_state));
        assertEquals("卡号无效", text(activity, R.id.tv_content));

        activity = Robolectric.buildActivity(OilCardScanResultActivity.class, intent).setup().get();
        waitForCalls("Oil.bindUserOilCard2", 2);
        assertEquals("已绑定过", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recordListsTheRefuels() {
        server.reply("Oil.getOilRecord", 0, "", "[{\"gasName\":\"中石化一站\",\"oilNo\":\"92#\",\"money\":\"200\",\"addtime\":\"2020-01-01\"},"
                + "{\"gasName\":\"中石油二站\",\"oilNo\":\"95#\",\"money\":\"150\",\"addtime\":\"2020-01-02\"}]");
        Activity activity = Robolectric.buildActivity(OilRecordActivity.class).setup().get();
        waitForCalls("Oil.getOilRecord", 1);
        RecyclerView rv = ((CommonRefreshView) activity.findViewById(R.id.refreshView)).getRecyclerView();
        // Measuring and laying out the list creates its row views, so that getChildAt can read the
        // second row.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Row text is the station name and oil number joined by two spaces, and the amount gets a
        // ¥ prefix.
        assertEquals("中石油二站  95#", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("¥150", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_money)).getText().toString());
    }
}
