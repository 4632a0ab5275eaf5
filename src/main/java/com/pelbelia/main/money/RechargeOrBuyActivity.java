/*
 * Screen where the user types an amount and pays it by Alipay, WeChat or account balance. Each
 * edit of the amount field turns it into a payable price using a server-supplied rate. For top-up
 * orders that price is also checked against the monthly cap from the intent, and payment is
 * disabled if the cap would be exceeded. Alipay and WeChat orders are posted immediately, while
 * balance payments first collect a password in a dialog. Both routes end in confirmPay, whose
 * server reply either launches the external payment through PayUtil or closes the screen. Payment
 * outcomes return through the PayUtil.PayCallBack methods at the end of the class.
 */
package com.pelbelia.main.money;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.custom.InputPwdDialogView;
import com.pelbelia.common.custom.PayPwdEditText;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.pay.wx.WxApiWrapper;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.utils.Encript;
import com.pelbelia.main.utils.PayUtil;
import com.pelbelia.video.utils.ProgressDiglogUtils;

import java.text.DecimalFormat;

/**
 * 充值或购买
 */

public class RechargeOrBuyActivity extends AbsActivity implements View.OnClickListener, PayUtil.PayCallBack {

    /**
     * Label table keyed by account kind. Index 0 always holds the balance label, and index 1 holds
     * the red-packet label only for member types 1 to 6.
     */
    private SparseArray<String> array;

    private ImageView img_wx, img_zfb, img_wallet;
    private EditText et_money;
    private TextView tv_pay, tv_forget, tv_hint;
    /**
     * The selected method is read when Pay is tapped and read again inside the confirmPay reply to
     * choose which payload to use.
     */
    private int payType = 2;
    /**
     * Price computed by initText as the typed amount times a rate. It is reset to 0 when the field
     * empties or the text fails to parse.
     */
    private float mPrice = 0;
    private int orderType = 1; //1-充值，2-可捐余额购买
    private double maxRedPacket; //最大可充值金额
    private double nowRedPacket; //当前已充值金额
    /**
     * Cleared by initText when a top-up would pass the monthly cap. While it is false, tapping Pay
     * does nothing.
     */
    private boolean canPay = true; //是否可以支付
    private ProgressDiglogUtils progressDiglogUtils;
    private InputPwdDialogView inputPwdDialogView;
    private InputPwdDialogView.Builder builder;
    /**
     * Both rates are defaults that getData overwrites with server values. Amounts typed before
     * that reply keep the default-based price until the next edit.
     */
    private float buyBalanceRate = 0.8f; //购买价格 (用余额购买可获得的彩金比率) 0.8
    private float buyJfRate = 0.2f; //购买价格 (用统计总积分购买可获得的彩金比率) 0.2
    private PayUtil payUtil;
    private PayPwdEditText.OnTextFull mTextFull;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_or_buy;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        progressDiglogUtils = new ProgressDiglogUtils(this);
        payUtil = new PayUtil(this);
        // Hands this activity to PayUtil as its PayCallBack, whose methods are implemented near
        // the end of this class.
        PayUtil.addCallBack(this);
        initView();
        array = new SparseArray<>();
        array.put(0, "余额");

        int memberType = getIntent().getIntExtra("MemberType",0);
        if (memberType >= 1 && memberType <= 6) {
            array.put(1, "红包");
        }

        // Both values default to 0 when the caller omits them, so any positive top-up price then
        // exceeds the cap and disables payment.
        maxRedPacket = getIntent().getDoubleExtra("MaxRedPacket", 0);
        nowRedPacket = getIntent().getDoubleExtra("NowRedPacket", 0);

