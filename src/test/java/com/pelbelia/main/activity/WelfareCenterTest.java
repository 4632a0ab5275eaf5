/*
 * Checks the welfare centre screen for a store owner and for an ordinary member, and that a failed
 * profile load toasts the server message and closes the screen. The user helper builds the
 * User.getUsersFastMouth reply, varying only the type field.
 */
package com.pelbelia.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelbelia.AppTest;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.main.R;
import com.pelbelia.main.Taps;
import com.pelbelia.main.agent.MechanismActivity;
import com.pelbelia.main.money.RechargeOrBuyActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelfareCenterTest extends AppTest {

    /**
     * Profile reply with fixed balances. Type 4 is the store owner below and type 0 the ordinary
     * member.
     */
    private static String user(int type) {
        return "{\"avatar\":\"\",\"user_nicename\":\"Ann\",\"name\":\"店主\",\"integral\":\"20.00\",\"balance\":\"7.50\","
                + "\"account_money\":\"3.00\",\"initial_integral\":\"25\",\"surplus_integral\":\"100\",\"type\":" + type + "}";
    }

    @Before
    public void login() {
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
    }

    @Test
    public void storeOwnerSeesBalancesAndOpensHisRights() throws Exception {
        server.reply("User.getUsersFastMouth", 0, "", user(4));
        Activity activity = Robolectric.buildActivity(WelfareCenterActivity.class).setup().get();
        waitForCalls("User.getUsersFastMouth", 1);
        View root = activity.getWindow().getDecorView();
        assertEquals("Ann", WalletTest.text(root, R.id.tv_name));
        // integral 20.00 is shown as ¥20, while balance 7.50 keeps its decimals.
        assertEquals("¥20", WalletTest.text(root, R.id.tv_red_packet));
        assertEquals("7.50", WalletTest.text(root, R.id.tv_balance));
        assertEquals("我的权益", WalletTest.text(root, R.id.tv_upgrade));
        // The progress bar reads 25 for this profile.
        assertEquals(25, ((android.widget.ProgressBar) activity.findViewById(R.id.percent_indicator)).getProgress());

        activity.findViewById(R.id.tv_upgrade).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MechanismActivity.class.getName(), next.getComponent().getClassName());
        // For a store owner the upgrade button opens MechanismActivity with Type 1.
        assertEquals(1, next.getIntExtra("Type", 0));
        Taps.tap(activity.findViewById(R.id.rl_recharge));
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargeOrBuyActivity.class.getName(), next.getComponent().getClassName());
        // The recharge screen receives surplus_integral 100 as MaxRedPacket and account_money 3.00
        // as AccountMoney.
        assertEquals(100.0, next.getDoubleExtra("MaxRedPacket", 0), 0);
        assertEquals(3.0, next.getDoubleExtra("AccountMoney", 0), 0);
        Taps.tap(activity.findViewById(R.id.tv_redDetails));
        // Red-packet details open with DetailsType 4, whereas WalletTest uses 5 for balance
        // details.
        assertEquals(4, shadowOf(activity).getNextStartedActivity().getIntExtra("DetailsType", 0));
    }

    @Test
    public void ordinaryMemberIsOfferedTheUpgrade() {
        server.reply("User.getUsersFastMouth", 0, "", user(0));
        Activity activity = Robolectric.buildActivity(WelfareCenterActivity.class).setup().get();
        waitForCalls("User.getUsersFastMouth", 1);
        assertEquals("立即升级", WalletTest.text(activity.getWindow().getDecorView(), R.id.tv_upgrade));
        // A type 0 member sees the upgrade offer and no progress row.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_progress).getVisibility());
    }

    @Test
    public void failedLoadClosesTheScreen() {
        // A non-zero code, 700, with its message.
        server.reply("User.getUsersFastMouth", 700, "登录已失效", "{}");
        Activity activity = Robolectric.buildActivity(WelfareCenterActivity.class).setup().get();
        waitForCalls("User.getUsersFastMouth", 1);
        assertEquals("登录已失效", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
