/*
 * Checks phone top-up. The info reply fills the phone number and the amount grid. Submitting needs
 * a chosen amount, and then opens a payment-way dialog. Choosing the balance way asks for the pay
 * password, and entering the password alone sends the top-up with the chosen item id and a pay
 * type. A non-zero code on the info request instead shows the server message in a dialog that
 * closes the screen.
 */
package com.pelbelia.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.custom.PayPwdEditText;
import com.pelbelia.main.R;
import com.pelbelia.main.Taps;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PrepaidRefillTest extends AppTest {

    @Test
    public void topUpFromTheBalanceWithThePayPassword() throws Exception {
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
        // Two amounts: id 11 and id 12. Selecting grid position 1 must send id "12".
        server.reply("Shop.getPrepaidRefillInfo", 0, "", "{\"banner\":[],\"users\":{\"mobile\":\"13800000001\",\"is_mobile\":\"1\"},"
                + "\"money_list\":[{\"id\":\"11\",\"money\":\"49.50\",\"money_account\":\"50元\"},{\"id\":\"12\",\"money\":\"99.00\",\"money_account\":\"100元\"}]}");
        Activity activity = Robolectric.buildActivity(PrepaidRefillActivity.class).setup().get();
        waitForCalls("Shop.getPrepaidRefillInfo", 1);
        assertEquals("13800000001", WalletTest.text(activity.getWindow().getDecorView(), R.id.tv_phone));
        GridView grid = activity.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("100元", ((TextView) grid.getAdapter().getView(1, null, grid)).getText().toString());

        activity.findViewById(R.id.tv_submit).performClick();
        // Submitting before choosing an amount only shows a toast, and no dialog opens.
        assertEquals("请选择充值金额！", ShadowToast.getTextOfLatestToast());

        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertTrue(grid.getAdapter().getView(1, null, grid).isSelected());
        Taps.tap(activity.findViewById(R.id.tv_submit));
        LinearLayout ways = ShadowDialog.getLatestDialog().findViewById(R.id.container);
        // The balance way is the fourth child of the dialog's container.
        assertEquals("余额", ((TextView) ways.getChildAt(3)).getText().toString());
        ways.getChildAt(3).performClick();
        // The reply is scripted before the password is set, because setting the six-digit password
        // is what sends the request; no confirm tap follows.
        server.reply("Shop.prepaidRefill", 0, "", "{}");
        ((PayPwdEditText) ShadowDialog.getLatestDialog().findViewById(R.id.passwordInputView)).setText("654321");
        waitForCalls("Shop.prepaidRefill", 1);
        assertEquals("654321", server.last("Shop.prepaidRefill").params.get("password"));
        assertEquals("13800000001", server.last("Shop.prepaidRefill").params.get("phone"));
        assertEquals("12", server.last("Shop.prepaidRefill").params.get("id"));
        // Paying from the balance sends paytype "7", along with the phone from the info reply.
        assertEquals("7", server.last("Shop.prepaidRefill").params.get("paytype"));
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("充值成功！充值金额稍后到账，请注意查看。", WalletTest.text(done.getWindow().getDecorView(), R.id.content));
        done.findViewById(R.id.btn_confirm).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closedTopUpShowsTheServerMessageAndCloses() {
        // Error code 1020 with a message: the message fills the dialog, and its confirm button
        // finishes the activity.
        server.reply("Shop.getPrepaidRefillInfo", 1020, "话费充值维护中", "{}");
        Activity activity = Robolectric.buildActivity(PrepaidRefillActivity.class).setup().get();
        waitForCalls("Shop.getPrepaidRefillInfo", 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("话费充值维护中", WalletTest.text(dialog.getWindow().getDecorView(), R.id.content));
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertTrue(activity.isFinishing());
    }
}