        // Order matters here. initView must already have found the icons, and initPwdDialog must
        // set mTextFull before any Pay tap reaches showDialog.
        initPayType(2);
        initPwdDialog();
        getData();
    }

    private void initView() {
        tv_pay = findViewById(R.id.tv_pay);
        img_wx = findViewById(R.id.img_wx);
        img_zfb = findViewById(R.id.img_zfb);
        img_wallet = findViewById(R.id.img_wallet);
        et_money = findViewById(R.id.et_money);
        tv_forget = findViewById(R.id.tv_forget);
        tv_hint = findViewById(R.id.tv_hint);

        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // String.matches needs a full match, so only a field holding exactly "0" is
                // cleared, while "05" or "0.5" stay. Clearing the text re-enters this watcher with
                // an empty field.
                if (et_money.getText().toString().matches("^0")) {
                    et_money.setText("");
                }

                // This is where the price returns to 0 for an empty field, because initText
                // returns early on empty text without touching mPrice.
                if (TextUtils.isEmpty(et_money.getText().toString()))
                    mPrice = 0;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                initText();
            }
        });

    }

    /**
     * 初始化支付方式
     * 1支付宝 2微信 4余额
     */
    private void initPayType(int payType) {
        // Each call first hides the forgot-password link and deselects all three icons. As a
        // result, exactly one icon ends selected for codes 1, 2 and 4, and none for any other
        // code.
        tv_forget.setVisibility(View.INVISIBLE);
        this.payType = payType;
        img_wallet.setSelected(false);
        img_wx.setSelected(false);
        img_zfb.setSelected(false);
        switch (payType) {
            case 1:
                img_zfb.setSelected(true);
                break;
            case 2:
                img_wx.setSelected(true);
                break;
            case 4:
                img_wallet.setSelected(true);
                tv_forget.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.rl_wx) {
            initPayType(2);
        } else if (id == R.id.rl_zfb) {
            initPayType(1);
        } else if (id == R.id.rl_wallet) {
            initPayType(4);
        } else if (id == R.id.tv_pay) {
            // Only an empty field is rejected here. Unparsable text still reaches the switch, with
            // mPrice at 0.
            if (TextUtils.isEmpty(et_money.getText().toString())) {
                ToastUtil.show("请输入充值数量");
                return;
            }

            // With canPay false the tap is ignored, and the hint under the field already explains
            // the cap.
            if (canPay)
                switch (payType) {
                    case 1:
                        confirmPay(null);
                        break;
                    case 2:
                        confirmPay(null);
                        break;
                    case 4:
                        // Balance payments open the password dialog first. Its listener mTextFull
                        // later calls confirmPay with the typed password.
                        DecimalFormat df = new DecimalFormat("0.00");
                        String price = df.format(mPrice);
                        showDialog(moneyShow(price));
                        break;
                }
        } else if (id == R.id.tv_forget) {
            // Opens the password-change page in a web view, identifying the user by the stored uid
            // plus the getSign digest.
            String shopUrl = CommonAppConfig.SHOP_HOST + "/index.php?g=Appapi&m=PreferredShop&a=changePassword&uid=" + SpUtil.getInstance().getStringValue("uid")+"&sign="+getSign();
            WebViewActivity.forward2(mContext,shopUrl);
        }
    }

    private void initText() {
        // For empty text only the button label is reset; onTextChanged has already set mPrice to
        // 0.
        if (et_money.getText().toString().length() < 1) {
            tv_pay.setText("支付");
            return;
        }
        float input;
        try {
            // Text such as "." makes parseFloat throw, which zeroes the price and restores the
            // plain label instead.
            input = Float.parseFloat(et_money.getText().toString());
        } catch (NumberFormatException e) {
            mPrice = 0;
            tv_pay.setText("支付");
            return;
        }
        if (orderType == 1) {
            // Example: 100 typed at the default rate 0.2 gives a price of 20.0.
            mPrice = input * buyJfRate;

            // Cap example: with 30 already used of a 40 cap, a 20.0 price gives 50 > 40. The
            // button fades to alpha 153 of 255, canPay turns false, and the hint reports 10.0
            // left.
            if (nowRedPacket + mPrice > maxRedPacket) {
                // mutate() gives this view its own drawable state, so the alpha change does not
                // reach other views sharing the same background.
                tv_pay.getBackground().mutate().setAlpha(153);
                tv_hint.setTextColor(getResources().getColor(R.color.color_d1));
                canPay = false;

                double used = maxRedPacket - nowRedPacket;
                tv_hint.setVisibility(View.VISIBLE);
                tv_hint.setText(Html.fromHtml("本月还可充值" + "<font color= '#ED213A'>" + used + "</font>" + "红包，您输入的充值金额大于剩余可充值数量！"));

            } else {
                canPay = true;
                tv_pay.getBackground().mutate().setAlpha(255);
                tv_hint.setVisibility(View.INVISIBLE);
            }
        } else {
            canPay = true;
            tv_hint.setVisibility(View.INVISIBLE);
            mPrice = input * buyBalanceRate;
        }
        // The "0.00" pattern always shows two decimals, so 20.0 becomes "20.00" before it passes
        // through moneyShow and gets the label prefix.
        DecimalFormat df = new DecimalFormat("0.00");
        String price = df.format(mPrice);
        tv_pay.setText("支付金额 ¥".concat(moneyShow(price)));
    }

    /**
     * 确认支付
     * orderType 1-付款充值，2-支付购买
     * PayType 1支付宝 2微信 4余额
     * password 支付密码
     */
    private void confirmPay(String password) {
        progressDiglogUtils.showLoadDialog("请稍后...", false);
        // Sends the raw typed text rather than mPrice as the amount, using "0" when the field is
        // empty. The password is null for Alipay and WeChat.
        MainHttpUtil.userRecharge(TextUtils.isEmpty(et_money.getText().toString()) ? "0" : et_money.getText().toString(),
                orderType, payType, password, new HttpCallback2() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        progressDiglogUtils.dismiss();
                        // Code 0 means info carries the payment payload. Any other code shows msg
                        // in a one-button dialog.
                        if (code == 0) {

                            JSONObject jsonObject = JSON.parseObject(info);

                            // Each method reads its own part of the payload: a wxchat object for
                            // WeChat, an alipay object for Alipay, and nothing for balance, where
                            // the reply alone counts as success.
                            if (payType == 2) {
                                JSONObject wx = jsonObject.getJSONObject("wxchat");
                                // The app id from this payload is stored on the shared WeChat
                                // wrapper before payWechat is called.
                                WxApiWrapper.getInstance().setAppID(wx.getString("appid"));
                                payUtil.payWechat(wx.getString("appid"), wx.getString("partnerid"), wx.getString("prepayid"),
                                        wx.getString("noncestr"), wx.getString("timestamp"), wx.getString("package"), wx.getString("sign"));

                            } else if (payType == 1) {
                                JSONObject alipay = jsonObject.getJSONObject("alipay");
                                // The body text is passed twice, and the notify URL comes from
                                // HtmlConfig rather than from the reply.
                                String title = alipay.getString("body");
                                payUtil.payAlipay(alipay.getString("aliapp_partner"), alipay.getString("aliapp_seller_id"),
                                        alipay.getString("aliapp_key"), title, title, alipay.getString("serial_number"),
                                        HtmlConfig.ALI_PAY_NOTIFY_URL, alipay.getString("order_money"));

                            } else if (payType == 4) {
                                //成功则提示成功并关闭页面
                                paySucceed(payType);
                            }

                        } else {
                            DialogUitl.showSimpleDialog(mContext, msg, null, "知道了", true, true, new DialogUitl.SimpleCallback() {
                                @Override
                                public void onConfirmClick(Dialog dialog, String content) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }


                    @Override
                    public void onError() {
                        // The loading dialog is also dismissed on network failure, so neither
                        // outcome leaves it open.
                        super.onError();
                        progressDiglogUtils.dismiss();
                        ToastUtil.show("网络链接失败！");
                    }
                });
    }

    private void showDialog(String price) {
        // A new dialog is built on every tap and replaces the field. That replacement is the
        // instance mTextFull later dismisses, because the lambda reads the field when it runs.
        builder = new InputPwdDialogView.Builder(this, mTextFull, price, 1);
        inputPwdDialogView = builder.create();
        inputPwdDialogView.show();
        builder.editText.requestFocus();
    }

    private void initPwdDialog() {
        // Gives the field an instance before the first showDialog replaces it.
        inputPwdDialogView = new InputPwdDialogView(this);

        // Runs once the password field is full: it closes the current dialog, toggles the soft
        // keyboard away, and submits the balance order with the entered password.
        mTextFull = str -> {
            inputPwdDialogView.dismiss();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            confirmPay(str);
        };
    }

    @Override
    public void paySucceed(int type) {
        ToastUtil.show("购买成功！");
        finish();
    }

    @Override
    public void payWaiting() {
        ToastUtil.show("支付结果待确认");
    }

    @Override
    public void payFailture(String in) {
        ToastUtil.show(in);
    }


    /**
     * 获取签名
     * 用户id（uid）拼接签名密钥后转md5字符串
     *
     * @return 字符串
     */
    private String getSign() {
        return Encript.md5(SpUtil.getInstance().getStringValue("uid") + "YOUR_SIGN_SALT");
    }

    /**
     * 获取充值比例
     */
    private void getData() {
        // Loads the two pricing rates once at start-up. On a non-zero code the defaults remain and
        // msg is shown.
        MainHttpUtil.getRechargeBIli(new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 0) {
                    JSONObject object = JSON.parseObject(info);
                    // New rates affect only later edits, because the price already on the button
                    // is not recomputed here.
                    buyBalanceRate = object.getFloat("buybalancerate");
                    buyJfRate = object.getFloat("buyjfrate");
                } else {
                    ToastUtil.show(msg);
                }
            }

            // These two overrides supply and enable a loading dialog for this request, whereas
            // confirmPay drives progressDiglogUtils itself.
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
