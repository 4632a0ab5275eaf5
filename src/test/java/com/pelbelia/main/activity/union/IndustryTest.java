/*
 * Robolectric tests for the provider application, label picker, service purchase and purchase
 * record screens, run against the server inherited from AppTest. Each test registers a reply per
 * service name, builds the activity, waits until a given number of calls to a service have been
 * seen, and then checks both the parameters sent and what the screen shows. SAVED is one saved
 * application in state 4. One test swaps that state to 0 to reach the under-review path.
 */
package com.pelbelia.main.activity.union;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.pelbelia.AppTest;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IndustryTest extends AppTest {

    /**
     * A saved application holding region codes and names, licence and logo URLs and payee details.
     * The first test checks that id, area and payee_account are sent back unchanged on
     * resubmission.
     */
    private static final String SAVED = "{\"id\":\"3\",\"state\":4,\"business_url\":\"l.png\",\"logo_url\":\"g.png\",\"corporate_name\":\"甲公司\","
            + "\"scope_business\":\"住宅地产\",\"contacts_name\":\"张三\",\"mobile\":\"13800000000\",\"province\":\"33\",\"city\":\"3301\",\"area\":\"330106\","
            + "\"address\":\"文三路1号\",\"owner\":\"张三\",\"credit\":\"91330\",\"business_address\":\"杭州\",\"payee_user\":\"甲公司\",\"payee_bank\":\"工行\","
            + "\"payee_account\":\"6222\",\"province_name\":\"浙江\",\"city_name\":\"杭州\",\"area_name\":\"西湖\"}";

    /**
     * Searches depth-first and returns the first TextView whose whole text equals the given
     * string, or null when there is none. A missing label therefore fails the test with a
     * NullPointerException when it is clicked.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Loading shows the region as the province, city and area names joined by spaces. Submitting
     * resends the saved id and values and shows the "submitted, awaiting review" dialog. The
     * second half picks a logo while no reply is registered for Industry.upImg.
     */
    @Test
    public void savedApplicationIsResubmittedAndAFailedLogoUploadKeepsTheLicence() throws Exception {
        server.reply("Industry.getServiceProviderInfo", 0, "", SAVED);
        server.reply("Industry.submitServiceProvider", 0, "", "[]");
        IndustryJoinActivity activity = Robolectric.buildActivity(IndustryJoinActivity.class).setup().get();
        waitForCalls("Industry.getServiceProviderInfo", 1);
        assertEquals("浙江 杭州 西湖", ((TextView) activity.findViewById(R.id.tv_region)).getText().toString());
        activity.findViewById(R.id.tv_submit).performClick();
        waitForCalls("Industry.submitServiceProvider", 1);
        assertEquals("3", server.last("Industry.submitServiceProvider").params.get("id"));
        assertEquals("330106", server.last("Industry.submitServiceProvider").params.get("area"));
        assertEquals("6222", server.last("Industry.submitServiceProvider").params.get("payee_account"));
        assertEquals("入驻信息已提交，等待审核！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());

        // A small temporary file is returned as the picked image.
        File image = File.createTempFile("logo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }
        Thread.sleep(600);
        activity.findViewById(R.id.img_logo).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(image.getPath());
        // The picker result arrives as a RESULT_OK intent carrying the path list under
        // ImageSelector.SELECT_RESULT.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, picked));
        waitForCalls("Industry.upImg", 1);
        // After the upload call, the test expects the network-failure toast and the logo error,
        // while the licence error stays hidden and the licence field keeps its text.
        assertEquals("网络链接失败！请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_error_2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_error_1).getVisibility());
        assertEquals("甲公司", ((TextView) activity.findViewById(R.id.tv_license)).getText().toString());
        Thread.sleep(600);
        // Resubmitting with no logo uploaded is refused with the "please upload the company logo"
        // toast.
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请上传公司LOGO！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * An application in state 0 opens the "under review" dialog as soon as it loads, and
     * confirming that dialog finishes the screen.
     */
    @Test
    public void applicationUnderReviewCannotBeEdited() {
        server.reply("Industry.getServiceProviderInfo", 0, "", SAVED.replace("\"state\":4", "\"state\":0"));
        IndustryJoinActivity activity = Robolectric.buildActivity(IndustryJoinActivity.class).setup().get();
        waitForCalls("Industry.getServiceProviderInfo", 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("入驻信息审核中，请耐心等待。", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void labelsAreCappedAtThreeAndReturnedJoined() {
        IndustryLabelActivity activity = Robolectric.buildActivity(IndustryLabelActivity.class).setup().get();
        View grid = activity.findViewById(R.id.nll_1);
        // Four labels are clicked. The fourth is refused with the "choose at most 3" toast.
        for (String label : new String[]{"住宅地产", "商业地产", "工业地产", "旅游地产"}) {
            findText(grid, label).performClick();
        }
        assertEquals("最多选择3个次分类", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_submit).performClick();
        // The result intent carries the first three labels, joined by 、 in the order they were
        // clicked.
        assertEquals("住宅地产、商业地产、工业地产", shadowOf(activity).getResultIntent().getStringExtra("Label"));

        // A fresh screen checks that choosing the "other industry" label under tv_jz shows
        // tv_other_hint, and that switching to tv_tp hides it again.
        IndustryLabelActivity other = Robolectric.buildActivity(IndustryLabelActivity.class).setup().get();
        other.findViewById(R.id.tv_jz).performClick();
        findText(other.findViewById(R.id.nll_2), "其他行业").performClick();
        assertEquals(View.VISIBLE, other.findViewById(R.id.tv_other_hint).getVisibility());
        other.findViewById(R.id.tv_tp).performClick();
        assertEquals(View.GONE, other.findViewById(R.id.tv_other_hint).getVisibility());
    }

    @Test
    public void serviceIsBoughtByBankTransfer() {
        // A ratio of 0.5 is consistent with both displays checked below: 1 divided by 0.5 is shown
        // as 2.0000, and an input of 100 times 0.5 is shown as 50.00.
        server.reply("Industry.getPlatformBank", 0, "", "{\"ratio\":0.5,\"payee_bank\":\"工行杭州分行\",\"payee_account\":\"6222000\",\"payee_user\":\"平台托管\"}");
        server.reply("Industry.buyService", 0, "", "{}");
        Intent intent = new Intent().putExtra("ServiceId", "9").putExtra("ServiceName", "乙公司");
        ActivityController<IndustryServiceBuyActivity> controller = Robolectric.buildActivity(IndustryServiceBuyActivity.class, intent).setup();
        IndustryServiceBuyActivity activity = controller.get();
        waitForCalls("Industry.getPlatformBank", 1);
        assertEquals("1 元 ≈ 2.0000 余额", ((TextView) activity.findViewById(R.id.tv_dh)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_input)).setText("100");
        assertEquals("50.00", ((TextView) activity.findViewById(R.id.tv_money)).getText().toString());
        activity.findViewById(R.id.tv_submit).performClick();
        // Choosing ll_card in the payment dialog sends Industry.buyService with pay_type 3 and the
        // amount as typed.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_card).performClick();
        waitForCalls("Industry.buyService", 1);
        assertEquals("3", server.last("Industry.buyService").params.get("pay_type"));
        assertEquals("100", server.last("Industry.buyService").params.get("money"));
        // The PlatformBankDialog fragment shows the platform's account number and puts it on the
        // clipboard.
        DialogFragment bank = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PlatformBankDialog");
        assertEquals("6222000", ((TextView) bank.getDialog().findViewById(R.id.tv_bankNum)).getText().toString());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("6222000"));
        // Back does not close the bank dialog or the screen. Only tv_know does, and it still works
        // after the activity is recreated.
        bank.getDialog().onBackPressed();
        assertTrue(bank.getDialog().isShowing());
        assertFalse(activity.isFinishing());
        // turned while the dialog shows; 知道了 still closes the screen
        activity = controller.recreate().get();
        bank = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PlatformBankDialog");
        assertEquals("6222000", ((TextView) bank.getDialog().findViewById(R.id.tv_bankNum)).getText().toString());
        bank.getDialog().findViewById(R.id.tv_know).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * The first record, in state -1, is shown as awaiting payment. Cancelling it and confirming
     * sends its buss_id and shows the "request revoked" dialog.
     */
    @Test
    public void pendingPaymentIsCancelled() {
        server.reply("Industry.getBuyList", 0, "", "[{\"buss_id\":\"41\",\"agent_name\":\"初级服务商\",\"corporate_name\":\"乙公司\",\"money\":\"100\",\"reach_money\":\"50\",\"state\":-1},"
                + "{\"buss_id\":\"42\",\"agent_name\":\"高级服务商\",\"corporate_name\":\"丙公司\",\"money\":\"200\",\"reach_money\":\"100\",\"state\":1}]");
        server.reply("Industry.cancelPay", 0, "", "[]");
        IndustryServiceBuyRecordActivity activity = Robolectric.buildActivity(IndustryServiceBuyRecordActivity.class).setup().get();
        waitForCalls("Industry.getBuyList", 1);
        RecyclerView list = ((CommonRefreshView) activity.findViewById(R.id.refreshView)).getRecyclerView();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("待打款", ((TextView) list.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());
        list.getChildAt(0).findViewById(R.id.tv_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitForCalls("Industry.cancelPay", 1);
        assertEquals("41", server.last("Industry.cancelPay").params.get("buss_id"));
        assertEquals("当前付款申请已撤销", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        // After the cancellation the list is loaded again, making a second Industry.getBuyList
        // call.
        waitForCalls("Industry.getBuyList", 2);

        server.reply("Industry.getCollectionList", 0, "", "[]");
        // tv_shou switches the screen to the collection list, which triggers its own service call.
        activity.findViewById(R.id.tv_shou).performClick();
        waitForCalls("Industry.getCollectionList", 1);
    }
}
