/*
 * Tests the transfer screen, which loads the user's balance and red packets and validates the
 * phone number as it is typed. The paying source is picked by the amount. Enough red packets keep
 * that source, and a larger amount switches to the balance. An amount above both leaves nothing
 * picked and blocks the password step.
 */
package com.pelbelia.main.money;

import android.widget.EditText;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.common.custom.InputPwdDialogView;
import com.pelbelia.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.pelbelia.main.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TransferAccountsTest extends AppTest {

    @Test
    public void transferFromTheBalanceWhenRedPacketsFallShort() {
        server.reply("User.getUsersFastMouth", 0, "", "{\"balance\":50,\"integral\":20}")
                .reply("User.transferAccount", 0, "", "[]");
        TransferAccountsActivity activity = Robolectric.buildActivity(TransferAccountsActivity.class).setup().get();
        waitForCalls("User.getUsersFastMouth", 1);
        // Loaded amounts are shown as doubles, so 20 becomes 20.0.
        assertEquals("红包（剩余20.0元）", ((TextView) activity.findViewById(R.id.tv_red_packet)).getText().toString());
        assertEquals("余额（剩余50.0元）", ((TextView) activity.findViewById(R.id.tv_balance)).getText().toString());
        // Red packets are picked by default.
        assertTrue(activity.findViewById(R.id.img_red_packet).isSelected());

        EditText phone = activity.findViewById(R.id.et_phone);
        phone.setText("23912345678");
        // An eleven-digit number starting with 2 is rejected as it is typed.
        assertEquals("请输入正确的手机号码", phone.getError().toString());
        phone.setText("13912345678");
        ((EditText) activity.findViewById(R.id.et_money)).setText("30");
        // 30 exceeds the 20 red packets but fits within the 50 balance, so the source switches.
        assertTrue(activity.findViewById(R.id.img_balance).isSelected());
        assertFalse(activity.findViewById(R.id.img_red_packet).isSelected());

        tap(activity.findViewById(R.id.tv_next));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.passwordInputView)).setText("123456");
        waitForCalls("User.transferAccount", 1);
        // money is sent as a double, and type=0 goes with the balance source here.
        assertEquals("{uid=, token=, mobile=13912345678, money=30.0, type=0, paypwd=123456}", server.last("User.transferAccount").params.toString());
        assertEquals("转账成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAmountAboveBothSourcesCannotGoOn() {
        server.reply("User.getUsersFastMouth", 0, "", "{\"balance\":5,\"integral\":8}");
        TransferAccountsActivity activity = Robolectric.buildActivity(TransferAccountsActivity.class).setup().get();
        waitForCalls("User.getUsersFastMouth", 1);
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13912345678");
        ((EditText) activity.findViewById(R.id.et_money)).setText("9");
        // 9 is above both the 8 red packets and the 5 balance, so neither source is picked.
        assertFalse(activity.findViewById(R.id.img_red_packet).isSelected());
        assertFalse(activity.findViewById(R.id.img_balance).isSelected());
        tap(activity.findViewById(R.id.tv_next));
        // getLatestDialog may return null here, and instanceof is false on null, so this only
        // checks that no password dialog opened.
        assertFalse(ShadowDialog.getLatestDialog() instanceof InputPwdDialogView);
    }
}
