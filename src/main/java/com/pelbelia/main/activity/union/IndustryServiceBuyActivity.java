/*
 * Lets the user pay for a service identified by the intent's ServiceId, ServiceLogo and
 * ServiceName extras. On start, getData fetches a ratio and payee bank details, and each edit of
 * the amount field shows input × ratio as the payable amount. Submit opens a pay-type dialog, and
 * its choice (1, 2 or 3) is passed to submit, which posts the order. The order is then paid by
 * Alipay or WeChat through PayUtil, or a bank-transfer dialog is shown with the payee details
 * copied to the clipboard. PayUtil reports results back through paySucceed, payWaiting and
 * payFailture, because this activity is registered as its callback.
 */
package com.pelbelia.main.activity.union;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.pay.wx.WxApiWrapper;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.custom.PlatformBankDialog;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.utils.PayUtil;

import java.text.DecimalFormat;

public class IndustryServiceBuyActivity extends AbsActivity implements View.OnClickListener,
        IndustryServiceBuyDialog.Builder.DialogClick, PayUtil.PayCallBack {

    private RoundedImageView img;
    private TextView tv_name;
    private TextView tv_submit;
    private TextView tv_hl;
    private TextView tv_dh;
    private TextView tv_money;
    private EditText et_input;
    private EditText et_desc;

    /**
     * Holds the ServiceId extra. It is sent with both the bank-info request and the purchase
     * request.
     */
    private String toUid;
    private String toLogo;
    private String toName;
    /**
     * bankNum, bankName and userName stay null until getData succeeds. The bank dialog and copy()
     * use them as they are at that moment.
     */
    private String bankNum;
    private String bankName;
    private String userName;

    private IndustryServiceBuyDialog.Builder builder;
    private IndustryServiceBuyDialog buyDialog;
    private PlatformBankDialog bankDialog;
    private PayUtil payUtil;
    /**
     * mRatio stays 0 until getData succeeds, so any amount typed before then shows 0.00.
     */
    private float mRatio;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_industry_service_buy;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.background_main);
        payUtil = new PayUtil(this);
        // Registers this activity to receive paySucceed, payWaiting and payFailture from PayUtil.
        PayUtil.addCallBack(this);
        // A bank dialog that the system brought back after a rotation closes this screen too.
        bankDialog = (PlatformBankDialog) getSupportFragmentManager().findFragmentByTag("PlatformBankDialog");
        if (bankDialog != null) {
            bankDialog.setOnDismissView(() -> finish());
        }
        toUid = getIntent().getStringExtra("ServiceId");
        toLogo = getIntent().getStringExtra("ServiceLogo");
        toName = getIntent().getStringExtra("ServiceName");

        et_input = (EditText) findViewById(R.id.et_input);
        img = (RoundedImageView) findViewById(R.id.img);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        et_desc = (EditText) findViewById(R.id.et_desc);
        tv_hl = (TextView) findViewById(R.id.tv_hl);
        tv_dh = (TextView) findViewById(R.id.tv_dh);
        tv_money = (TextView) findViewById(R.id.tv_money);

        ImgLoader.display(mContext, toLogo, img);
        tv_name.setText(toName);
        tv_money.setText("0.00");
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // String.matches must match the whole text, so only an input of exactly "0" is
                // cleared, and "05" is kept. Clearing fires this watcher again with empty text,
                // which takes the else branch below.
                if (et_input.getText().toString().matches("^0")) {
                    et_input.setText("");
                }
                String text = et_input.getText().toString();
                if (text.length() > 0) {
                    tv_submit.setBackgroundResource(R.drawable.bg_radius_5_d1);
                    DecimalFormat f = new DecimalFormat("0.00");
                    // The payable amount is the input times the ratio, shown to 2 decimals. For
                    // example, 100 with ratio 0.5 shows 50.00.
                    // Text that is not a number, such as a lone ".", counts as 0.
                    double d;
                    try {
                        d = Float.parseFloat(et_input.getText().toString()) * mRatio;
                    } catch (NumberFormatException e) {
                        d = 0;
                    }
                    tv_money.setText(f.format(d));
                } else {
                    // With empty input, the submit button gets the hint background and the amount
                    // resets to 0.00.
                    tv_submit.setBackgroundResource(R.drawable.bg_radius_5_hint);
                    tv_money.setText("0.00");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        getData();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.tv_submit) {
            if (!canClick()) {
                return;
            }
            // With empty input the tap is ignored with no message, matching the hint-styled
            // button.
            String money = et_input.getText().toString();
            if (money.length() < 1) {
                return;
            }
            showPayTypeDialog();
        }
    }

    private void copy() {
        // Builds three labeled sections (account name, number and bank), separated by blank lines.
        String text = "托管账户户名：\n" + userName + "\n\n托管账户账号：\n" + bankNum + "\n\n托管账户开户行：\n" + bankName;
        ClipboardManager cmb = (ClipboardManager) (getSystemService(Context.CLIPBOARD_SERVICE));
        ClipData clipData = ClipData.newPlainText("Label", text);
        cmb.setPrimaryClip(clipData);
    }


    private void submit(final int payType) {
        // Sends the typed amount as entered, not the ratio-converted one. For wallet payments, the
        // amount used comes from the server's "money" field.
        MainHttpUtil.setIndustryServiceBuyInfo(toUid, et_input.getText().toString(),et_desc.getText().toString(), payType, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                if (code == 0) {
                    com.alibaba.fastjson.JSONObject obj = JSON.parseObject(data);
                    // Codes 1 and 2 come from the Alipay and WeChat rows of the pay-type dialog.
                    // Any other code, in practice 3, is treated as a bank transfer.
                    if (payType == 1) {
                        JSONObject payData = obj.getJSONObject("alipay");
                        String body = payData.getString("body");
                        payUtil.payAlipay(payData.getString("aliapp_partner"), payData.getString("aliapp_seller_id"),
                                payData.getString("aliapp_key"), body, body, payData.getString("serial_number"),
                                HtmlConfig.ALI_PAY_NOTIFY_URL, payData.getString("money"));
                    } else if (payType == 2) {
                        JSONObject payData = obj.getJSONObject("wxchat");
                        // The WeChat app id from the response is set on the wrapper before
                        // payWechat runs.
                        WxApiWrapper.getInstance().setAppID(payData.getString("appid"));
                        payUtil.payWechat(payData.getString("appid"), payData.getString("partnerid"), payData.getString("prepayid"),
                                payData.getString("noncestr"), payData.getString("timestamp"), payData.getString("package"),
                                payData.getString("sign"));
                    } else {
                        // The dialog cannot be cancelled by back or outside taps, and dismissing
                        // it closes this screen. The payee details are also copied so they can be
                        // pasted elsewhere.
                        bankDialog = new PlatformBankDialog(userName, bankName, bankNum);
                        bankDialog.setCancelable(false);
                        bankDialog.setOnDismissView(() -> finish());
                        bankDialog.show(getSupportFragmentManager(), "PlatformBankDialog");
                        copy();
                    }
                } else if (code == 1010) {
                    DialogUitl.showSimpleDialog(mContext, msg, "取消", "去提交", false, true, new DialogUitl.SimpleCallback2() {
                        @Override
                        public void onCancelClick() {
                            finish();
                        }

                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            dialog.dismiss();
                            Intent intent = new Intent(mContext, IndustryJoinActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    ToastUtil.show(msg);
                }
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


    private void getData() {
        // A failed response shows its message in a dialog, and confirming closes the screen, since
        // payment needs the ratio and bank data.
        MainHttpUtil.getPlatformBank(toUid, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                if (code == 0) {
                    JSONObject obj = JSON.parseObject(data);
                    mRatio = obj.getFloat("ratio");
                    tv_hl.setText("汇率  " + mRatio);
                    // Shows how much balance one unit buys. For example, ratio 0.5 gives 1 / 0.5 =
                    // 2, shown as "1 元 ≈ 2.0000 余额".
                    float c = 1 / mRatio;
                    DecimalFormat f = new DecimalFormat("0.0000");
                    tv_dh.setText("1 元 ≈ " + f.format(c) + " 余额");
                    bankName = obj.getString("payee_bank");
                    bankNum = obj.getString("payee_account");
                    userName = obj.getString("payee_user");
                } else {
                    DialogUitl.showSimpleDialog(mContext, msg, null, "知道了", false, true, new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }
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


    private void showPayTypeDialog() {
        // The builder and dialog are created on first use and reused afterwards, so the listener
        // is set only once.
        if (builder == null) {
            builder = new IndustryServiceBuyDialog.Builder(mContext);
            buyDialog = builder.create();
            builder.setDialogClick(this);
        }
        buyDialog.show();
    }

    @Override
    public void OnDialogClick(int checkbox) {
        // Submits with the chosen pay code and then closes the picker. The loading dialog from
        // submit appears while the request runs.
        submit(checkbox);
        buyDialog.dismiss();
    }

    @Override
    public void paySucceed(int p) {
        // After a successful payment, confirming the notice closes this screen.
        DialogUitl.showSimpleDialog(mContext, "支付成功！您可以前往付款记录查看。", null, "知道了",
                false, true, new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        dialog.dismiss();
                        finish();
                    }
                });
    }

    @Override
    public void payWaiting() {
        ToastUtil.show("等待确认支付结果");
    }

    @Override
    public void payFailture(String msg) {
        ToastUtil.show(msg);
    }

}
