/*
 * Runs the real-name verification screen. On start it fetches the user's current verification
 * record, then fills the name, ID number and Alipay fields and locks or unlocks them to match the
 * returned status. One text watcher keeps isOk and the submit button's look in step with the three
 * fields, and a click opens the confirm dialog only while isOk is true. Confirming sends either
 * the full verification or just the Alipay number, depending on the UpdateAliPay extra, and a
 * successful reply closes the screen.
 */
package com.pelbelia.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.video.utils.ProgressDiglogUtils;

public class AuthRealActivity extends AbsActivity {

    private LinearLayout ll_root;
    private ProgressDiglogUtils progressDialog;
    private TextView tv_submit;
    private TextView tv_reason;
    private EditText et_name;
    private EditText et_idCard;
    private EditText et_alipay;
    /**
     * Set only by the text watcher in initEdit; it gates the submit click so incomplete input
     * never reaches the confirm dialog.
     */
    private boolean isOk = false;
    private HttpCallback getCallBack;
    private HttpCallback submitCallBack;
    /**
     * Read from the HaveAliPay extra and 0 when it is absent; 1 reopens the Alipay field on an
     * approved record, and the value is also passed to submitRealAuth.
     */
    private int haveAliPay = 0;
    /**
     * True whenever the UpdateAliPay extra is present, whatever its value; it routes confirmation
     * to updateAliPayNum instead of submit.
     */
    private boolean updateAliPay = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_real;
    }

    @Override
    protected void main() {
        progressDialog = new ProgressDiglogUtils(this);
        setWindowStatusBar(this, R.color.color_d1);
        if (getIntent().hasExtra("HaveAliPay")) haveAliPay = getIntent().getIntExtra("HaveAliPay", 0);
        if (getIntent().hasExtra("UpdateAliPay")) updateAliPay = true;
        ll_root = findViewById(R.id.ll_root);
        tv_submit = findViewById(R.id.tv_submit);
        tv_reason = findViewById(R.id.tv_reason);
        et_name = findViewById(R.id.et_name);
        et_idCard = findViewById(R.id.et_idCard);
        et_alipay = findViewById(R.id.et_alipay);
        initEdit();
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isOk) return;
                String msg = "真实姓名：";
                msg += et_name.getText().toString().trim();
                msg += "\n身份证号：";
                msg += et_idCard.getText().toString().trim();
                msg += "\n支付宝号：";
                msg += et_alipay.getText().toString().trim();
                DialogUitl.showSimpleDialog(mContext, "认证信息", msg, "取消",
                    "提交", true, true, new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        if (updateAliPay) {
                            updateAliPayNum();
                        } else {
                            submit();
                        }
                        dialog.dismiss();
                    }
                });
            }
        });
        progressDialog.showLoadDialog("请稍后...",false);
        getCallBack = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // ll_root is shown only here, after a successful reply; onError leaves it as the
                // layout set it.
                ll_root.setVisibility(View.VISIBLE);
                if (code == 0) {
                    // info[0] holds the record as JSON; judging by the texts set below, status 0
                    // is under review, 1 approved and 2 rejected.
                    JSONObject obj = JSONObject.parseObject(info[0]);
                    int status = obj.getInteger("status");
                    if (status == 0 || status == 1) {
                        et_alipay.setEnabled(false);
                        et_idCard.setEnabled(false);
                        et_name.setEnabled(false);
                        // The fields are filled before tv_reason and the button are set, because
                        // each setText fires the text watcher, which clears tv_reason and resets
                        // the background; in this order the status texts below win.
                        et_name.setText(obj.getString("real_name"));
                        et_idCard.setText(obj.getString("cer_no"));
                        et_alipay.setText(obj.getString("zfb_mobile"));
                        // Without clickability the submit listener cannot fire, even if the filled
                        // values made the watcher set isOk to true.
                        tv_submit.setClickable(false);
                        if (status == 0){
                            tv_submit.setText("审核中");
                            tv_reason.setText("认证信息审核中...");
                            tv_submit.setBackgroundResource(R.drawable.bg_register_n);
                        }else if ( status == 1) {
                            tv_submit.setText("审核通过");
                            tv_reason.setText("您的认证信息已通过审核！");
                            tv_submit.setBackgroundResource(R.drawable.bg_register_y);
                            // For an approved record opened with HaveAliPay 1, only the Alipay
                            // field is reopened and the button turns into a save button, while
                            // name and ID stay locked.
                            if (haveAliPay == 1) {
                                tv_reason.setText("补充/修改您的支付宝号，并确保该支付宝账号的认证信息与上传的身份证信息一致，否则无法提现。");
                                tv_submit.setBackgroundResource(R.drawable.bg_register_n);
                                et_alipay.setEnabled(true);
                                tv_submit.setClickable(true);
                                tv_submit.setText("保存");
                            }
                        }
                    } else if (status == 2) {
                        // A rejected record is shown for correction: only the name is locked, ID
                        // number and Alipay stay editable and the button stays clickable, so
                        // edited values can go through submit again.
                        et_name.setText(obj.getString("real_name"));
                        et_idCard.setText(obj.getString("cer_no"));
                        et_alipay.setText(obj.getString("zfb_mobile"));
                        tv_submit.setText("审核失败");
                        tv_reason.setText(obj.getString("reason"));
                        tv_submit.setBackgroundResource(R.drawable.bg_register_n);
                        et_name.setEnabled(false);
                    }
                } else if (code == 1002) {
                    // With code 1002 the fields stay empty and editable, and only this notice is
                    // shown.
                    tv_reason.setText("为了保障您的权益，请确保您填写的信息真实无误，认证信息审核通过以后无法修改！");
                }
            }

            @Override
            public void onError() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ToastUtil.show("数据异常！请返回重试或者联系平台");
            }

        };
        MainHttpUtil.getRealAuth(getCallBack);
    }

    private void submit() {
        if (!progressDialog.isShowing()) progressDialog.showLoadDialog("请稍后...",false);
        // Built on the first submit and reused for every later attempt.
        if (submitCallBack == null) {
            submitCallBack = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (code == 0) {
                        et_alipay.setEnabled(false);
                        et_idCard.setEnabled(false);
                        et_name.setEnabled(false);
                        ToastUtil.show("认证成功！");
                        finish();
                    } else {
                        ToastUtil.show(msg);
                    }
                }

                @Override
                public void onError() {
                    super.onError();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            };
        }
        MainHttpUtil.submitRealAuth(et_idCard.getText().toString().trim(),et_alipay.getText().toString().trim(),
                et_name.getText().toString().trim(),haveAliPay,submitCallBack);
    }

    private void initEdit(){
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the status or rejection text, since that text describes the
                // earlier state of the form.
                tv_reason.setText("");
                // The name length counts untrimmed characters and must exceed 1, the ID number
                // must be exactly 18 characters, and the trimmed Alipay text must exceed 1; for
                // example a two-character name, an 18-digit ID and an 11-digit Alipay account set
                // isOk true, while a 17-character ID sets it false.
                if ((et_name.getText().toString().length() > 1 ) &&
                        (et_idCard.getText().toString().length() == 18 ) &&
                        (et_alipay.getText().toString().trim().length() > 1)){
                    tv_submit.setBackgroundResource(R.drawable.bg_register_y);
                    isOk = true;
                }else{
                    tv_submit.setBackgroundResource(R.drawable.bg_register_n);
                    isOk = false;
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        et_name.addTextChangedListener(textWatcher);
        et_idCard.addTextChangedListener(textWatcher);
        et_alipay.addTextChangedListener(textWatcher);
    }

    /**
     * Starts the screen with no extras, so haveAliPay stays 0 and confirmation always goes through
     * submit.
     */
    public static void forward(Context context) {
        context.startActivity(new Intent(context, AuthRealActivity.class));
    }
    /**
     * Sends only the trimmed Alipay text, and a code 0 reply closes the screen.
     */
    private void updateAliPayNum() {
        progressDialog.showLoadDialog("请稍后...",false);
        MainHttpUtil.updateAliPay(et_alipay.getText().toString().trim(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                progressDialog.dismiss();
                if (code == 0) {
                    ToastUtil.show("支付宝账号修改成功！");
                    finish();
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                super.onError();
                progressDialog.dismiss();
                ToastUtil.show(R.string.load_failure);
            }
        });
    }
}
