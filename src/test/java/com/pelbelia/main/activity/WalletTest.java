/*
 * Exercises the withdrawal history, wallet details, add-bank-card and income-details screens while
 * logged in as uid 1 with token token. Each test queues a canned reply, builds the activity, waits
 * for its request, then checks request params and rendered text. WelfareCenterTest reuses the
 * static text helper.
 */
package com.pelbelia.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.main.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends AppTest {

    /**
     * Runs before each test, and the getCashList check below confirms this token is what gets
     * sent.
     */
    @Before
    public void login() {
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
    }

    /**
     * Returns the text of the TextView with this id under root. It throws if the id is absent or
     * belongs to another view type.
     */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Creates and binds a fresh view holder for the position straight from the adapter of the
     * activity's CommonRefreshView. Because this skips layout, any position below the item count
     * can be inspected.
     */
    public static View row(Activity activity, int position) {
        RecyclerView rv = ((CommonRefreshView) activity.findViewById(R.id.refreshView)).getRecyclerView();
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder vh = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(vh, position);
        return vh.itemView;
    }

    @Test
    public void cashListShowsEachWithdrawalByTypeAndState() {
        server.reply("User.getCashList", 0, "", "[{\"type\":0,\"state\":0,\"amount\":\"100\",\"out_biz_no\":\"A1\",\"addtime\":\"2020-01-01\"},"
                + "{\"type\":2,\"state\":2,\"amount\":\"50\",\"out_biz_no\":\"B2\",\"addtime\":\"2020-01-02\"}]");
        Activity activity = Robolectric.buildActivity(CashListActivity.class).setup().get();
        waitForCalls("User.getCashList", 1);
        // The first page is requested as p 1.
        assertEquals("1", server.last("User.getCashList").params.get("p"));
        assertEquals("token", server.last("User.getCashList").params.get("token"));
        View first = row(activity, 0);
        assertEquals("提现到支付宝", text(first, R.id.tv_name));
        assertEquals("交易单号：A1", text(first, R.id.tv_order));
        // Type 0 is labelled as a withdrawal to Alipay, and state 0 shows the amount as -100.
        assertEquals("-100", text(first, R.id.tv_money));
        assertEquals("处理中", text(first, R.id.tv_state));
        View second = row(activity, 1);
        assertEquals("提现到银行卡", text(second, R.id.tv_name));
        // With type 2 and state 2 the row reads bank card and returned, and the amount gets a plus
        // sign: +50.
        assertEquals("+50", text(second, R.id.tv_money));
        assertEquals("提现已退回", text(second, R.id.tv_state));
    }

    @Test
    public void walletDetailsAskForTheChosenKind() {
        server.reply("User.getWalletDetails", 0, "", "[{\"explain\":\"转账\",\"ordercode\":\"X1\",\"addtime\":\"t1\",\"reduce_balance\":\"-3.00\"},"
                + "{\"explain\":\"充值\",\"ordercode\":\"X2\",\"addtime\":\"t2\",\"reduce_balance\":\"+8.00\"}]");
        // DetailsType 5 is forwarded as the request's type param and selects the balance-details
        // title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletDetailsActivity.class).putExtra("DetailsType", 5);
        Activity activity = Robolectric.buildActivity(WalletDetailsActivity.class, intent).setup().get();
        waitForCalls("User.getWalletDetails", 1);
        assertEquals("5", server.last("User.getWalletDetails").params.get("type"));
        assertEquals("余额明细", activity.getTitle().toString());
        assertEquals("转账", text(row(activity, 0), R.id.tv_explain));
        assertEquals("+8.00", text(row(activity, 1), R.id.tv_money));
    }

    @Test
    public void addBankNeedsABankThenSendsTheCard() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddBankActivity.class)
                .putExtra("Name", "张三").putExtra("BankJson", "[{\"id\":3,\"name\":\"工商银行\"},{\"id\":7,\"name\":\"建设银行\"}]");
        Activity activity = Robolectric.buildActivity(AddBankActivity.class, intent).setup().get();
        assertEquals("张三", text(activity.getWindow().getDecorView(), R.id.tv_name));
        ((EditText) activity.findViewById(R.id.et_number)).setText("6222020202020202");
        activity.findViewById(R.id.tv_submit).performClick();
        // A card number with no bank chosen only toasts, which is why no addBank reply is queued
        // yet.
        assertEquals("请选择开户银行", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_bank).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((LinearLayout) dialog.findViewById(R.id.container)).getChildAt(1).performClick();
        assertEquals("建设银行", text(activity.getWindow().getDecorView(), R.id.tv_bank));
        server.reply("User.addBank", 0, "添加成功", "[]");
        activity.findViewById(R.id.tv_submit).performClick();
        waitForCalls("User.addBank", 1);
        // Picking row 1 shows its name and sends its id, 7, as bank_id.
        assertEquals("7", server.last("User.addBank").params.get("bank_id"));
        assertEquals("6222020202020202", server.last("User.addBank").params.get("number"));
        assertTrue(activity.isFinishing());
        // Success closes the screen with RESULT_OK for the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void incomeDetailsShowTheAccountAndEachEntry() {
        // Here the reply's info is a single object holding the account fields and a data list, not
        // an array.
        server.reply("User.getIncomeDetails", 0, "", "{\"user_nicename\":\"Ann\",\"credit_money\":\"12.00\",\"valid_drill\":\"3.50\",\"account_money\":\"8\","
                + "\"data\":[{\"money\":\"+1\",\"explain\":\"邀请\",\"time\":\"t1\"},{\"money\":\"+2\",\"explain\":\"观看\",\"time\":\"t2\"}]}");
        Activity activity = Robolectric.buildActivity(IncomeDetailsActivity.class).setup().get();
        waitForCalls("User.getIncomeDetails", 1);
        View root = activity.getWindow().getDecorView();
        assertEquals("Ann", text(root, R.id.tv_name));
        // credit_money 12.00 is displayed as 12.
        assertEquals("12", text(root, R.id.tv_money));
        ViewGroup list = activity.findViewById(R.id.ll_list);
        // Entries are added as child views of ll_list, one per data item.
        assertEquals(2, list.getChildCount());
        assertEquals("邀请", text(list.getChildAt(0), R.id.tv_explain));
        assertEquals("+2", text(list.getChildAt(1), R.id.tv_money));
    }
}
