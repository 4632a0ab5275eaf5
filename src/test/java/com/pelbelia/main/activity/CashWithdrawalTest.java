/*
 * Tests the withdrawal screen against a scripted getWithdrawalInfo reply. It covers the user flow
 * that validates the amount and sends it with a pay password, the merchant mode that shows the
 * amount received, and the redirects to add a bank card or to real-name auth. INFO is formatted
 * with the bank-card number, so each test chooses whether a card exists.
 */
package com.pelbelia.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pelbelia.AppTest;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.custom.PayPwdEditText;
import com.pelbelia.main.R;
import com.pelbelia.main.Taps;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CashWithdrawalTest extends AppTest {

    /**
     * The bank field is itself a JSON string escaped inside the JSON, which is why the add-bank
     * screen later receives it as plain JSON text.
     */
    private static final String INFO = "[{\"alipay_account\":\"13812345678\",\"number\":\"%s\",\"is_on_line\":\"1\",\"money_same_day\":\"500\","
            + "\"real_name\":\"张三\",\"bank\":\"[{\\\"id\\\":3,\\\"name\\\":\\\"工商银行\\\"}]\",\"proportion\":0.2,\"describe\":\"每日一次\",\"is_drawing\":0}]";

    @Before
    public void login() {
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
    }

    @Test
    public void userWithdrawsAMultipleOfAHundredWithThePayPassword() throws Exception {
        server.reply("User.getWithdrawalInfo", 0, "", String.format(INFO, "6222020202020202"));
        Activity activity = Robolectric.buildActivity(CashWithdrawalActivity.class).setup().get();
        waitForCalls("User.getWithdrawalInfo", 1);
        // Without a mode extra the screen asks for mode 0.
        assertEquals("0", server.last("User.getWithdrawalInfo").params.get("mode"));
        View root = activity.getWindow().getDecorView();
        // The account 13812345678 is masked down to its first 4 and last 3 digits.
        assertEquals("1381****678", WalletTest.text(root, R.id.tv_account));
        assertEquals("可提现金额：500元", WalletTest.text(root, R.id.tv_haveMoney));
        assertEquals("每日一次", WalletTest.text(root, R.id.tv_hint));

        EditText input = activity.findViewById(R.id.et_input);
        input.setText("150");
        // 150 is under the 500 available but is not a multiple of 100, so the field shows an error
        // and the button toasts that the rules are not met.
        assertEquals("不能超过可提现金额且为100的整数倍", input.getError().toString());
        activity.findViewById(R.id.tv_withdrawal).performClick();
        assertEquals("不满足提现条件或规则", ShadowToast.getTextOfLatestToast());

        input.setText("200");
        assertEquals("20.0元", WalletTest.text(root, R.id.tv_serviceCharge));
        // Taps.tap clears the repeated-tap timestamp, so this tap is not filtered after the one
        // just above.
        Taps.tap(activity.findViewById(R.id.tv_withdrawal));
        // The reply is registered before the password is entered, because setting the six digits
        // in the pay-password field is what leads to the cashWithdrawal request.
        server.reply("User.cashWithdrawal", 0, "", "[]");
        ((PayPwdEditText) ShadowDialog.getLatestDialog().findViewById(R.id.passwordInputView)).setText("123456");
        waitForCalls("User.cashWithdrawal", 1);
        assertEquals("200", server.last("User.cashWithdrawal").params.get("money"));
        assertEquals("123456", server.last("User.cashWithdrawal").params.get("password"));
        // User mode sends type 0 with the amount and the password; on success the screen toasts
        // and finishes.
        assertEquals("0", server.last("User.cashWithdrawal").params.get("type"));
        assertEquals("提现成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void merchantGetsTheAmountLessTheProportion() {
        server.reply("User.getWithdrawalInfo", 0, "", String.format(INFO, "6222020202020202"));
        // The mode 1 extra is passed on to the server, and the label switches to the amount
        // received.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashWithdrawalActivity.class).putExtra("mode", 1);
        Activity activity = Robolectric.buildActivity(CashWithdrawalActivity.class, intent).setup().get();
        waitForCalls("User.getWithdrawalInfo", 1);
        assertEquals("1", server.last("User.getWithdrawalInfo").params.get("mode"));
        View root = activity.getWindow().getDecorView();
        assertEquals("到账金额", WalletTest.text(root, R.id.tv_content));
        ((EditText) activity.findViewById(R.id.et_input)).setText("55");
        // 55 less the 0.2 proportion is 55 x 0.8 = 44, shown with two decimals.
        assertEquals("44.00元", WalletTest.text(root, R.id.tv_serviceCharge));
    }

    @Test
    public void bankCardWithoutANumberAsksToAddOne() {
        server.reply("User.getWithdrawalInfo", 0, "", String.format(INFO, ""));
        Activity activity = Robolectric.buildActivity(CashWithdrawalActivity.class).setup().get();
        waitForCalls("User.getWithdrawalInfo", 1);
        // With an empty card number, tapping the bank option fetches the info again with type 2
        // and then prompts the user to add a card.
        activity.findViewById(R.id.ll_2).performClick();
        waitForCalls("User.getWithdrawalInfo", 2);
        assertEquals("2", server.last("User.getWithdrawalInfo").params.get("type"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您还没有添加银行卡，请先添加银行卡！", WalletTest.text(dialog.getWindow().getDecorView(), R.id.content));
        dialog.findViewById(R.id.btn_confirm).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddBankActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("张三", next.getStringExtra("Name"));
        // The add-bank screen gets the real name and the bank list as the unescaped JSON from
        // INFO.
        assertEquals("[{\"id\":3,\"name\":\"工商银行\"}]", next.getStringExtra("BankJson"));
    }

    @Test
    public void unverifiedUserIsSentToRealNameAuth() {
        // Code 1001 makes the screen prompt for real-name auth, and confirming opens
        // AuthRealActivity.
        server.reply("User.getWithdrawalInfo", 1001, "", "[]");
        Activity activity = Robolectric.buildActivity(CashWithdrawalActivity.class).setup().get();
        waitForCalls("User.getWithdrawalInfo", 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您还没有进行实名认证，认证通过后才能提现！", WalletTest.text(dialog.getWindow().getDecorView(), R.id.content));
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals(AuthRealActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
