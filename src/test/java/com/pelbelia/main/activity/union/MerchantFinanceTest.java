/*
 * Checks MerchantFinanceActivity. It must resolve from its custom intent action, load the wallet
 * and its record list for the merchantId extra, show the balance and records, and open cash
 * withdrawal. When the wallet call returns a non-zero code, the returned message is toasted and
 * the screen finishes.
 */
package com.pelbelia.main.activity.union;

import android.content.Intent;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.CashWithdrawalActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MerchantFinanceTest extends AppTest {

    @Test
    public void financeShowsTheWalletAndItsRecords() {
        // accountmoney is the figure expected in tv_money. The other wallet fields are not
        // asserted.
        server.reply("O2o.getMerchantWallet", 0, "", "[{\"accountmoney\":\"100.00\",\"this_month_money\":\"30.00\",\"totalyjmoney\":\"500.00\",\"account_money\":\"80.00\"}]");
        server.reply("O2o.getMerchantWalletList", 0, "", "[{\"type\":1,\"paymoney\":\"10.00\",\"addtime\":\"12-13\",\"tips\":\"折扣\"},{\"type\":2,\"paymoney\":\"20.00\",\"addtime\":\"12-12\",\"tips\":\"消费\"}]");
        // Resolving this action through the package manager proves the manifest maps it to
        // MerchantFinanceActivity. The same intent then launches the activity.
        Intent intent = new Intent("com.tingshen.jizan.activity.merchantFinance").putExtra("merchantId", "7");
        assertEquals(MerchantFinanceActivity.class.getName(),
                org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        MerchantFinanceActivity activity = Robolectric.buildActivity(MerchantFinanceActivity.class, intent).setup().get();
        waitForCalls("O2o.getMerchantWalletList", 1);
        waitForCalls("O2o.getMerchantWallet", 1);
        // The merchantId extra is sent to the server as shop_id.
        assertEquals("7", server.last("O2o.getMerchantWallet").params.get("shop_id"));
        assertEquals("100.00", ((TextView) activity.findViewById(R.id.tv_money)).getText().toString());
        // Two records in the list reply give two adapter items.
        assertEquals(2, ((CommonRefreshView) activity.findViewById(R.id.refreshView)).getRecyclerView().getAdapter().getItemCount());
        activity.findViewById(R.id.tv_withdrawal).performClick();
        Intent cash = shadowOf(activity).getNextStartedActivity();
        assertEquals(CashWithdrawalActivity.class.getName(), cash.getComponent().getClassName());
        // Withdrawal is opened with mode 1. getIntExtra defaults to 0 here, so a missing extra
        // fails the assertion.
        assertEquals(1, cash.getIntExtra("mode", 0));
    }

    @Test
    public void financeClosesWhenTheShopIsNotTheUsers() {
        // Code 1001 with message 无权查看 (no permission to view). The list reply succeeds, so closing
        // the screen depends on the wallet call alone.
        server.reply("O2o.getMerchantWallet", 1001, "无权查看", "[]");
        server.reply("O2o.getMerchantWalletList", 0, "", "[]");
        // Built from a plain intent with no action, because only the merchantId extra matters for
        // this path.
        MerchantFinanceActivity activity = Robolectric.buildActivity(MerchantFinanceActivity.class, new Intent().putExtra("merchantId", "9")).setup().get();
        waitForCalls("O2o.getMerchantWallet", 1);
        assertEquals("无权查看", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
