/*
 * Drives the password sign-in, registration, password-reset, invitation-scan and WeChat sign-in
 * screens under Robolectric against the inherited stub server. Each test queues canned replies
 * with server.reply and builds an activity. It then types and taps through the tap and type
 * helpers, and blocks with waitForCalls until the expected request count is reached. After that it
 * checks recorded params, CommonAppConfig login state, toasts and whether screens finish. Chained
 * replies for one service are consumed in order by successive requests, and the
 * failure-then-success tests rely on that order.
 */
package com.pelbelia.main.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pelbelia.AppTest;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.Taps;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTest {

    /**
     * Shared login reply with uid 7, token tk and a non-empty mobile. The bind-phone test's reply
     * has an empty mobile instead, and that flow is sent to BindPhoneActivity.
     */
    static final String USER = "{\"id\":\"7\",\"token\":\"tk\",\"user_login\":\"wx7\",\"votes\":\"3\",\"mobile\":\"13800000007\"}";

    static void tap(Activity activity, int id) {
        Taps.tap(activity.findViewById(id));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * A finished sign-in fetches base info, so waiting on User.getBaseInfo tells the tests that
     * login handling, including saving the user, is done.
     */
    private void replyBaseInfo() {
        server.reply("User.getBaseInfo", 0, "", "[{\"id\":\"7\",\"user_nicename\":\"Tom\"}]");
    }

    @Test
    public void passwordLoginSavesTheUserAndCloses() {
        server.reply("Login.userLogin", 0, "", "[" + USER + "]");
        replyBaseInfo();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.et_phone, "13800000007");
        tap(activity, R.id.tv_submit);
        // With only the phone typed, submit stops at the password check and no Login.userLogin
        // request is sent.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("Login.userLogin"));

        type(activity, R.id.et_pwd, "secret1");
        tap(activity, R.id.tv_submit);
        waitForCalls("User.getBaseInfo", 1);
        assertEquals("13800000007", server.last("Login.userLogin").params.get("user_login"));
        assertEquals("secret1", server.last("Login.userLogin").params.get("user_pass"));
        // The USER reply's id 7, token tk and user_login wx7 end up in the config and in
        // preferences.
        assertEquals("7", CommonAppConfig.getInstance().getUid());
        assertEquals("tk", CommonAppConfig.getInstance().getToken());
        assertEquals("wx7", SpUtil.getInstance().getStringValue("login_user"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registerWithCodeAndReferral() {
        server.reply("Login.getCode", 0, "", "[]");
        server.reply("Login.userReg", 0, "", "[" + USER + "]");
        replyBaseInfo();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The register link starts an intent with Type reg. Building RegisterActivity from that
        // same intent gives it those extras, and in reg mode the password row is hidden.
        tap(login, R.id.tv_register);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals("reg", intent.getStringExtra("Type"));

        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_pwd).getVisibility());
        type(activity, R.id.et_phone, "13800000008");
        activity.findViewById(R.id.tv_code).performClick();
        waitForCalls("Login.getCode", 1);
        // Registration asks for code type 1, while the bind-phone flow uses type 5.
        assertEquals("1", server.last("Login.getCode").params.get("type"));
        // A second tap while the countdown is running is refused with a toast.
        activity.findViewById(R.id.tv_code).performClick();
        assertEquals("短时间内不可重复发送，请稍后再试", ShadowToast.getTextOfLatestToast());

        // A five-digit code is submitted first. The single Login.userReg call counted below shows
        // that only the six-digit attempt with the referral reached the server.
        type(activity, R.id.et_code, "12345");
        activity.findViewById(R.id.tv_submit).performClick();
        type(activity, R.id.et_recommend, "INV9");
        type(activity, R.id.et_code, "123456");
        activity.findViewById(R.id.tv_submit).performClick();
        waitForCalls("User.getBaseInfo", 1);
        assertEquals(1, server.calls().stream().filter(c -> c.service.equals("Login.userReg")).count());
        assertEquals("INV9", server.last("Login.userReg").params.get("invitation_code"));
        assertEquals("7", CommonAppConfig.getInstance().getUid());
        assertTrue(activity.isFinishing());
        // Registering also finishes the LoginActivity that launched the flow.
        assertTrue(login.isFinishing());
        activity.mTimerTask.stop(); // its countdown thread would post into the next test
    }

    @Test
    public void findPasswordShowsTheServerMessage() {
        // The first request gets error 1002 and its message, and the second succeeds. The same
        // fields are submitted twice to consume both replies.
        server.reply("Login.userFindPass", 1002, "验证码错误", "[]").reply("Login.userFindPass", 0, "密码已重置", "[]");
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("Type", "find")).setup().get();
        type(activity, R.id.et_phone, "13800000008");
        type(activity, R.id.et_code, "123456");
        // Only the six-character password is sent; the five-character attempt yields no request.
        type(activity, R.id.et_pwd, "abc12");
        activity.findViewById(R.id.tv_submit).performClick();
        type(activity, R.id.et_pwd, "abc123");
        activity.findViewById(R.id.tv_submit).performClick();
        waitForCalls("Login.userFindPass", 1);
        assertEquals("abc123", server.last("Login.userFindPass").params.get("user_pass"));
        // The error reply keeps the screen open and shows the server message as a toast.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.tv_submit).performClick();
        waitForCalls("Login.userFindPass", 2);
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scannedInvitationFillsTheReferral() {
        // Storage and camera permissions are granted up front, and the test expects the scan tap
        // to start CaptureActivity2 for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("Type", "reg")).setup().get();
        activity.findViewById(R.id.imgv_scan).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity2.class.getName(), scan.getComponent().getClassName());
        // Scanned text comes back as codedContent. A URL without an invitation_code parameter is
        // rejected with a toast, while invitation_code=AB12 fills the referral field.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "http://x/reg?a=1"));
        assertEquals("请扫描示例应用邀请码", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.imgv_scan).performClick();
        scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "http://x/reg?invitation_code=AB12"));
        assertEquals("AB12", ((EditText) activity.findViewById(R.id.et_recommend)).getText().toString());
    }

    /**
     * Opens the WeChat sign-in screen and waits for its Home.getConfig request. It then primes
     * Platform with the profile the next authorization reports and taps the sign-in button.
     * Callers must queue Login.userLoginByThird before calling this.
     */
    private WxLoginActivity wxSignIn() {
        server.reply("Home.getConfig", 0, "", "[{}]");
        WxLoginActivity activity = Robolectric.buildActivity(WxLoginActivity.class).setup().get();
        waitForCalls("Home.getConfig", 1);
        HashMap<String, Object> res = new HashMap<>();
        res.put(PlatformDb.USER_ID, "oid1");
        res.put("openid", "open1");
        res.put(PlatformDb.USER_NAME, "Tom");
        res.put(PlatformDb.USER_ICON, "http://img/a.png");
        Platform.setNextComplete(res);
        tap(activity, R.id.ll_button);
        return activity;
    }

    @Test
    public void wechatLoginWithAPhoneSignsIn() {
        server.reply("Login.userLoginByThird", 0, "", "[" + USER + "]");
        replyBaseInfo();
        WxLoginActivity activity = wxSignIn();
        waitForCalls("User.getBaseInfo", 1);
        // openid is oid1, taken from the USER_ID entry rather than the openid entry open1, and
        // nicename is the USER_NAME value Tom.
        assertEquals("oid1", server.last("Login.userLoginByThird").params.get("openid"));
        assertEquals("Tom", server.last("Login.userLoginByThird").params.get("nicename"));
        assertEquals("wx", server.last("Login.userLoginByThird").params.get("type"));
        assertEquals("7", CommonAppConfig.getInstance().getUid());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wechatLoginWithoutAPhoneBindsOne() {
        // An empty mobile with is_new 1 means no sign-in happens yet, and BindPhoneActivity is
        // started with uid 9.
        server.reply("Login.userLoginByThird", 0, "",
                "[{\"id\":\"9\",\"token\":\"t9\",\"user_login\":\"wx9\",\"votes\":\"0\",\"mobile\":\"\",\"invitation_code\":\"\",\"is_new\":\"1\"}]");
        WxLoginActivity wx = wxSignIn();
        waitForCalls("Login.userLoginByThird", 1);
        assertFalse(CommonAppConfig.getInstance().isLogin());
        Intent intent = shadowOf(wx).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("9", intent.getStringExtra("uid"));

        server.reply("Login.getCode", 0, "", "[]");
        // The first bind attempt fails with 1003 and a message, and the second succeeds.
        server.reply("Login.wxLoginBindPhone", 1003, "邀请码错误", "[]").reply("Login.wxLoginBindPhone", 0, "", "[]");
        replyBaseInfo();
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        type(activity, R.id.et_phone, "13800000009");
        // With only a phone typed, submit requests a code of type 5 and reveals the code row.
        tap(activity, R.id.tv_submit);
        waitForCalls("Login.getCode", 1);
        assertEquals("5", server.last("Login.getCode").params.get("type"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_code).getVisibility());

        type(activity, R.id.et_code, "123");
        tap(activity, R.id.tv_submit);
        // A three-digit code is reported as an error on the field itself, not as a toast.
        assertEquals("请输入6位验证码", ((EditText) activity.findViewById(R.id.et_code)).getError().toString());

        type(activity, R.id.et_code, "123456");
        type(activity, R.id.et_inv, "BAD");
        tap(activity, R.id.tv_submit);
        waitForCalls("Login.wxLoginBindPhone", 1);
        assertEquals("邀请码错误", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_inv, "GOOD");
        tap(activity, R.id.tv_submit);
        waitForCalls("User.getBaseInfo", 1);
        // The bind request carries the referral, uid 9 and token t9 from the third-party reply,
        // and the typed phone. Binding also finishes the WeChat screen that started it.
        java.util.Map<String, String> bind = server.last("Login.wxLoginBindPhone").params;
        assertEquals("GOOD", bind.get("invitation_code"));
        assertEquals("9", bind.get("uid"));
        assertEquals("t9", bind.get("token"));
        assertEquals("13800000009", bind.get("mobile"));
        assertEquals("9", CommonAppConfig.getInstance().getUid());
        assertTrue(activity.isFinishing());
        assertTrue(wx.isFinishing());
        activity.mTimerTask.stop(); // its countdown thread would post into the next test
    }

    @Test
    public void backFromWechatLoginLogsOut() {
        // The test logs in first so the close tap can be seen clearing the login.
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
        server.reply("Home.getConfig", 0, "", "[{}]");
        WxLoginActivity activity = Robolectric.buildActivity(WxLoginActivity.class).setup().get();
        tap(activity, R.id.img_close);
        assertFalse(CommonAppConfig.getInstance().isLogin());
        assertTrue(activity.isFinishing());
    }
}
