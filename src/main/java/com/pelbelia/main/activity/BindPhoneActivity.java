/*
 * Binds a phone number to an account that comes from a WeChat login, in two steps on one screen.
 * While rl_code is GONE, the submit button checks the phone, slides the phone row up, reveals the
 * code row and requests a verification code. Once rl_code is visible, the same button sends the
 * phone, the code and an invitation code to wxLoginBindPhone. The uid, token and profile values
 * from the intent are stored locally only after binding succeeds, and the screen closes once the
 * base user info has been fetched.
 */
package com.pelbelia.main.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pelbelia.common.AppTypeConfig;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.event.LoginSuccessEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.ValidatePhoneUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.jpush.utils.ImPushUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.utils.TimerTask;
import com.pelbelia.video.utils.ProgressDiglogUtils;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneActivity extends AbsActivity implements View.OnClickListener {

    private LinearLayout ll_phone;
    private RelativeLayout rl_code;
    private LinearLayout ll_inv;
    private TextView tv_submit;
    private TextView tv_code;
    private EditText et_phone;
    private EditText et_code;
    private EditText et_inv;
    private String mUid;
    private String invCode;
    private String token;
    private String mPhone;
    private HttpCallback mCodeCallback;
    /**
     * Static, so the time of the last successful send outlives this screen within the process and
     * a reopened screen still keeps the 60 second wait; it stays 0 until the first code is sent.
     */
    private static long mGetVerifyCodeTime;
    TimerTask mTimerTask;
    private ProgressDiglogUtils progressDiglogUtils;
    private String userLogin;
    private String votes;
    private String isNew;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        // The extras are kept for later: invCode decides whether the invitation row is shown, and
        // userLogin and votes are written to preferences only after a successful bind.
        invCode = getIntent().getStringExtra("invitation_code");
        mUid = getIntent().getStringExtra("uid");
        token = getIntent().getStringExtra("token");
        userLogin = getIntent().getStringExtra("userLogin");
        votes = getIntent().getStringExtra("votes");
        isNew = getIntent().getStringExtra("isNew");
        progressDiglogUtils = new ProgressDiglogUtils(mContext);
        initView();
    }

    private void initView() {
        ll_phone = findViewById(R.id.ll_phone);
        rl_code = findViewById(R.id.rl_code);
        tv_submit = findViewById(R.id.tv_submit);
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        tv_code = findViewById(R.id.tv_code);
        et_inv = findViewById(R.id.et_inv);
        ll_inv = findViewById(R.id.ll_inv);
        // mutate gives this button its own drawable state, so changing alpha does not dim other
        // views that share the same background.
        tv_submit.getBackground().mutate().setAlpha(130);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher checks whichever step is showing: at least 11 phone characters
                // before the code row appears, at least 6 code characters after it. Alpha 130
                // marks the button not ready and 255 ready, but onClick does its own checks.
                if (rl_code.getVisibility() == View.GONE) {
                    if (et_phone.getText().toString().length() < 11) {
                        tv_submit.getBackground().mutate().setAlpha(130);
                    } else {
                        tv_submit.getBackground().mutate().setAlpha(255);
                    }
                } else {
                    if (et_code.getText().toString().length() < 6) {
                        tv_submit.getBackground().mutate().setAlpha(130);
                    } else {
                        tv_submit.getBackground().mutate().setAlpha(255);
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        et_phone.addTextChangedListener(textWatcher);
        et_code.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        if (!canClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_submit) {
            if (rl_code.getVisibility() == View.GONE) {
                // mPhone is fixed here and reused by the resend button and bindPhone; the phone
                // field is disabled when the animation starts, so its value cannot change
                // afterwards.
                mPhone = et_phone.getText().toString().trim();
                if (!ValidatePhoneUtil.validateMobileNumber(mPhone)) {
                    et_phone.setError(WordUtil.getString(R.string.login_phone_error));
                    et_phone.requestFocus();
                    return;
                }
                anim();
                et_code.requestFocus();
                getCode(mPhone);
            } else {
                // The code must be exactly 6 characters, so 5 or 7 characters show the error
                // instead of binding.
                if (et_code.getText().toString().length()== 6 ) {
                    bindPhone();
                } else {
                    et_code.setError("请输入6位验证码");
                    et_code.requestFocus();
                }
            }
        } else if (id == R.id.tv_code) {
            // Resends are refused for 60 seconds after the last successful send; for example 45000
            // ms after a send, 45000 <= 60000, so the toast appears and no request goes out.
            if (System.currentTimeMillis() - mGetVerifyCodeTime <= 1000 * 60) {
                ToastUtil.show("短时间内不可重复发送，请稍后再试");
                return;
            }
            getCode(mPhone);
        }
    }

    private void anim() {
        // Moves ll_phone up by 75 dp over 1.5 s; setFillAfter keeps it at the end position after
        // the animation finishes.
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE,
                0, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, -DpUtil.dp2px(75));
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(1500);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                tv_submit.getBackground().mutate().setAlpha(130);
                et_phone.setEnabled(false);
                et_phone.setFocusable(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rl_code.setVisibility(View.VISIBLE);
                // The invitation row appears only when no code came through the intent.
                if (TextUtils.isEmpty(invCode)) {
                    ll_inv.setVisibility(View.VISIBLE);
                } else {
                    ll_inv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ll_phone.startAnimation(translateAnimation);
        AlphaAnimation aa1 = new AlphaAnimation(0, 1);
        aa1.setDuration(2000);
        // rl_code is made visible at once so that its 2 s fade-in plays alongside the slide.
        rl_code.setVisibility(View.VISIBLE);
        rl_code.startAnimation(aa1);
    }

    private void startTime() {
        // A countdown that is still running is left alone, so repeated sends do not stack timers.
        if (mTimerTask != null && !mTimerTask.ifDone()) {
            return;
        }
        // No countdown starts if the last send is 60 seconds or more in the past.
        if (System.currentTimeMillis() - mGetVerifyCodeTime < 60 * 1000) {
            mTimerTask = TimerTask.create().setOnTime(task -> {
                long now = System.currentTimeMillis();
                if (now - mGetVerifyCodeTime >= 60 * 1000) {
                    mTimerTask.stop();
                    tv_code.setText("获取验证码");
                } else {
                    // The remaining seconds use integer division; for example 12500 ms after the
                    // send, 12500 / 1000 is 12 and the button shows 48.
                    tv_code.setText("重新获取" + String.valueOf(60L - (now - mGetVerifyCodeTime) / 1000));
                }
            });
            mTimerTask.start(100, -1);
        }
    }

    private void getCode(String mPhone) {
        // Built on the first request and reused for every resend.
        if (mCodeCallback == null) {
            mCodeCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        // The send time is recorded only on a code 0 reply, so a failed request
                        // does not start the wait.
                        mGetVerifyCodeTime = System.currentTimeMillis();
                        startTime();
                        ToastUtil.show("验证码已发送");
                    } else {
                        ToastUtil.show(msg);
                    }
                }
            };
        }
        MainHttpUtil.getCode(mPhone, 5, mCodeCallback);
    }

    private void bindPhone() {
        progressDiglogUtils.showLoadDialog("请稍后...",false);
        // The typed invitation code is used only when none came through the intent. It is read
        // again on every attempt.
        String inv = TextUtils.isEmpty(invCode) ? et_inv.getText().toString() : invCode;
        MainHttpUtil.wxLoginBindPhone(mUid, token, mPhone, inv,et_code.getText().toString(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                progressDiglogUtils.dismiss();
                if (code == 0) {
                    // Login info is saved before setAlias, because the alias reads the uid back
                    // from CommonAppConfig.
                    CommonAppConfig.getInstance().setLoginInfo(mUid, token, true);
                    SpUtil.getInstance().setStringValue("login_user", userLogin);
                    SpUtil.getInstance().setStringValue("votes", votes);
                    SpUtil.getInstance().setBooleanValue("show_bindWX_dialog", false);
                    ImPushUtil.getInstance().setAlias(CommonAppConfig.getInstance().getUid());
                    MobclickAgent.onProfileSignIn("wx", mUid);
                    AppTypeConfig.writeUserPhone(mPhone);
                    EventBus.getDefault().post(new LoginSuccessEvent(mUid));
                    // The screen closes in the getBaseInfo callback, after the profile request
                    // answers, not right after the bind.
                    getBaseUserInfo();
                } else {
                    ToastUtil.show(msg);
                }
            }
            @Override
            public void onError() {
                super.onError();
                progressDiglogUtils.dismiss();
                ToastUtil.show("网络链接失败，请稍后再试！");
            }
        });
    }

    private void getBaseUserInfo() {
        MainHttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
            @Override
            public void callback(UserBean bean) {
                finish();
            }
        });
    }
}
