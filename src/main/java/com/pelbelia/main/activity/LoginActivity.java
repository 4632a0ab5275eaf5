/*
 * Logs in with a phone number and password. onClick sends the submit, register and forgot-password
 * buttons to login() or to RegisterActivity with a type extra. login() checks the phone, then the
 * password, then calls MainHttpUtil.login. On success it saves the uid and token, stores a few
 * values in SpUtil, sets the push alias and analytics sign-in, and posts LoginSuccessEvent. It
 * then fetches base info and closes. The activity is registered with EventBus from main() to
 * onDestroy(), so any LoginSuccessEvent also finishes it.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.pelbelia.common.AppTypeConfig;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.event.LoginSuccessEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.ValidatePhoneUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.jpush.utils.ImPushUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 手机号密码登录
 */
public class LoginActivity extends AbsActivity implements View.OnClickListener {

    private EditText et_phone;
    private EditText et_pwd;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void main() {
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        EventBus.getDefault().register(this);
        et_phone = findViewById(R.id.et_phone);
        et_pwd = findViewById(R.id.et_pwd);
    }

    @Override
    public void onClick(View v) {
        // When canClick() returns false, every button tap is dropped, not only the submit button.
        if (!canClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_submit) {
            login();
        } else if (id == R.id.tv_register) {
            // RegisterActivity reads the Type extra: "reg" for sign-up, "find" for password
            // recovery.
            forwardRegister("reg");
        } else if (id == R.id.tv_forget) {
            forwardRegister("find");
        }
    }

    private void forwardRegister(String type) {
        Intent intent = new Intent(mContext, RegisterActivity.class);
        intent.putExtra("Type", type);
        startActivity(intent);
    }

    /**
     * Returns false and puts an error on the phone field, with focus, for an empty number or one
     * that ValidatePhoneUtil rejects. The first failing check wins.
     */
    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            et_phone.setError(WordUtil.getString(R.string.login_input_phone));
            et_phone.requestFocus();
            return false;
        }
        if (!ValidatePhoneUtil.validateMobileNumber(phone)) {
            et_phone.setError(WordUtil.getString(R.string.login_phone_error));
            et_phone.requestFocus();
            return false;
        }
        return true;
    }

    private void login() {
        final String phone = et_phone.getText().toString().trim();
        if (!checkPhone(phone)) {
            return;
        }
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Success needs both code 0 and at least one info entry; anything else toasts the
                // server message.
                if (code == 0 && info.length > 0) {
                    // info[0] is a JSON object that supplies id, token, user_login and votes.
                    JSONObject obj = JSON.parseObject(info[0]);
                    String uid = obj.getString("id");
                    // The uid and token are stored before the event is posted and before
                    // getBaseInfo is called.
                    CommonAppConfig.getInstance().setLoginInfo(uid, obj.getString("token"), true);
                    SpUtil.getInstance().setStringValue("login_user", obj.getString("user_login"));
                    SpUtil.getInstance().setStringValue("votes", obj.getString("votes"));
                    ImPushUtil.getInstance().setAlias(uid);
                    // Saves the trimmed phone that passed checkPhone, not the raw field text.
                    AppTypeConfig.writeUserPhone(phone);
                    MobclickAgent.onProfileSignIn("phone", uid);
                    // This activity is itself subscribed, so this post also reaches
                    // onLoginSuccessEvent and finishes the screen.
                    EventBus.getDefault().post(new LoginSuccessEvent(uid));
                    MainHttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
                        @Override
                        public void callback(UserBean bean) {
                            // Finishes once base info arrives; the event handler may already have
                            // finished the screen.
                            finish();
                        }
                    });
                } else {
                    ToastUtil.show(msg);
                }
            }
        };
        String pwd = et_pwd.getText().toString().trim();
        // The password is checked only after the phone has passed. A password of only spaces
        // counts as empty.
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show("请输入密码");
            return;
        }
        MainHttpUtil.login(phone, pwd, callback);
    }

    /**
     * Delivered on the main thread. Any LoginSuccessEvent posted while this screen is registered
     * closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent e) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
