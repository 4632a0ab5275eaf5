/*
 * Drives one screen that either registers a new account by phone number and SMS code or resets a
 * forgotten password, with the mode taken from the "Type" intent extra. main picks the mode, binds
 * the views and calls initEdit, whose text watchers keep isOk and the submit button background in
 * step with the field lengths. onClick routes the eye toggle, submit, code request and QR scan,
 * and submit goes on to findPwd or register only while isOk is true. The static mGetVerifyCodeTime
 * is shared by onClick, getCode and startTime to hold a 60-second gap between code requests and to
 * drive the countdown label.
 */
package com.pelbelia.main.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.event.LoginSuccessEvent;
import com.pelbelia.common.event.RegisterSuccessEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.ProcessResultUtil;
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

public class RegisterActivity extends AbsActivity implements View.OnClickListener {
    private TextView tv_hint;
    private TextView tv_name;
    private EditText et_phone;
    private EditText et_code;
    private ImageView  img_eye;
    private ImageView  imgv_scan;
    private TextView tv_code;
    private EditText et_recommend;
    private EditText et_pwd;
    private TextView tv_submit;
    private RelativeLayout rl_pwd;
    private RelativeLayout rl_recommend;
    private int mType;//1注册,2找回密码
    private ProgressDiglogUtils progressDialog;
    /**
     * Written only by the text watchers, so register and findPwd never run while a field is short.
     */
    private boolean isOk = false;
    private HttpCallback mRegisterCallback;
    /**
     * Passed to MobclickAgent.onProfileSignIn as the sign-in provider once registration succeeds.
     */
    private String mLoginType = "phone";
    private HttpCallback mFindCallback;
    /**
     * Static, so the cooldown outlives this activity within the process; it starts at 0, so the
     * first request always passes because current time minus 0 is far above 60000.
     */
    private static long mGetVerifyCodeTime;
    private HttpCallback mCodeCallback;
    /**
     * Countdown ticker; startTime replaces it only when it is null or done, so repeated successes
     * never stack two tickers.
     */
    TimerTask mTimerTask;
    protected ProcessResultUtil mProcessResultUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_regsiter;
    }

    @Override
    protected void main(){
        //改变状态栏
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.background_main));
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Any Type value other than "reg" selects password recovery (mode 2).
        mType = getIntent().getStringExtra("Type").equals("reg")?1:2;
        progressDialog = new ProgressDiglogUtils(this);
        mProcessResultUtil = new ProcessResultUtil(this);
        rl_pwd = (RelativeLayout) findViewById(R.id.rl_pwd);
        rl_recommend = (RelativeLayout) findViewById(R.id.rl_recommend);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        et_recommend = (EditText) findViewById(R.id.et_recommend);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        img_eye = (ImageView) findViewById(R.id.img_eye);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        imgv_scan = (ImageView) findViewById(R.id.imgv_scan);
        // Register mode hides the password row, shows the recommend row and enables QR scanning;
        // recovery mode does the reverse and enables the eye toggle.
        if(mType == 1){
            tv_name.setText("会员注册");
            tv_submit.setText("立即注册");
            rl_pwd.setVisibility(View.GONE);
            rl_recommend.setVisibility(View.VISIBLE);
            imgv_scan.setOnClickListener(this);
        }else {
            tv_name.setText("找回密码");
            tv_submit.setText("立即找回");
            rl_pwd.setVisibility(View.VISIBLE);
            rl_recommend.setVisibility(View.GONE);
            tv_hint.setVisibility(View.GONE);
            // Unselected matches the masked password the field starts with.
            img_eye.setSelected(false);
            img_eye.setOnClickListener(this);
        }
        tv_submit.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        initEdit();

    }
    /**
     * A single watcher is shared by all watched fields and re-checks every field on each change,
     * so editing any one updates isOk. Example in register mode: an 11-character phone with code
     * "12345" gives isOk false, and typing a sixth digit flips it to true. Recovery mode also
     * needs a password of at least 6 characters.
     */
    private void initEdit(){
        if(mType == 1){
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(et_phone.getText().toString().length() == 11 && et_code.getText().toString().length() == 6
                    ){
                        tv_submit.setBackgroundResource(R.drawable.bg_register_y);
                        isOk = true;
                    }else {
                        tv_submit.setBackgroundResource(R.drawable.bg_register_n);
                        isOk = false;
                    }
                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            et_phone.addTextChangedListener(watcher);
            et_code.addTextChangedListener(watcher);
        }else {
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(et_phone.getText().toString().length() == 11 && et_code.getText().toString().length() == 6
                            &&  et_pwd.getText().toString().length() >= 6){
                        tv_submit.setBackgroundResource(R.drawable.bg_register_y);
                        isOk = true;
                    }else {
                        tv_submit.setBackgroundResource(R.drawable.bg_register_n);
                        isOk = false;
                    }
                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            et_phone.addTextChangedListener(watcher);
            et_code.addTextChangedListener(watcher);
            et_pwd.addTextChangedListener(watcher);
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        // Selected means the password is currently shown as plain text; each tap flips the state,
        // the icon and the input type together.
        if(v==img_eye){
            if(img_eye.isSelected()){
                img_eye.setSelected(false);
                img_eye.setImageResource(R.mipmap.ic_eye_b);
                et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);  //设置为不可见;
                et_pwd.setSelection(et_pwd.getText().toString().length()); //把光标放在最后;
            }else {
                img_eye.setSelected(true);
                img_eye.setImageResource(R.mipmap.ic_eye_k);
                et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); //设置为可见;
                et_pwd.setSelection(et_pwd.getText().toString().length());
            }

        }else if(v==tv_submit){
            // A tap while fields are incomplete is ignored without any message.
            if(!isOk){
                return;
            }
            hideKeyBoard();

            if(mType == 2){
                findPwd();
            }else {
                register();
            }
        }else if(v==tv_code){
            // The trimmed phone must be non-empty and pass ValidatePhoneUtil; otherwise the error
            // is set on the field and focus returns to it.
            String phoneNum = et_phone.getText().toString().trim();
            if(TextUtils.isEmpty(phoneNum)){
                et_phone.setError(WordUtil.getString(R.string.login_input_phone));
                et_phone.requestFocus();
                return;
            }
            if(!ValidatePhoneUtil.validateMobileNumber(phoneNum)){
                et_phone.setError(WordUtil.getString(R.string.login_phone_error));
                et_phone.requestFocus();
                return;
            }
            et_code.requestFocus();
            // Example: if the last successful send was 45,000 ms ago, 45000 <= 60000 so a toast is
            // shown and nothing is sent; at 60,001 ms the request goes out. Only a code 0 response
            // updates mGetVerifyCodeTime, so a failed send starts no cooldown.
            long time = System.currentTimeMillis() - mGetVerifyCodeTime;
            if (time <= 60000) {
                ToastUtil.show("短时间内不可重复发送，请稍后再试");
                return;
            }
            // The mode value 1 or 2 is passed through unchanged to MainHttpUtil.getCode.
            getCode(phoneNum,mType);
        }else if(v==imgv_scan){
            // The scanner is opened from the Runnable handed to mProcessResultUtil together with
            // the storage and camera permissions; its result comes back in onActivityResult.
            mProcessResultUtil.requestPermissions(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
            }, new Runnable() {
                @Override
                public void run() {
                    CaptureActivity2.forward2((Activity) mContext, null);
                }
            });
        }
    }
    //获取验证码
    private void getCode(String phoneNum,int type) {
        if (mCodeCallback == null) {
            mCodeCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // Code 0 records the send time before startTime, which needs that time to
                    // decide whether to run; any other code shows the server message.
                    if (code == 0) {
                        mGetVerifyCodeTime = System.currentTimeMillis();
                        startTime();
                        ToastUtil.show("验证码已发送");
                    } else {
                        ToastUtil.show(msg);
                    }
                }
            };
        }
        MainHttpUtil.getCode(phoneNum,type, mCodeCallback);
    }

    /**
     * Skips when a ticker is still running, so a second success inside the window does not restart
     * the countdown.
     */
    private void startTime() {
        if (mTimerTask == null || mTimerTask.ifDone()) {
            long time = System.currentTimeMillis() - mGetVerifyCodeTime;
            if (time < 60000) {
                mTimerTask = TimerTask.create()
                        .setOnTime(new TimerTask.OnTimeListener() {
                            @Override
                            public void onTime(Object tag) {
                                long curTime = System.currentTimeMillis();
                                long time = curTime - mGetVerifyCodeTime;
                                // Each tick recomputes from mGetVerifyCodeTime rather than
                                // counting ticks, so the label stays correct even if ticks are
                                // late. Example: 12,400 ms elapsed gives 60 - 12 = 48; once 60000
                                // is reached the ticker stops and the original label returns.
                                if (time >= 60000) {
                                    mTimerTask.stop();
                                    tv_code.setText("获取验证码");
                                } else {
                                    tv_code.setText("重新获取"+String.valueOf(60 - time / 1000));
                                }
                            }
                        });
                mTimerTask.start(100, -1);
            }
        }

    }

    //找回密码
    private void findPwd(){
        // Sends the trimmed phone, password and code, shows the server message whatever the
        // outcome, and closes the screen only on code 0.
        if (mFindCallback == null) {
            mFindCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    ToastUtil.show(msg);
                    if (code == 0) {
                        finish();
                    }
                }

            };
        }
        MainHttpUtil.getFindPwd(et_phone.getText().toString().trim(), et_pwd.getText().toString().trim(),et_code.getText().toString().trim(),mFindCallback);
    }

    //注册
    private void register(){
        // The recommend code may be empty; it is sent as it stands.
        String phoneNum = et_phone.getText().toString().trim();
        String recommend = et_recommend.getText().toString().trim();
        // The dialog stays up until a failure, an error or getBaseUserInfo's callback dismisses
        // it.
        progressDialog.showLoadDialog("请稍后...", false);
        if (mRegisterCallback == null) {
            mRegisterCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // info[0] holds a JSON object whose id, token, user_login and votes fields are
                    // stored; code 0 with an empty info falls to the failure branch.
                    if (code == 0 && info.length > 0) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        String uid = obj.getString("id");
                        String token = obj.getString("token");
                        CommonAppConfig.getInstance().setLoginInfo(uid, token, true);
                        SpUtil.getInstance().setStringValue("login_user",obj.getString("user_login"));
                        SpUtil.getInstance().setStringValue("votes",obj.getString("votes"));
                        // Placed after setLoginInfo, which received this uid, because the alias is
                        // read back from CommonAppConfig.
                        ImPushUtil.getInstance().setAlias(CommonAppConfig.getInstance().getUid());
                        MobclickAgent.onProfileSignIn(mLoginType, uid);
                        EventBus.getDefault().post(new LoginSuccessEvent(uid));
                        // Closing the screen is deferred to getBaseUserInfo, so the dialog stays
                        // visible meanwhile.
                        getBaseUserInfo();

                    }else {
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }

                        ToastUtil.show(msg);
                    }
                }

                @Override
                public void onError() {
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }
            };
        }
        MainHttpUtil.getRegister(phoneNum, et_code.getText().toString().trim(), recommend,mRegisterCallback);
    }
    /**
     * Whatever UserBean comes back, the dialog is dismissed, RegisterSuccessEvent is posted and
     * the screen closes.
     */
    private void getBaseUserInfo() {
        MainHttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
            @Override
            public void callback(UserBean u) {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                EventBus.getDefault().post(new RegisterSuccessEvent());
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the result of the scanner started from imgv_scan.
        if (requestCode == CaptureActivity2.REQUEST_CODE_SCAN && resultCode == RESULT_OK) {

            if (data != null) {
                String content = data
                        .getStringExtra("codedContent");
                // The scanned text must contain "invitation_code"; everything after its last '='
                // becomes the recommend code. Example: "...?invitation_code=AB12" fills "AB12".
                // With no '=', lastIndexOf gives -1, so the whole text is used.
                if(content.contains("invitation_code")){
                    int index = content.lastIndexOf("=");
                    String visitorid = content.substring(index + 1, content.length());
                    et_recommend.setText(visitorid);
                }else {
                    ToastUtil.show("请扫描示例应用邀请码");
                }
            }
        }

    }
}
