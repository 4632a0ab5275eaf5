/*
 * Drives the two identity screens against scripted AppServer replies. AuthRealActivity is covered
 * for a first submission, an account change by an approved user and a failed load. AuthActivity is
 * covered for uploading three ID photos and submitting, and for showing a failed review. Each test
 * registers its replies before building the activity, because the screen requests its state while
 * being set up, then checks the parameters the server recorded.
 */
package com.pelbelia.main.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.main.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import static com.pelbelia.main.activity.SignInTest.tap;
import static com.pelbelia.main.activity.SignInTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AuthTest extends AppTest {

    @Before
    public void login() {
        // JUnit runs the base class @Before first, so this logs in on the CommonAppConfig freshly
        // rebuilt there.
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void realNameFirstTimeSubmitsAfterConfirming() {
        // With code 1002 from getRealAuth, the screen shows its form and the explanatory reason
        // text.
        server.reply("User.getRealAuth", 1002, "", "[]");
        server.reply("User.submitRealAuth", 0, "", "[]");
        AuthRealActivity activity = Robolectric.buildActivity(AuthRealActivity.class).setup().get();
        waitForCalls("User.getRealAuth", 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_root).getVisibility());
        assertTrue(text(activity, R.id.tv_reason).startsWith("为了保障您的权益"));

        type(activity, R.id.et_name, "张三");
        // A 17-character ID is rejected before any confirm dialog opens, as the unchanged dialog
        // count shows.
        type(activity, R.id.et_idCard, "11010519491231002");
        type(activity, R.id.et_alipay, "zs@alipay.com");
        int dialogs = ShadowDialog.getShownDialogs().size();
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // The 18-character ID ending in X passes, opens the confirm dialog and, once confirmed,
        // submits.
        type(activity, R.id.et_idCard, "11010519491231002X");
        activity.findViewById(R.id.tv_submit).performClick();
        confirmDialog();
        waitForCalls("User.submitRealAuth", 1);
        Map<String, String> p = server.last("User.submitRealAuth").params;
        assertEquals("张三", p.get("real_name"));
        assertEquals("11010519491231002X", p.get("cer_no"));
        assertEquals("zs@alipay.com", p.get("zfb_mobile"));
        // With no extras in the intent, have_alipay is sent as 0.
        assertEquals("0", p.get("have_alipay"));
        assertEquals("认证成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void approvedUserMayOnlyChangeAlipay() {
        // With status 1 and both extras set to 1, the name field is locked, the account field
        // stays editable and the button reads save.
        server.reply("User.getRealAuth", 0, "",
                "[{\"status\":1,\"real_name\":\"张三\",\"cer_no\":\"11010519491231002X\",\"zfb_mobile\":\"old@a.com\"}]");
        server.reply("User.updateAliPay", 0, "", "[]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthRealActivity.class)
                .putExtra("HaveAliPay", 1).putExtra("UpdateAliPay", 1);
        AuthRealActivity activity = Robolectric.buildActivity(AuthRealActivity.class, intent).setup().get();
        waitForCalls("User.getRealAuth", 1);
        assertFalse(activity.findViewById(R.id.et_name).isEnabled());
        assertTrue(activity.findViewById(R.id.et_alipay).isEnabled());
        assertEquals("保存", text(activity, R.id.tv_submit));

        type(activity, R.id.et_alipay, "new@a.com");
        activity.findViewById(R.id.tv_submit).performClick();
        confirmDialog();
        waitForCalls("User.updateAliPay", 1);
        assertEquals("new@a.com", server.last("User.updateAliPay").params.get("zfb_mobile"));
        // server.last gives null for a service never called, which shows the change went through
        // updateAliPay alone.
        assertNull(server.last("User.submitRealAuth"));
        assertEquals("支付宝账号修改成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void realNameLoadFailureSaysSo() {
        // No reply is registered, so the load does not succeed. The screen toasts its data-error
        // message and keeps its form hidden.
        AuthRealActivity activity = Robolectric.buildActivity(AuthRealActivity.class).setup().get();
        waitForCalls("User.getRealAuth", 1);
        assertEquals("数据异常！请返回重试或者联系平台", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.ll_root).getVisibility() == View.VISIBLE);
    }

    @Test
    public void idPhotosAreUploadedReadAndSubmitted() throws Exception {
        server.reply("User.getAuthData", 1001, "", "[]");
        // This one reply answers all three uploads, and its name is what tv_name shows afterwards.
        server.reply("User.uploadIdcard", 0, "", "[{\"url\":\"http://img/1.jpg\",\"name\":\"李四\",\"num\":\"110105194912310021\","
                + "\"birth\":\"19491231\",\"sex\":\"男\",\"request_id\":\"r1\",\"nationality\":\"汉\",\"address\":\"北京\"}]");
        server.reply("User.submitAuthInfo", 0, "", "[]");
        // Granting storage, camera and phone-state permissions up front keeps permission prompts
        // out of the photo flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
        waitForCalls("User.getAuthData", 1);

        File photo = File.createTempFile("idcard", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // Each slot is filled the same way: tap it, choose the album entry in the picker dialog,
        // then return the temp file as the picked image. The slot's index plus one is sent as
        // type.
        int[] slots = {R.id.rl_1, R.id.rl_2, R.id.rl_3};
        for (int i = 0; i < slots.length; i++) {
            activity.findViewById(slots[i]).performClick();
            clickItem(activity.getString(R.string.alumb));
            Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            waitForCalls("User.uploadIdcard", i + 1);
            assertEquals(String.valueOf(i + 1), server.last("User.uploadIdcard").params.get("type"));
        }
        // The three bytes written to the photo come back as a base64 JPEG data URI in the img
        // parameter.
        assertEquals("data:image/jpeg;base64,AQID", server.last("User.uploadIdcard").params.get("img"));
        assertEquals("李四", text(activity, R.id.tv_name));

        // A value without a full domain is rejected with a toast; the full address entered next
        // passes and submits.
        type(activity, R.id.et_phone, "ls@a");
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_phone, "ls@alipay.com");
        activity.findViewById(R.id.tv_submit).performClick();
        waitForCalls("User.submitAuthInfo", 1);
        Map<String, String> p = server.last("User.submitAuthInfo").params;
        assertEquals("李四", p.get("real_name"));
        // Every upload got the same url, so handset_view shows it came from an upload reply.
        assertEquals("http://img/1.jpg", p.get("handset_view"));
        assertEquals("ls@alipay.com", p.get("zfb_mobile"));
        assertEquals("信息已提交,等待审核", text(activity, R.id.tv_submit));
    }

    /**
     * Searches the last dialog's container for a child whose text equals label and taps the first
     * match. With no match the test fails.
     */
    private static void clickItem(String label) {
        android.view.ViewGroup container = ShadowDialog.getLatestDialog().findViewById(R.id.container);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (((TextView) container.getChildAt(i)).getText().toString().equals(label)) {
                container.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    @Test
    public void failedReviewShowsTheReason() {
        // Type 2 with a reason is shown as a failed review: the reason is toasted, the button
        // offers to verify again and the stored name is filled in.
        server.reply("User.getAuthData", 0, "", "[{\"zfb_mobile\":\"ls@alipay.com\",\"real_name\":\"李四\",\"cer_no\":\"110105194912310021\","
                + "\"front_view\":\"\",\"back_view\":\"null\",\"handset_view\":\"\",\"type\":2,\"reason\":\"照片模糊\"}]");
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
        waitForCalls("User.getAuthData", 1);
        assertEquals("照片模糊", ShadowToast.getTextOfLatestToast());
        assertEquals("审核失败，请重新认证", text(activity, R.id.tv_submit));
        assertEquals("李四", text(activity, R.id.tv_name));
    }
}
