/*
 * Drives a cash-withdrawal screen in two modes chosen by the "mode" intent extra: a rule-checked
 * mode that charges a 10% fee on multiples of 100, and a mode that shows the amount received after
 * a server-sent proportion. initData fetches the balance, the masked Alipay or bank account, the
 * proportion and eligibility from the server, then redraws the chosen channel and re-runs the
 * amount check. Every edit to the amount field re-runs that check, which sets canCash, and only
 * then does the withdraw button open a password dialog. A full password triggers cashWithdrawal,
 * and the screen reloads whenever it restarts or a bank card is added.
 */
package com.pelbelia.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.custom.InputPwdDialogView;
import com.pelbelia.common.custom.PayPwdEditText;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.utils.Encript;
import com.pelbelia.video.utils.ProgressDiglogUtils;

import java.text.DecimalFormat;

public class CashWithdrawalActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Read once in main() from the "mode" extra, defaulting to 0; 0 selects the initEdit rules and
     * any other value selects initWallet.
     */
    private int mode;
    private TextView tv_account;
    private TextView tv_haveMoney;
    private TextView tv_serviceCharge;
    private TextView tv_withdrawal;
    private EditText et_input;
    private TextView tv_forget;
    private TextView tv_content;
    private LinearLayout ll_1;
    private LinearLayout ll_2;
    private ImageView img_1;
    private ImageView img_2;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_type;
    private ImageView img_icon;
    private LinearLayout ll_type;
    private TextView tv_list;
    private TextView tv_hint;
    private FrameLayout fl_top;
    private String strName = "可提现金额：";
    /**
     * Stays null until the first successful initData, so initEdit skips its amount comparison
     * until the balance has arrived.
     */
    private Double haveMoney;
    /**
     * Gate for the withdraw button; each text change first resets it to false, and only initEdit
     * or initWallet can set it back to true.
     */
    private boolean canCash = false;
    /**
     * Selected payout channel: 0 means Alipay and 2 means bank card; it is sent with both server
     * requests and read by initData to pick the displayed account.
     */
    private int mType = 0;
    private String userAccount1, userAccount2;
    /**
     * Masked forms of userAccount1 and userAccount2 built in initData; account1 keeps its previous
     * value when the new Alipay account is too short or empty.
     */
    private String account1, account2;
    private String userName;
    private String bankJson;
    private TextView tv_update_zfb;
    /**
     * Proportion from the server; initWallet displays (1 - bili) times the amount, so before the
     * first load the full amount is shown.
     */
    private double bili = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash_withdrawal;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.color_d1);
        // Both helpers are created before initData runs, because cashWithdrawal and showDialog use
        // them later.
        progressDiglogUtils = new ProgressDiglogUtils(mContext);
        inputPwdDialogView = new InputPwdDialogView(this);
        mode = getIntent().getIntExtra("mode", 0);
        initView();
        // The first load always uses mType 0, so the Alipay channel is shown first.
        initData(mType);
    }

    private void initView() {
        tv_account = findViewById(R.id.tv_account);
        tv_haveMoney = findViewById(R.id.tv_haveMoney);
        tv_serviceCharge = findViewById(R.id.tv_serviceCharge);
        tv_withdrawal = findViewById(R.id.tv_withdrawal);
        et_input = findViewById(R.id.et_input);
        tv_forget = findViewById(R.id.tv_forget);
        tv_content = findViewById(R.id.tv_content);
        ll_1 = findViewById(R.id.ll_1);
        ll_2 = findViewById(R.id.ll_2);
        img_1 = findViewById(R.id.img_1);
        img_2 = findViewById(R.id.img_2);
        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_type = findViewById(R.id.tv_type);
        img_icon = findViewById(R.id.img_icon);
        ll_type = findViewById(R.id.ll_type);
        tv_list = findViewById(R.id.tv_list);
        tv_hint = findViewById(R.id.tv_hint);
        tv_update_zfb = findViewById(R.id.tv_update_zfb);
        ll_1.setOnClickListener(this);
        ll_2.setOnClickListener(this);
        tv_list.setOnClickListener(this);
        tv_withdrawal.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        tv_update_zfb.setOnClickListener(this);
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs on every keystroke, and also after initData re-runs the checks, so canCash
            // never outlives the text it was computed for.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                canCash = false;
                // String.matches must match the whole text, so only the exact text "0" is cleared;
                // "05" is left as it is.
                if (et_input.getText().toString().matches("^0")) {
                    et_input.setText("");
                }
                if (mode == 0) {
                    initEdit();
                } else {
                    initWallet();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The same tv_serviceCharge view shows the fee in mode 0 and the amount received in the
        // other mode, so only this label changes.
        if (mode == 0) {
            tv_content.setText("提现费用");
        } else {
            tv_content.setText("到账金额");
        }
    }

    /**
     * Mode 0 check: with fewer than two characters nothing changes, so the button keeps its last
     * background while canCash is already false.
     */
    private void initEdit() {
        if (et_input.getText().toString().length() >= 2) {
            tv_serviceCharge.setText(0 + "元");
            tv_withdrawal.setBackgroundResource(R.drawable.bg_radius_90_hint);
            // Requires at least three digits and a loaded balance; for example "300" with a
            // balance of 500 passes and shows a fee of 300 * 0.10, that is "30.0元".
            if (et_input.getText().toString().length() >= 3 && haveMoney != null) {
                // Both conditions must hold; "250" is not a multiple of 100, so the button stays
                // disabled, the fee is blanked and the field shows the error.
                if (Double.valueOf(et_input.getText().toString()) <= haveMoney && Integer.valueOf(et_input.getText().toString()) % 100 == 0) {
                    tv_withdrawal.setBackgroundResource(R.drawable.bg_radius_90_d1);
                    Double moneyOne = Double.valueOf(et_input.getText().toString());
                    Double charge = moneyOne * 0.10;
                    tv_serviceCharge.setText(charge.toString() + "元");
                    canCash = true;
                } else {
                    tv_withdrawal.setBackgroundResource(R.drawable.bg_radius_90_hint);
                    tv_serviceCharge.setText("");
                    et_input.setError("不能超过可提现金额且为100的整数倍");
                }
            }
        }
    }

    /**
     * Other-mode check: any non-empty text enables withdrawal, with no balance or multiple-of-100
     * rule.
     */
    private void initWallet() {
        if (et_input.getText().toString().length() < 1) {
            canCash = false;
            tv_withdrawal.setBackgroundResource(R.drawable.bg_radius_90_hint);
            tv_serviceCharge.setText(0 + "元");
        } else {
            canCash = true;
            tv_withdrawal.setBackgroundResource(R.drawable.bg_radius_90_d1);
            // With bili 0.2 and input "100", charge is 0.8 * 100 and is shown as "80.00元" because
            // of the two-decimal pattern.
            DecimalFormat df = new DecimalFormat("0.00");
            double moneyOne = Double.valueOf(et_input.getText().toString());
            double chargeRate = 1 - bili;
            double charge = chargeRate * moneyOne;
            tv_serviceCharge.setText(df.format(charge).concat("元"));
        }


    }

    /**
     * Requests withdrawal info for a channel and the current mode and redraws the screen from the
     * reply; it is called again on channel switches, restarts and after a card is added.
     */
    private void initData(int type) {
        MainHttpUtil.getWithdrawalInfo(type, mode, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    userAccount1 = obj.getString("alipay_account");
                    userAccount2 = obj.getString("number");
                    String online = obj.getString("is_on_line");
                    if (online.equals("0")) {
                        ll_type.setVisibility(View.GONE);
                    } else {
                        ll_type.setVisibility(View.VISIBLE);
                    }
                    String canCash1 = obj.getString("money_same_day");
                    // The balance comes from "money_same_day" and is also shown as text below, so
                    // both always show the same value.
                    haveMoney = Double.valueOf(canCash1);

                    // Masking keeps the first four and last three characters, so "abcdefghij"
                    // becomes "abcd****hij"; values of seven characters or fewer are not masked.
                    if (!TextUtils.isEmpty(userAccount1) && !userAccount1.equals("null") && userAccount1.length() > 7) {
                        account1 = userAccount1.substring(0, 4) + "****" + userAccount1.substring(userAccount1.length() - 3);
                    }
                    // Unlike the Alipay account, a short or missing card number is replaced by a
                    // fixed "no card" text rather than left unchanged.
                    if (userAccount2 != null && userAccount2.length() > 7) {
                        account2 = userAccount2.substring(0, 4) + "****" + userAccount2.substring(userAccount2.length() - 3);
                    } else {
                        account2 = "暂无银行卡号";
                    }
                    // initL runs before real_name, bank and proportion below are read, so its
                    // add-card dialog uses the values from the previous load.
                    if (mType == 0) {
                        tv_account.setText(account1);
                        initL(0);
                    } else if (mType == 2) {
                        tv_account.setText(account2);
                        initL(2);
                    }
                    String haveMoneyText = strName + canCash1 + "元";
                    tv_haveMoney.setText(textColor(haveMoneyText));
                    userName = obj.getString("real_name");
                    bankJson = obj.getString("bank");
                    bili = obj.getDouble("proportion");

                    tv_hint.setText(obj.getString("describe"));
                    // Re-run after haveMoney and bili are updated, so a typed amount is checked
                    // against the new balance and proportion.
                    if (mode == 0) {
                        initEdit();
                    } else {
                        initWallet();
                    }
                    // A missing Alipay account blocks the screen: both buttons finish this
                    // activity, and confirm first opens AuthRealActivity in bind mode.
                    if (TextUtils.isEmpty(userAccount1)) {
                        DialogUitl.showSimpleDialog(mContext, "您还没有绑定支付宝账号，请先绑定支付宝账号！", "取消", "绑定", false, true, new DialogUitl.SimpleCallback2() {
                            @Override
                            public void onCancelClick() {
                                finish();
                            }

                            @Override
                            public void onConfirmClick(Dialog dialog, String content) {
                                Intent intent = new Intent(mContext, AuthRealActivity.class);
                                intent.putExtra("HaveAliPay", 1);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                    // A daily-limit flag of 1 also closes the screen, optionally after opening the
                    // withdrawal history.
                    if (obj.getInteger("is_drawing") == 1) {
                        DialogUitl.showSimpleDialog(mContext, "提现次数限制，您今天已经达到最大提现次数", "知道了", "提现记录", false, true, new DialogUitl.SimpleCallback2() {
                            @Override
                            public void onCancelClick() {
                                finish();
                            }

                            @Override
                            public void onConfirmClick(Dialog dialog, String content) {
                                CashListActivity.forward(mContext);
                                finish();
                            }
                        });
                    }

                } else if (code == 1001) {
                    DialogUitl.showSimpleDialog(mContext, "您还没有进行实名认证，认证通过后才能提现！", "知道了", "去认证", false, true, new DialogUitl.SimpleCallback2() {
                        @Override
                        public void onCancelClick() {
                            finish();
                        }

                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            // Unlike the other dialogs, confirming here keeps this activity open,
                            // and onRestart reloads the data when the user comes back.
                            AuthRealActivity.forward(mContext);
                        }
                    });
                } else if (code == 1002) {
                    DialogUitl.showSimpleDialog(mContext, "实名认证审核中，审核通过后才能提现！", null, "知道了", false, true, new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            finish();
                        }
                    });
                } else if (code == 1011) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    // The redirect page is built from the server path plus the stored uid and the
                    // same signature that getSign gives the password-change page.
                    String webUrl = CommonAppConfig.SHOP_HOST + obj.getString("url") + "&islogin=1&uid=" +
                            SpUtil.getInstance().getStringValue("uid") + "&sign=" + getSign();
                    WebViewActivity.forward2(mContext, webUrl);
                } else {
                    ToastUtil.show(msg);
                    finish();
                }
            }
        });
    }

    /**
     * Colours only the part after the strName prefix, so the amount and "元" appear in orange while
     * the label keeps its default colour.
     */
    private SpannableStringBuilder textColor(String str) {
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        //设置文字颜色
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FA6A3F")), strName.length(), str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return style;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped whenever canClick() returns false.
        if (!canClick()) {
            return;
        }
        if (v == tv_withdrawal) {
            // The amount is not checked here; canCash, kept up to date by the text watcher,
            // decides whether the password dialog opens.
            if (canCash) {
                String amount = et_input.getText().toString();
                showDialog(amount);
            } else {
                ToastUtil.show("不满足提现条件或规则");
            }
        } else if (v == tv_forget) {
            String webUrl = CommonAppConfig.SHOP_HOST + "/index.php?g=Appapi&m=PreferredShop&a=changePassword&uid=" +
                    SpUtil.getInstance().getStringValue("uid") + "&sign=" + getSign();
            WebViewActivity.forward2(mContext, webUrl);
        } else if (v == ll_1) {
            // Selecting the channel already shown does nothing; otherwise a full reload runs so
            // the account and its rules come from the server.
            if (mType == 0) {
                return;
            }
            mType = 0;
            initData(mType);
        } else if (v == ll_2) {
            if (mType == 2) {
                return;
            }
            mType = 2;
            initData(mType);
        } else if (v == tv_list) {
            CashListActivity.forward(mContext);
        } else if (v == tv_update_zfb) {
            // Opens the same bind screen as the missing-account dialog, with an extra flag marking
            // it as an update.
            Intent intent = new Intent(mContext, AuthRealActivity.class);
            intent.putExtra("HaveAliPay", 1);
            intent.putExtra("UpdateAliPay", 1);
            startActivity(intent);
        }
    }

    private ProgressDiglogUtils progressDiglogUtils;
    private InputPwdDialogView.Builder builder;

    /**
     * Sends the withdrawal for the current channel and mode behind a non-cancelable loading
     * dialog; each reply path dismisses it.
     */
    private void cashWithdrawal(String money, String password) {
        progressDiglogUtils.showLoadDialog("请稍后...", false);
        MainHttpUtil.cashWithdrawal(money, password, mType, mode, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                progressDiglogUtils.dismiss();
                // Success returns RESULT_OK to the caller; code 1020 also closes the screen, while
                // other codes keep it open so the user can retry.
                if (code == 0) {
                    ToastUtil.show("提现成功！");
                    setResult(RESULT_OK);
                    finish();
                } else if (code == 1020) {
                    ToastUtil.show(msg);
                    finish();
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

    private PayPwdEditText.OnTextFull mTextFull;
    private InputPwdDialogView inputPwdDialogView;

    /**
     * Reloads on each return to this screen, for example after identity checks or binding an
     * account, so balance and accounts stay current.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initData(mType);
    }

    /**
     * A new builder and listener are made on each call; the dialog is shown and its field focused
     * so the password can be typed right away.
     */
    private void showDialog(String money) {
        mTextFull = new PayPwdEditText.OnTextFull() {
            @Override
            public void onTextFull(String content) {
                inputPwdDialogView.dismiss();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // Submits the field's current text rather than the money argument given to
                // showDialog, together with the entered password.
                cashWithdrawal(et_input.getText().toString(), content);
            }
        };
        builder = new InputPwdDialogView.Builder(this, mTextFull, money, 2);
        inputPwdDialogView = builder.create();
        inputPwdDialogView.show();
        builder.editText.requestFocus();
    }

    /**
     * The signature is an MD5 of the stored uid followed by a fixed suffix, so it changes only
     * when the uid changes.
     */
    private String getSign() {
        return Encript.md5(SpUtil.getInstance().getStringValue("uid") + "YOUR_SIGN_SALT");
    }

    /**
     * Updates the tab highlight, icon, label and masked account for a channel; values other than 0
     * and 2 change nothing.
     */
    private void initL(int type) {
        if (type == 0) {
            img_1.setSelected(true);
            img_2.setSelected(false);
            tv_1.setTextColor(getResources().getColor(R.color.color_d1));
            tv_2.setTextColor(getResources().getColor(R.color.gray3));
            img_icon.setImageResource(R.mipmap.icon_pay_ali);
            tv_type.setText("支付宝");
            if (account1 != null) {
                tv_account.setText(account1);
            } else {
                tv_account.setText("");
            }
        } else if (type == 2) {
            img_1.setSelected(false);
            img_2.setSelected(true);
            tv_1.setTextColor(getResources().getColor(R.color.gray3));
            tv_2.setTextColor(getResources().getColor(R.color.color_d1));
            img_icon.setImageResource(R.mipmap.icon_pay_bank);
            tv_type.setText("银行卡");
            if (account2 != null) {
                tv_account.setText(account2);
            } else {
                tv_account.setText("");
            }
            // Choosing the bank channel with no card number prompts to add one; cancel switches
            // back to Alipay through a reload.
            if (userAccount2 == null || userAccount2.length() < 1) {
                DialogUitl.showSimpleDialog(mContext, "您还没有添加银行卡，请先添加银行卡！", "取消", "添加", false, true, new DialogUitl.SimpleCallback2() {
                    @Override
                    public void onCancelClick() {
                        mType = 0;
                        initData(mType);
                    }

                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        dialog.dismiss();
                        Intent intent = new Intent(mContext, AddBankActivity.class);
                        intent.putExtra("Name", userName);
                        intent.putExtra("BankJson", bankJson);
                        // Opened for a result so that onActivityResult can reload the data once a
                        // card has been saved.
                        startActivityForResult(intent, RequestCode);
                    }
                });
            }
        }
    }

    /**
     * Request code shared by startActivityForResult in initL and the check in onActivityResult.
     */
    private static int RequestCode = 54321;

    /**
     * 设置状态栏颜色
     */
    private static void setWindowStatusBarColor(Activity activity, int colorResId) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(colorResId));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the add-card screen triggers a reload, and it keeps the current
        // channel, so the new card is shown.
        if (requestCode == RequestCode && resultCode == RESULT_OK) {
            initData(mType);
        }
    }
}
