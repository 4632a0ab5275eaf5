/*
 * Tests the shareholder hub and the "my shareholding" screen. The hub shows or hides its
 * management entry according to the "userType" extra. The info screen shows one shop at a time,
 * chosen from a horizontal tab list. The selected shop's share_id and shop_id then go to the bonus
 * and merchant pages, and the recommender is shown in a dialog fragment that must survive
 * recreation. The tab list is really measured and laid out here, because
 * findViewHolderForAdapterPosition finds only holders that a layout pass has attached.
 */
package com.pelbelia.main.identity;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.main.R;
import com.pelbelia.main.view.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.pelbelia.main.Taps.tap;
import static com.pelbelia.main.identity.Views.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ShareholderHubTest extends AppTest {

    @Before
    public void login() {
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
    }

    @Test
    public void theHubHidesManagementFromPlainShareholders() {
        ShareholderIndexActivity shareholder = Robolectric.buildActivity(ShareholderIndexActivity.class,
                new Intent().putExtra("userType", 8)).setup().get();
        // With userType 8 the open-shareholder entry is hidden, while the recommend entry still
        // opens the recommend list.
        assertEquals(View.GONE, shareholder.findViewById(R.id.rl_open).getVisibility());
        tap(shareholder.findViewById(R.id.rl_recommend));
        assertEquals(ShareholderRecommendListActivity.class.getName(),
                shadowOf(shareholder).getNextStartedActivity().getComponent().getClassName());

        ShareholderIndexActivity merchant = Robolectric.buildActivity(ShareholderIndexActivity.class,
                new Intent().putExtra("userType", 1)).setup().get();
        // With userType 1 the open entry is visible and opens ShareholderOpenActivity.
        tap(merchant.findViewById(R.id.rl_open));
        assertEquals(ShareholderOpenActivity.class.getName(),
                shadowOf(merchant).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myShareholdingsByShop() {
        // Two shares (Shop A, Shop B) and a recommender. The mobile 13912345678 must be shown
        // masked as 139****5678: the first 3 and last 4 digits are kept and the middle 4 replaced.
        server.reply("Shareholder.getShareholderMyInfo", 0, "", "{\"invitation\":{\"user_nicename\":\"Sun\",\"mobile\":\"13912345678\",\"share_list\":[{\"shop_id\":\"3\",\"shop_name\":\"Shop C\"}]},"
                + "\"share\":[{\"share_id\":\"s1\",\"shop_id\":\"1\",\"shop_nicename\":\"Shop A\",\"bonus\":\"5\",\"bonus_money\":\"10\"},"
                + "{\"share_id\":\"s2\",\"shop_id\":\"2\",\"shop_nicename\":\"Shop B\",\"bonus\":\"8\",\"bonus_money\":\"20\"}]}");
        ActivityController<ShareholderMyInfoActivity> controller = Robolectric.buildActivity(ShareholderMyInfoActivity.class).setup();
        ShareholderMyInfoActivity activity = controller.get();
        waitForCalls("Shareholder.getShareholderMyInfo", 1);
        RecyclerView tabs = activity.findViewById(R.id.rv);
        // Without measure and layout the RecyclerView has no attached holders, and
        // findViewHolderForAdapterPosition would return null.
        layout(tabs);
        assertEquals("Shop A", text(activity.getWindow().getDecorView(), R.id.tv_name));
        // Taps the first child of the second tab's fl_root to select Shop B. The list is laid out
        // again so the change is applied before the page is read.
        tap(((FrameLayout) tabs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fl_root)).getChildAt(0));
        layout(tabs);
        assertEquals("Shop B", text(activity.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("8", text(activity.getWindow().getDecorView(), R.id.tv_bonus));
        tap(activity.findViewById(R.id.ll_bonus));
        // The bonus page receives the selected share's share_id (s2). The merchant page receives
        // its shop_id (2).
        assertEquals("s2", shadowOf(activity).getNextStartedActivity().getStringExtra("ShareholderId"));
        tap(activity.findViewById(R.id.rl_info));
        assertEquals("2", shadowOf(activity).getNextStartedActivity().getStringExtra("merchantId"));

        tap(activity.findViewById(R.id.ll_recommend));
        // DialogFragment.show only commits a transaction. Executing pending transactions adds the
        // fragment so findFragmentByTag can find it.
        activity.getSupportFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ShareholderMyRecommendDialog");
        assertEquals("139****5678", ((TextView) dialog.getDialog().findViewById(R.id.tv_phone)).getText().toString());
        // turned while the dialog shows
        dialog = (DialogFragment) controller.recreate().get().getSupportFragmentManager().findFragmentByTag("ShareholderMyRecommendDialog");
        assertEquals("139****5678", ((TextView) dialog.getDialog().findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void withoutARecommenderTheLinkSaysSo() {
        // The reply has no invitation object. Tapping the recommend entry must then toast instead
        // of opening the dialog.
        server.reply("Shareholder.getShareholderMyInfo", 0, "", "{\"share\":[{\"share_id\":\"s1\",\"shop_id\":\"1\",\"shop_nicename\":\"Shop A\"}]}");
        ShareholderMyInfoActivity activity = Robolectric.buildActivity(ShareholderMyInfoActivity.class).setup().get();
        waitForCalls("Shareholder.getShareholderMyInfo", 1);
        tap(activity.findViewById(R.id.ll_recommend));
        assertEquals("暂无推荐人", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Forces an exact 1080×300 measure and layout so the list creates and binds holders for its
     * visible tabs.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 300);
    }
}
