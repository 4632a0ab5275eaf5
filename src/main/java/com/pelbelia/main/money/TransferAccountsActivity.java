/*
 * Screen for sending money to another user identified by an 11-digit mobile number, paid either
 * from the account balance or from red-packet funds. On start it loads both amounts from the
 * server and preselects a source that has funds. Text watchers on the phone and amount fields keep
 * canNext, mPrice, orderType and the next button's background in step with the input. Tapping next
 * opens a payment-password dialog whose completion callback hides the keyboard and posts the
 * transfer, finishing the activity on success.
 */
package com.pelbelia.main.money;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.custom.InputPwdDialogView;
import com.pelbelia.common.custom.PayPwdEditText;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.ValidatePhoneUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.utils.Encript;
import com.pelbelia.video.utils.ProgressDiglogUtils;

public class TransferAccountsActivity extends AbsActivity implements View.OnClickListener {
    private EditText et_phone;
    private EditText et_money;
    private ImageView img_balance;
    private ImageView img_red_packet;
    private TextView tv_next;
    private TextView tv_red_packet;
    private TextView tv_balance;
    /**
     * Red-packet and balance amounts are both filled from the server in getData and stay 0 until
     * that reply arrives.
     */
    private double mRedPacket;
    private double mBalance;
    /**
     * Selected funding source: 0 for balance, 1 for red packet; -1 until initType first accepts a
     * type.
     */
    private int orderType = -1;
    private double mPrice;
    /**
     * Gates the next button in onClick; set true only by initButton, and cleared by the watchers
     * when the phone or amount becomes unusable.
     */
    private boolean canNext = false;
    private PayPwdEditText.OnTextFull mTextFull;
    private InputPwdDialogView.Builder builder;
    private InputPwdDialogView inputPwdDialogView;
    private ProgressDiglogUtils progressDiglogUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfer_accounts;
    }

    @Override
    protected void main() {
        setWindowStatusBar(TransferAccountsActivity.this, R.color.white);
        progressDiglogUtils = new ProgressDiglogUtils(this);
        initView();
        getData();
        initPwdDialog();
    }

    private void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_money = (EditText) findViewById(R.id.et_money);
        tv_red_packet = (TextView) findViewById(R.id.tv_red_packet);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        img_red_packet = (ImageView) findViewById(R.id.img_red_packet);
        img_balance = (ImageView) findViewById(R.id.img_balance);
        tv_next = (TextView) findViewById(R.id.tv_next);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validation waits until exactly 11 characters are typed; any other length just
                // disables the button.
                if (et_phone.getText().toString().length() == 11) {
                    if (!ValidatePhoneUtil.validateMobileNumber(et_phone.getText().toString())) {
                        et_phone.setError("请输入正确的手机号码");
                        canNext = false;
                    } else {
                        initButton();
                    }
                } else {
                    //设置不可提交
                    tv_next.setBackgroundResource(R.drawable.bg_radius_5_00_50);
                    canNext = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trailing-dot case: "12." parses its integer part to 12, and "." alone gives 0,
                // so a half-typed decimal never reaches parseDouble.
                String price = et_money.getText().toString();
                if (TextUtils.isEmpty(et_money.getText().toString())) {
                    canNext = false;
                    mPrice = 0;
                } else {
                    if (price.contains(".") && price.indexOf(".") == price.length() - 1) {
                        String intPart = price.substring(0, price.indexOf("."));
                        mPrice = intPart.isEmpty() ? 0 : Double.parseDouble(intPart);
                    } else {
                        mPrice = Double.parseDouble(price);
                    }
                }
                // Each source label is greyed when the amount exceeds it or it is empty, e.g.
                // price 50 with red packet 30 greys the red-packet label.
                if (mPrice > mRedPacket || mRedPacket == 0) {
                    tv_red_packet.setTextColor(mContext.getResources().getColor(R.color.text_hint));
                } else {
                    tv_red_packet.setTextColor(mContext.getResources().getColor(R.color.black));
                }
                if (mPrice > mBalance || mBalance == 0) {
                    tv_balance.setTextColor(mContext.getResources().getColor(R.color.text_hint));
                } else {
                    tv_balance.setTextColor(mContext.getResources().getColor(R.color.black));
                }
                initButton();
                // When neither source covers the amount, both icons are cleared and submission is
                // blocked, overriding what initButton just set.
                if (mPrice > mRedPacket && mPrice > mBalance) {
                    img_balance.setSelected(false);
                    img_red_packet.setSelected(false);
                    canNext = false;
                    tv_next.setBackgroundResource(R.drawable.bg_radius_5_00_50);
                }
                // If the current source can no longer cover the amount, it tries switching to the
                // other one; initType leaves the choice unchanged when that one cannot cover it
                // either.
                if (mPrice > mRedPacket && orderType == 1) {
                    initType(0);
                } else if (mPrice > mBalance && orderType == 0) {
                    initType(1);
                } else {
                    initType(orderType);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String price = s.toString();
                int dotIndex = price.indexOf(".");
                //如果"."在起始位置,则起始位置自动补0
                if (price.startsWith(".") && dotIndex == 0) {
                    s.insert(0, "0");
                    return;
                }
                //如果起始位置为0,且第二位跟的不是".",则删除起始的0
                if (price.startsWith("0") && price.length() > 1 && (dotIndex == -1 || dotIndex > 1)) {
                    s.delete(0, 1);
                    return;
                }
                if (dotIndex < 0) {
                    return;
                }
                //删除“.”后面超过2位后的数据
                if (price.length() - dotIndex - 1 > 2) {
                    s.delete(dotIndex + 3, dotIndex + 4);
                }
            }
        });
    }

    private void initType(int type) {//0为余额支付，1为红包支付
        // Local flag shadowing the field: 1 when the requested source can cover mPrice, 0 when it
        // cannot; it also recolors that source's label.
        int orderType = 0;
        if (type == 1) {
            if (mPrice > mRedPacket || mRedPacket == 0) {
                orderType = 0;
                tv_red_packet.setTextColor(mContext.getResources().getColor(R.color.text_hint));
            } else {
                orderType = 1;
                tv_red_packet.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        } else {
            if (mPrice > mBalance || mBalance == 0) {
                orderType = 0;
                tv_balance.setTextColor(mContext.getResources().getColor(R.color.text_hint));
            } else {
                orderType = 1;
                tv_balance.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        }
        // An unaffordable source is refused without touching the field or the selection icons.
        if (orderType == 0) {
            return;
        }
        this.orderType = type;
        // Both icons are cleared first so exactly one ends up selected.
        img_red_packet.setSelected(false);
        img_balance.setSelected(false);
        if (this.orderType == 0) {
            img_balance.setSelected(true);
        } else {
            img_red_packet.setSelected(true);
        }
    }

    private void initButton() {
        //设置不可提交
        tv_next.setBackgroundResource(R.drawable.bg_radius_5_00_50);
        if (ValidatePhoneUtil.validateMobileNumber(et_phone.getText().toString())) {
            if (mPrice > 0) {
                canNext = true;
                tv_next.setBackgroundResource(R.drawable.bg_radius_5_d1);
            }
        }
    }

    private void showDialog(String money) {
        // The dialog is rebuilt on each tap with the current amount and mTextFull as its
        // completion callback, replacing inputPwdDialogView.
        builder = new InputPwdDialogView.Builder(this, mTextFull, money, 1);
        inputPwdDialogView = builder.create();
        inputPwdDialogView.show();
        builder.editText.requestFocus();
    }

    private void initPwdDialog() {
        // A placeholder instance so the lambda below always has a dialog to dismiss; the lambda
        // reads the field when it runs, so it dismisses the dialog most recently shown by
        // showDialog.
        inputPwdDialogView = new InputPwdDialogView(this);
        mTextFull = pwd -> {
            inputPwdDialogView.dismiss();
            InputMethodManager manager = (InputMethodManager) TransferAccountsActivity.this.getSystemService(INPUT_METHOD_SERVICE);
            // Hides the soft keyboard opened by the focused password field before the request
            // starts.
            manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            transferAccount(pwd);
        };
    }

    @Override
    public void onClick(View v) {
        // Every click is ignored while canClick() reports false.
        if (!canClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.rl_red_packet) {
            initType(1);
        } else if (id == R.id.rl_balance) {
            initType(0);
        } else if (id == R.id.tv_next) {
            if (canNext) {
                // Only passes the amount as text to the dialog; nothing is sent until the full
                // password is entered.
                showDialog(String.valueOf(mPrice));
            }
        } else if (id == R.id.tv_forget) {
            // Password-change page URL carries the stored uid and the signature from getSign.
            String forget_url = CommonAppConfig.SHOP_HOST + "/index.php?g=Appapi&m=PreferredShop&a=changePassword&uid=" +
                    SpUtil.getInstance().getStringValue("uid") + "&sign=" + getSign();
            WebViewActivity.forward2(mContext, forget_url);
        }
    }

    /**
     * 转账
     */
    private void transferAccount(String paypwd) {
        progressDiglogUtils.showLoadDialog("请稍后...", false);
        // Sends the recipient phone, the amount as text, the chosen source and the entered
        // password.
        MainHttpUtil.transferAccount(et_phone.getText().toString(), String.valueOf(mPrice), orderType, paypwd, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                progressDiglogUtils.dismiss();
                // Code 0 means the transfer went through and the screen closes; any other code
                // shows the server's message and keeps the form for another try.
                if (code == 0) {
                    ToastUtil.show("转账成功！");
                    finish();
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                super.onError();
                progressDiglogUtils.dismiss();
                ToastUtil.show("网络链接失败！请稍后再试");
            }
        });
    }

    //修改支付密码页面的签名
    private String getSign() {
        // MD5 of the stored uid followed by a fixed salt string.
        return Encript.md5(SpUtil.getInstance().getStringValue("uid") + "YOUR_SIGN_SALT");
    }

    @Override
    protected void onDestroy() {
        // Cancels requests filed under the "transferAccounts" tag before the activity is torn
        // down.
        MainHttpUtil.cancel("transferAccounts");
        super.onDestroy();
    }

    private void getData() {
        //获取余额红包
        MainHttpUtil.getUsersFastMouth(new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 0) {
                    JSONObject balance = JSON.parseObject(info);
                    mBalance = balance.getDouble("balance");
                    mRedPacket = balance.getDouble("integral");
                    tv_red_packet.setText("红包".concat("（剩余").concat(AbsActivity.moneyShow(String.valueOf(mRedPacket))).concat("元）"));
                    tv_balance.setText("余额".concat("（剩余").concat(AbsActivity.moneyShow(String.valueOf(mBalance))).concat("元）"));
                    // Red packet takes priority when both sources have funds; with neither,
                    // orderType stays -1.
                    if (mRedPacket > 0) {
                        initType(1);
                    } else if (mBalance > 0) {
                        initType(0);
                    }
                } else {
                    // Without the amounts the form cannot be checked, so any failure, server or
                    // network, closes the screen.
                    ToastUtil.show(msg);
                    finish();
                }
            }

            @Override
            public void onError() {
                super.onError();
                ToastUtil.show(R.string.load_failure);
                finish();
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(mContext, "请稍后...");
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }
}
