/*
 * Tests the shareholder screens: the bonus list and its claim flow, the shop owner's shareholder
 * terms and opening-code dialog, setting the next bonus date and amount, the shop's shareholder
 * and recommend lists, the scanned-payment result, the agent page, and the upgrade page. Each test
 * registers replies before building the activity and waits for the service call before reading
 * views. Rows are read with Views.row, which binds a fresh holder, so any state a tap changes must
 * live in the adapter's data to be seen in a later row() call. Assertions on parameters go through
 * server.last for the named service.
 */
package com.pelbelia.main.identity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.main.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.pelbelia.main.Taps.tap;
import static com.pelbelia.main.identity.Views.row;
import static com.pelbelia.main.identity.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ShareholderTest extends AppTest {

    @Before
    public void login() {
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
    }

    @Test
    public void anUnclaimedBonusIsMarkedReceived() {
        // Row 31 (type 0) is claimable and has a shop mobile. Row 32 (type 2) must show a
        // not-yet-claimable button. Row 0's "5%" is expected behind a ratio prefix.
        server.reply("Shareholder.getShareholderBonusList", 0, "", "["
                + "{\"id\":\"31\",\"shop_name\":\"Shop A\",\"type\":0,\"bonus_money\":\"10.00\",\"bonus\":\"5%\",\"bonus_time\":\"2026-12-01\",\"shop_mobile\":\"13812345678\"},"
                + "{\"id\":\"32\",\"shop_name\":\"Shop B\",\"type\":2,\"bonus_money\":\"8.00\",\"bonus\":\"3%\",\"bonus_time\":\"2027-01-01\"}]");
        server.reply("Shareholder.setShareholderBonusState", 0, "", "{}");
        ShareholderBonusActivity activity = Robolectric.buildActivity(ShareholderBonusActivity.class,
                new Intent().putExtra("ShareholderId", "7")).setup().get();
        waitForCalls("Shareholder.getShareholderBonusList", 1);
        // The "ShareholderId" extra is sent as share_id, and the first load asks for type "1".
        assertEquals("7", server.last("Shareholder.getShareholderBonusList").params.get("share_id"));
        assertEquals("1", server.last("Shareholder.getShareholderBonusList").params.get("type"));
        CommonRefreshView list = activity.findViewById(R.id.refreshView);
        assertEquals("分红比例 5%", text(row(list, 0), R.id.tv_bonus));
        assertEquals("未到领取时间", text(row(list, 1), R.id.tv_btn));

        tap(row(list, 1).findViewById(R.id.tv_btn));
        // Tapping the not-yet-claimable row must open no dialog. assertNull holds only because no
        // dialog has been shown earlier in this test.
        assertNull(ShadowDialog.getLatestDialog());
        tap(row(list, 0).findViewById(R.id.tv_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The shop mobile 13812345678 appears masked as 138****5678 inside the contact prompt.
        assertEquals("请联系商家领取分红！联系方式：138****5678", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        tap(dialog.findViewById(R.id.btn_confirm));
        waitForCalls("Shareholder.setShareholderBonusState", 1);
        // Confirming posts the row's own id (31).
        assertEquals("31", server.last("Shareholder.setShareholderBonusState").params.get("id"));
        // A freshly bound row 0 must read as claimed. The claimed state therefore has to be stored
        // in the row's data, not only in the tapped view.
        assertEquals("已领取", text(row(list, 0), R.id.tv_btn));

        tap(activity.findViewById(R.id.tv_confirm));
        waitForCalls("Shareholder.getShareholderBonusList", 2);
        // tv_confirm reloads the list with type "2".
        assertEquals("2", server.last("Shareholder.getShareholderBonusList").params.get("type"));
    }

    @Test
    public void theTermsAreSavedAndTheOpeningCodeShown() {
        server.reply("Shareholder.getShopShareholderInfo", 0, "", "{\"money\":\"100.00\",\"bonus\":\"10\",\"extension\":\"5\",\"product\":\"3\",\"illustrate\":\"Note\"}");
        server.reply("Shareholder.updateShopShareholderInfo", 0, "", "{}");
        server.reply("Shareholder.getOpenShareholderUrl", 0, "", "{\"url\":\"http://x/open\",\"avatar\":\"\",\"money\":\"100\",\"user_nicename\":\"Shop A\"}");
        ActivityController<ShareholderOpenActivity> controller = Robolectric.buildActivity(ShareholderOpenActivity.class).setup();
        ShareholderOpenActivity activity = controller.get();
        waitForCalls("Shareholder.getShopShareholderInfo", 1);
        // money "100.00" must be shown in et_price as "100".
        assertEquals("100", text(activity.getWindow().getDecorView(), R.id.et_price));
        View submit = activity.findViewById(R.id.tv_inv);
        // The submit button is drawn selected only while all terms are filled in.
        assertTrue(submit.isSelected());
        EditText bonus = activity.findViewById(R.id.et_bonus);
        bonus.setText("");
        ((EditText) activity.findViewById(R.id.et_price)).setText("120");
        assertFalse(submit.isSelected());
        // Tapped while deselected with bonus empty. This tap must send nothing, which the count of
        // exactly one update call below confirms.
        tap(submit);
        bonus.setText("12.5");
        assertTrue(submit.isSelected());
        tap(submit);
        waitForCalls("Shareholder.updateShopShareholderInfo", 1);
        assertEquals(1, server.calls().stream().filter(c -> c.service.equals("Shareholder.updateShopShareholderInfo")).count());
        assertEquals("120", server.last("Shareholder.updateShopShareholderInfo").params.get("money"));
        // The bonus is entered as a percentage and sent as a fraction: 12.5 / 100 = 0.125.
        assertEquals("0.125", server.last("Shareholder.updateShopShareholderInfo").params.get("bonus"));
        assertEquals("1", server.last("Shareholder.updateShopShareholderInfo").params.get("type"));
        // After saving, the screen asks for the opening url and shows it in ShareholderOpenDialog.
        // That dialog's amount comes from the url reply's money ("100"), not from the edited
        // "120".
        waitForCalls("Shareholder.getOpenShareholderUrl", 1);
        activity.getSupportFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ShareholderOpenDialog");
        assertEquals("开通金额 100元", ((TextView) dialog.getDialog().findViewById(R.id.tv_openMoney)).getText().toString());
        // turned while the code shows
        dialog = (DialogFragment) controller.recreate().get().getSupportFragmentManager().findFragmentByTag("ShareholderOpenDialog");
        // After recreate() the opening dialog is found again and must still show its amount.
        assertEquals("开通金额 100元", ((TextView) dialog.getDialog().findViewById(R.id.tv_openMoney)).getText().toString());
    }

    @Test
    public void theNextBonusIsSetWithADateAndAnAmount() {
        // type 1 with a previous date means setting is allowed. The old date is shown, and saving
        // before choosing a new one must toast.
        server.reply("Shareholder.getShareholderBonusTime", 0, "", "{\"bonus_time\":\"2026-11-01\",\"type\":1,\"bonus_money\":0}");
        server.reply("Shareholder.setShareholderBonusTime", 0, "", "{}");
        ShareholderSetBonusActivity activity = Robolectric.buildActivity(ShareholderSetBonusActivity.class).setup().get();
        waitForCalls("Shareholder.getShareholderBonusTime", 1);
        assertEquals("2026-11-01", text(activity.getWindow().getDecorView(), R.id.tv_old_time));
        tap(activity.findViewById(R.id.tv_save));
        assertEquals("请选择分红日期", ShadowToast.getTextOfLatestToast());

        tap(activity.findViewById(R.id.tv_time));
        // Confirming the date picker unchanged picks today. today is formatted with the same
        // yyyy-MM-dd pattern in the default time zone.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, text(activity.getWindow().getDecorView(), R.id.tv_time));
        ((EditText) activity.findViewById(R.id.et_money)).setText("500");
        assertTrue(activity.findViewById(R.id.tv_save).isSelected());
        tap(activity.findViewById(R.id.tv_save));
        waitForCalls("Shareholder.setShareholderBonusTime", 1);
        assertEquals("500", server.last("Shareholder.setShareholderBonusTime").params.get("bonus_money"));
        // bonus_time is sent as epoch seconds. Multiplying by 1000 and formatting back must give
        // today, so any time within the day passes.
        long seconds = Long.parseLong(server.last("Shareholder.setShareholderBonusTime").params.get("bonus_time"));
        assertEquals(today, new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("设置共享股东分红成功！", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void theBonusCannotBeSetBeforeItsTime() {
        // type 0 with an empty bonus_time locks the form. tv_time shows a message instead of a
        // date, bonus_money 12.5 is shown with two decimals as "12.50", and rl_1 is invisible.
        server.reply("Shareholder.getShareholderBonusTime", 0, "", "{\"bonus_time\":\"\",\"type\":0,\"bonus_money\":12.5}");
        ShareholderSetBonusActivity activity = Robolectric.buildActivity(ShareholderSetBonusActivity.class).setup().get();
        waitForCalls("Shareholder.getShareholderBonusTime", 1);
        assertEquals("分红时间未到，不能设置下次分红", text(activity.getWindow().getDecorView(), R.id.tv_time));
        assertEquals("12.50", text(activity.getWindow().getDecorView(), R.id.et_money));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rl_1).getVisibility());
        tap(activity.findViewById(R.id.tv_time));
        tap(activity.findViewById(R.id.tv_save));
        // Neither tap may show a dialog or any toast. These null checks hold only because nothing
        // was shown earlier in this test.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theShopsShareholdersAndMyRecommendedOnes() {
        server.reply("Shareholder.getShareholderShopTop", 0, "", "{\"avatar\":\"\",\"user_nicename\":\"My shop\",\"share_sum\":\"12\"}");
        server.reply("Shareholder.getShareholderShopList", 0, "", "["
                + "{\"user_nicename\":\"Wang\",\"mobile\":\"13812345678\",\"money\":\"100\",\"extension\":\"2\",\"share_sum\":\"30\",\"bonus\":\"5\",\"product\":\"1\"},"
                + "{\"user_nicename\":\"Zhao\",\"mobile\":\"\",\"money\":\"0\",\"extension\":\"0\",\"share_sum\":\"0\",\"bonus\":\"0\",\"product\":\"0\"}]");
        ShareholderShopActivity shop = Robolectric.buildActivity(ShareholderShopActivity.class).setup().get();
        waitForCalls("Shareholder.getShareholderShopTop", 1);
        waitForCalls("Shareholder.getShareholderShopList", 1);
        // share_sum "12" is shown with a count suffix.
        assertEquals("12位", text(shop.getWindow().getDecorView(), R.id.tv_num));
        CommonRefreshView list = shop.findViewById(R.id.refreshView);
        assertEquals("138****5678", text(row(list, 0), R.id.tv_phone));
        assertEquals("100元", text(row(list, 0), R.id.tv_money));
        // An empty mobile is replaced by the no-contact text, while a filled one is masked.
        assertEquals("暂无联系方式", text(row(list, 1), R.id.tv_phone));
        tap(row(list, 0).findViewById(R.id.tv_btn));
        // row() binds a new holder after the tap and still finds ll_info visible with the collapse
        // label. The expanded flag must therefore be kept in the adapter's data.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ll_info).getVisibility());
        assertEquals("收起", text(row(list, 0), R.id.tv_btn));

        server.reply("Shareholder.getShareholderRecommendList", 0, "", "["
                + "{\"user_nicename\":\"Sun\",\"mobile\":\"13900001111\",\"money_sum\":\"300\"},"
                + "{\"user_nicename\":\"Zhou\",\"money_sum\":\"0\"}]");
        ShareholderRecommendListActivity recommend = Robolectric.buildActivity(ShareholderRecommendListActivity.class).setup().get();
        waitForCalls("Shareholder.getShareholderRecommendList", 1);
        list = recommend.findViewById(R.id.refreshView);
        assertEquals("139****1111", text(row(list, 0), R.id.tv_phone));
        // money_sum is shown as given, with no unit.
        assertEquals("300", text(row(list, 0), R.id.tv_count));
        assertEquals("暂无联系方式", text(row(list, 1), R.id.tv_phone));
    }

    @Test
    public void aScannedPaymentShowsItsTermsOrTheServersMessage() {
        // Two replies for the same service. The first activity's call must get the terms and the
        // second activity's call must get code 1001, so the assertions rely on replies being used
        // in registration order.
        server.reply("Shareholder.scanShareholderPayResult", 0, "", "{\"avatar\":\"\",\"user_nicename\":\"Shop A\",\"money\":\"99\",\"bonus\":\"5\",\"extension\":\"2\",\"product\":\"1\",\"illustrate\":\"Note\"}")
                .reply("Shareholder.scanShareholderPayResult", 1001, "订单不存在", "[]");
        ShareholderScanResultActivity activity = Robolectric.buildActivity(ShareholderScanResultActivity.class,
                new Intent().putExtra("Id", "88")).setup().get();
        waitForCalls("Shareholder.scanShareholderPayResult", 1);
        // The "Id" extra is sent as id.
        assertEquals("88", server.last("Shareholder.scanShareholderPayResult").params.get("id"));
        assertEquals("99", text(activity.getWindow().getDecorView(), R.id.tv_content1));
        assertEquals("Note", text(activity.getWindow().getDecorView(), R.id.tv_content5));
        // On success the error hint stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_hint).getVisibility());

        activity = Robolectric.buildActivity(ShareholderScanResultActivity.class, new Intent().putExtra("Id", "89")).setup().get();
        waitForCalls("Shareholder.scanShareholderPayResult", 2);
        assertEquals("订单不存在", text(activity.getWindow().getDecorView(), R.id.tv_error));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_hint).getVisibility());
        // On an error code the server message fills tv_error, the hint shows and the scroll view
        // is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.sv).getVisibility());
    }

    @Test
    public void theBusinessAgentPageShowsItsIdentity() {
        server.reply("Agent.getMemberRights", 0, "", "{\"shop_name\":\"Shop A\",\"shop_picture\":\"\",\"usertype\":8,\"content\":\"市级代理\"}");
        BusinessAgentActivity activity = Robolectric.buildActivity(BusinessAgentActivity.class).setup().get();
        waitForCalls("Agent.getMemberRights", 1);
        assertEquals("Shop A", text(activity.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("市级代理", text(activity.getWindow().getDecorView(), R.id.tv_identity));
        // The identity area for usertype 8 must contain exactly one child view.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.rl_view)).getChildCount());
    }

    @Test
    public void theUpgradePageOffersTheButtonsOfTheUserType() {
        ServiceProviderUpActivity activity = Robolectric.buildActivity(ServiceProviderUpActivity.class,
                new Intent().putExtra("UserType", 2)).setup().get();
        // With UserType 2 the tv_up_2 button is hidden, and tv_up_3 opens the upgrade dialog
        // fragment.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_up_2).getVisibility());
        tap(activity.findViewById(R.id.tv_up_3));
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ServiceProviderUpDialog"));
        // A second tap while the dialog fragment exists carries no assertion. It passes as long as
        // repeating the show does not throw.
        tap(activity.findViewById(R.id.tv_up_3));
        activity.getSupportFragmentManager().executePendingTransactions();
    }
}
