/*
 * Runs a checkout screen for either a shop order or a fixed-price service fee, and lets the user
 * pay by WeChat, Alipay or wallet. main reads the intent extras: "PayName" picks the service-fee
 * mode, and when it is absent the "order" extra names a shop order whose amount comes from the
 * server or from a passed "OrderJson". Tapping pay sends a server request chosen by payName, and
 * the JSON reply goes to PayUtil for WeChat or Alipay. Wallet payment first asks for a password in
 * a dialog, whose callback resends the same request with that password. PayUtil reports back
 * through paySucceed, payWaiting and payFailture, which pick the next screen or post EventBus
 * events.
 */
package com.pelbelia.main.live.goods;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.custom.InputPwdDialogView;
import com.pelbelia.common.custom.PayPwdEditText;
import com.pelbelia.common.event.O2OPaySuccessEvent;
import com.pelbelia.common.event.OtherPayEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.pay.wx.WxApiWrapper;
import com.pelbelia.common.utils.ProcessResultUtil;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.MyOrderActivity;
import com.pelbelia.main.activity.union.IndustryJoinActivity;
import com.pelbelia.main.activity.union.MerchantJoinActivity;
import com.pelbelia.main.discount.GrabbingListInfoActivity;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.utils.Encript;
import com.pelbelia.main.utils.PayUtil;
import com.pelbelia.video.utils.ProgressDiglogUtils;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class OrderPayActivity extends AbsActivity implements View.OnClickListener, PayUtil.PayCallBack {
    private TextView tv_money, tv_order, tv_pay, tv_forget;
    private ImageView img_wx, img_zfb, img_wallet;
    private RelativeLayout rl_wx, rl_zfb, rl_wallet;
    /**
     * Only 1, 2 and 4 are used; the default 2 matches the WeChat icon that initView preselects.
     */
    private int payType = 2;//支付类型1:支付宝2微信4钱包
    /**
     * Set once in main from the "PayName" extra, then used to pick both the payment request and
     * the route taken after success or failure.
     */
    private int payName = 0;//商城=0,商家版1,保证金2,企业版3,服务商4,在线问诊5
    private InputPwdDialogView inputPwdDialogView;
    private PayUtil payUtil;
    /**
     * Set only when there is no "PayName" extra; getData and confirmPay send it to the server.
     */
    private String mOrder;
    /**
     * Filled by getData or initGrabbingData; confirmPay passes it as both the Alipay subject and
     * body.
     */
    private String mBody;
    /**
     * Service fees take the raw "PayMoney" extra, and shop orders get a "0.00"-formatted total. It
     * is shown in the wallet dialog and used as the Alipay amount in confirmPay.
     */
    private String mPrice;
    private InputPwdDialogView.Builder builder;
    /**
     * Built once in initPwdDialog and handed to every dialog that showDialog builds.
     */
    private PayPwdEditText.OnTextFull mTextFull;
    private ProgressDiglogUtils progressDiglogUtils;
    protected ProcessResultUtil mProcessResultUtil;
    /**
     * Set to 1 when an "OrderJson" extra is present; it is sent with confirmOrder and changes
     * where a successful payment leads.
     */
    private int grabbing = 0;//0为否
    /**
     * Copied from the server's "is_turntable" field and passed on to MyOrderActivity.
     */
    private int isLuckyOrder = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_pay;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        payUtil = new PayUtil(OrderPayActivity.this);
        // Registers this screen so PayUtil's results arrive at paySucceed, payWaiting and
        // payFailture.
        PayUtil.addCallBack(OrderPayActivity.this);
        progressDiglogUtils = new ProgressDiglogUtils(mContext);
        mProcessResultUtil = new ProcessResultUtil(this);
        // Without "PayName", payName stays 0 and the screen works as a shop-order checkout.
        if (getIntent().hasExtra("PayName")) {
            payName = getIntent().getIntExtra("PayName", 0);
            mPrice = getIntent().getStringExtra("PayMoney");
        } else {
            mOrder = getIntent().getStringExtra("order");
        }
        // Views must be bound before the switch below writes into tv_order and tv_money.
        initView();
        switch (payName) {
            case 0:
                // Shop orders show the order number until getData or initGrabbingData replaces it
                // with a description and fills in the amount.
                tv_order.setText(String.valueOf(mOrder));
                break;
            case 1:
                tv_order.setText("开通商家版");
                tv_money.setText(moneyText("¥" + mPrice));
                break;
            case 2:
                tv_order.setText("缴纳保证金");
                tv_money.setText(moneyText("¥" + mPrice));
                break;
            case 3:
                tv_order.setText("开通企业版");
                tv_money.setText(moneyText("¥" + mPrice));
                break;
            case 4:
                tv_order.setText("开通服务商");
                tv_money.setText(moneyText("¥" + mPrice));
                break;
            case 5:
                tv_order.setText("开通在线问诊");
                tv_money.setText(moneyText("¥" + mPrice));
                break;
        }
        // Must run before any pay tap, because showDialog hands the dialog the mTextFull callback
        // built here.
        initPwdDialog();
        // Service fees already hold their price from the intent, so only shop orders need the
        // amount loaded, either from the passed OrderJson or from the server.
        if (payName == 0) {
            if (getIntent().hasExtra("OrderJson")) {
                grabbing = 1;
                initGrabbingData();
            } else {
                getData();
            }
        } else {
            initPayType(2);
        }
    }

    private void initView() {
        tv_money = findViewById(R.id.tv_money);
        tv_order = findViewById(R.id.tv_order);
        tv_pay = findViewById(R.id.tv_pay);
        rl_wx = findViewById(R.id.rl_wx);
        rl_zfb = findViewById(R.id.rl_zfb);
        img_wx = findViewById(R.id.img_wx);
        img_zfb = findViewById(R.id.img_zfb);
        img_wallet = findViewById(R.id.img_wallet);
        tv_forget = findViewById(R.id.tv_forget);
        rl_wallet = findViewById(R.id.rl_wallet);

        tv_pay.setOnClickListener(this);
        rl_wx.setOnClickListener(this);
        rl_zfb.setOnClickListener(this);
        rl_wallet.setOnClickListener(this);
        tv_forget.setOnClickListener(this);


        img_wx.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        if (v == tv_pay) {
            if (!canClick()) {
                return;
            }
            // WeChat and Alipay requests go out at once with a null password. Wallet payment opens
            // the password dialog instead, and mTextFull later repeats this same payName dispatch
            // with the password. Deposit (2) uses the three-argument openLive with dataId 1; the
            // others use dataId/type pairs (2,1), (2,0) and (4,0).
            if (payType == 2 || payType == 1) {
                switch (payName) {
                    case 0:
                        confirmPay(null);
                        break;
                    case 1:
                        openLive(payType, 2, 1, null);
                        break;
                    case 2:
                        openLive(payType, 1, null);
                        break;
                    case 3:
                        openLive(payType, 2, 0, null);
                        break;
                    case 4:
                        openLive(payType, 4, 0, null);
                        break;
                    case 5:
                        openOnline(payType, null);
                        break;
                }
            } else if (payType == 4) {
                showDialog(mPrice);
            }
        } else if (v == rl_wx) {
            initPayType(2);
        } else if (v == rl_zfb) {
            initPayType(1);
        } else if (v == rl_wallet) {
            initPayType(4);
        } else if (v == tv_forget) {
            if (!canClick()) {
                return;
            }
            // Opens the shop's change-password page, passing the stored uid and the sign from
            // getSign.
            String url = CommonAppConfig.SHOP_HOST + "/index.php?g=Appapi&m=PreferredShop&a=changePassword&uid=" + SpUtil.getInstance().getStringValue("uid") + "&sign=" + getSign();
            WebViewActivity.forward2(mContext, url);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending confirmOrder request as the activity is destroyed.
        MainHttpUtil.cancel("confirmOrder");
        super.onDestroy();
    }

    /**
     * MD5 of the stored uid with a fixed suffix appended, used to sign the change-password URL.
     */
    private String getSign() {
        return Encript.md5(SpUtil.getInstance().getStringValue("uid") + "YOUR_SIGN_SALT");
    }

    @Override
    public void paySucceed(int type) {
        ToastUtil.show("支付成功");
        if (grabbing == 1) {
            if (!getIntent().hasExtra("JoinIn")) {
                startActivity(new Intent(mContext, GrabbingListInfoActivity.class));
            }
            finish();
        } else {
            switch (payName) {
                case 0:
                    startOrder();
                    finish();
                    break;
                case 1:
                    EventBus.getDefault().post(new O2OPaySuccessEvent());
                    ToastUtil.show("支付成功！前往提交商家资料");
                    checkPermission();
                    break;
                case 3:
                    EventBus.getDefault().post(new O2OPaySuccessEvent());
                    ToastUtil.show("支付成功！权益升级已生效");
                    finish();
                    break;
                case 4:
                    startActivity(new Intent(mContext, IndustryJoinActivity.class));
                    finish();
                    break;
                default:
                    // The second argument to OtherPayEvent is 1 here for success; payWaiting sends
                    // 2 and payFailture sends 3 along with the error code.
                    EventBus.getDefault().post(new OtherPayEvent(payName, 1, null));
                    finish();
                    break;
            }
        }
    }

    @Override
    public void payWaiting() {
        ToastUtil.show("支付结果待确认");
        // Only online consultation closes on a pending result; the other modes stay open after the
        // toast.
        if (payName == 5) {
            EventBus.getDefault().post(new OtherPayEvent(payName, 2, null));
            finish();
        }
    }

    @Override
    public void payFailture(String code) {
        // Payment modes 1–3 report the failure by event and close. Shop orders and modes 4 and 5
        // only show the code, so the screen stays open for another try.
        if (payName == 1 || payName == 2 || payName == 3) {
            EventBus.getDefault().post(new OtherPayEvent(payName, 3, code));
            finish();
        } else {
            ToastUtil.show(code);
        }
    }

    /**
     * The amount shown is price plus actual_integral, formatted to two decimals: 12.5 + 3 gives
     * "15.50". A non-zero code closes the screen, while a network error leaves it open without an
     * amount.
     */
    private void getData() {
        progressDiglogUtils.showLoadDialog("加载中...", true);
        MainHttpUtil.updateOrderInfo(mOrder, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                progressDiglogUtils.dismiss();
                if (code == 0) {
                    JSONObject jsonObject = JSON.parseObject(info);
                    DecimalFormat df = new DecimalFormat("0.00");
                    double priceBase = jsonObject.getDouble("price");
                    double priceIntegral = jsonObject.getDouble("actual_integral");
                    double price = priceBase + priceIntegral;
                    mPrice = df.format(price);
                    tv_money.setText(moneyText("¥" + df.format(price)));
                    mBody = jsonObject.getString("body");
                    tv_order.setText(mBody);
                    // Resets the choice to WeChat once the order is loaded.
                    initPayType(2);
                    isLuckyOrder = jsonObject.getInteger("is_turntable");
                } else {
                    ToastUtil.show(msg);
                    finish();
                }
            }

            @Override
            public void onError() {
                super.onError();
                progressDiglogUtils.dismiss();
                ToastUtil.show("网络链接失败！，请稍后再试");
            }
        });
    }

    /**
     * Opens the order list with userType 2 and the lucky-order flag from getData.
     */
    private void startOrder() {
        Intent intent = new Intent(mContext, MyOrderActivity.class);
        intent.putExtra("userType", 2);
        intent.putExtra("isLuckyOrder", isLuckyOrder);
        startActivity(intent);
        finish();
    }

    /**
     * Clears all three icons before selecting one. A type other than 1, 2 or 4 is still stored but
     * leaves no icon selected.
     */
    private void initPayType(int type) {
        payType = type;
        img_wallet.setSelected(false);
        img_wx.setSelected(false);
        img_zfb.setSelected(false);
        switch (type) {
            case 1:
                img_zfb.setSelected(true);
                break;
            case 2:
                img_wx.setSelected(true);
                break;
            case 4:
                img_wallet.setSelected(true);
                break;
        }

    }

    /**
     * A new builder is made on every wallet tap, and the resulting dialog replaces
     * inputPwdDialogView.
     */
    private void showDialog(String money) {
        builder = new InputPwdDialogView.Builder(this, mTextFull, money, 1);

        inputPwdDialogView = builder.create();
        inputPwdDialogView.show();
        // Focus goes to the password field after show, so typing can start right away.
        builder.editText.requestFocus();
    }

    /**
     * mTextFull reads the inputPwdDialogView field when it fires, so it dismisses whichever dialog
     * showDialog created last, not the one built here.
     */
    private void initPwdDialog() {
        inputPwdDialogView = new InputPwdDialogView(this);
        mTextFull = pwd -> {
            inputPwdDialogView.dismiss();
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            // Toggles the soft keyboard to close the one opened for password entry.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            switch (payName) {
                case 0:
                    confirmPay(pwd);
                    break;
                case 1:
                    openLive(payType, 2, 1, pwd);
                    break;
                case 2:
                    openLive(payType, 1, pwd);
                    break;
                case 3:
                    openLive(payType, 2, 0, pwd);
                    break;
                case 4:
                    openLive(payType, 4, 0, pwd);
                    break;
                case 5:
                    openOnline(payType, pwd);
                    break;
            }

        };
    }

    /**
     * Sends the order number, the channel, the password (null except for wallet) and the grabbing
     * flag. payType is read again when the response arrives.
     */
    private void confirmPay(String pwd) {
        progressDiglogUtils.showLoadDialog("请稍后...", false);
        MainHttpUtil.confirmOrder(mOrder, payType, pwd, grabbing, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                progressDiglogUtils.dismiss();
                if (code == 0) {
                    JSONObject jsonObject = JSON.parseObject(info);
                    if (payType == 2) {
                        JSONObject object = jsonObject.getJSONObject("wxchat");
                        // The app ID from the response is stored before payWechat is called.
                        WxApiWrapper.getInstance().setAppID(object.getString("appid"));
                        payUtil.payWechat(object.getString("appid"),
                                object.getString("partnerid"),
                                object.getString("prepayid"),
                                object.getString("noncestr"),
                                object.getString("timestamp"),
                                object.getString("package"),
                                object.getString("sign"));
                    } else if (payType == 1) {
                        JSONObject object = jsonObject.getJSONObject("alipay");
                        // Unlike payJson, this uses the local mBody and mPrice rather than the
                        // server's body and order_money.
                        payUtil.payAlipay(
                                object.getString("aliapp_partner"),
                                object.getString("aliapp_seller_id"),
                                object.getString("aliapp_key"),
                                mBody,
                                mBody,
                                object.getString("serial_number"), HtmlConfig.ALI_PAY_NOTIFY_URL, mPrice);
                    } else if (payType == 4) {
                        // Wallet payment needs no client-side step, so success is reported as soon
                        // as the server returns code 0.
                        paySucceed(payType);
                    }
                } else if (code == 1022) {
                    if (grabbing == 1) {
                        if (!getIntent().hasExtra("JoinIn")) {
                            startActivity(new Intent(mContext, GrabbingListInfoActivity.class));
                        }
                        finish();
                    } else {
                        startOrder();
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                super.onError();
                progressDiglogUtils.dismiss();
                ToastUtil.show("网络链接失败！");
            }
        });
    }

    /**
     * Enlarges everything after the first character to 30dp, so the leading "¥" keeps its normal
     * size. For "¥15.50", only "15.50" is enlarged.
     */
    private CharSequence moneyText(String str) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        builder.setSpan(new AbsoluteSizeSpan(30, true), 1, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Used only for the deposit (payName 2). Unlike the four-argument version, it gives no special
     * handling to code 1022.
     */
    private void openLive(int payType, int dataId, String pwd) {
        progressDiglogUtils.showLoadDialog("请稍后...", false);
        MainHttpUtil.openLiveRoomS(payType, dataId, pwd, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                progressDiglogUtils.dismiss();
                if (code == 0) {
                    payJson(info);
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                super.onError();
                progressDiglogUtils.dismiss();
            }
        });
    }

    /**
     * Sends an extra fixed 0 to the server. Code 1022 counts as success without starting a
     * payment.
     */
    private void openLive(int payType, int dataId, int type, String pwd) {
        progressDiglogUtils.showLoadDialog("请稍后...", false);
        MainHttpUtil.openLiveRoomS(payType, dataId, type, 0, pwd, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                progressDiglogUtils.dismiss();
                if (code == 0) {
                    payJson(info);
                } else if (code == 1022) {
                    paySucceed(payType);
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                super.onError();
                progressDiglogUtils.dismiss();
            }
        });
    }

    /**
     * Created on first use in checkPermission and reused on later calls.
     */
    private Runnable mStartRunnable;

    /**
     * 申请相机和存储权限后进入商家入驻页面
     */
    @SuppressLint("NewApi")
    private void checkPermission() {
        if (mStartRunnable == null) {
            mStartRunnable = () -> {
                mContext.startActivity(new Intent(mContext, MerchantJoinActivity.class));
                finish();
            };
        }
        // The runnable opens MerchantJoinActivity and closes this screen, so payName 1 stays open
        // until ProcessResultUtil runs it.
        mProcessResultUtil.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, mStartRunnable);
    }

    /**
     * Uses the same price-plus-integral total as getData, but reads it from the intent's OrderJson
     * without a network call and uses a fixed description.
     */
    private void initGrabbingData() {
        JSONObject jsonObject = JSON.parseObject(getIntent().getStringExtra("OrderJson"));
        DecimalFormat df = new DecimalFormat("0.00");
        double priceBase = jsonObject.getDouble("price");
        double priceIntegral = jsonObject.getDouble("actual_integral");
        double price = priceBase + priceIntegral;
        mPrice = df.format(price);
        tv_money.setText(moneyText("¥" + df.format(price)));
        mBody = "抢单商品支付[未抢成功可退]";
        tv_order.setText(mBody);
        initPayType(2);
    }

    /**
     * Shared by openLive and openOnline. The payType field, not a parameter, picks the branch, so
     * it follows the channel the user has selected.
     */
    private void payJson(String info) {
        JSONObject jsonObject = JSON.parseObject(info);
        if (payType == 2) {
            JSONObject object = jsonObject.getJSONObject("wxchat");
            WxApiWrapper.getInstance().setAppID(object.getString("appid"));
            payUtil.payWechat(object.getString("appid"),
                    object.getString("partnerid"),
                    object.getString("prepayid"),
                    object.getString("noncestr"),
                    object.getString("timestamp"),
                    object.getString("package"),
                    object.getString("sign"));
        } else if (payType == 1) {
            // The Alipay body and amount come from the server's "body" and "order_money" fields,
            // not from mBody or mPrice.
            JSONObject object = jsonObject.getJSONObject("alipay");
            String body = object.getString("body");
            payUtil.payAlipay(
                    object.getString("aliapp_partner"),
                    object.getString("aliapp_seller_id"),
                    object.getString("aliapp_key"),
                    body,
                    body,
                    object.getString("serial_number"), HtmlConfig.ALI_PAY_NOTIFY_URL,
                    object.getString("order_money"));
        } else if (payType == 4) {
            paySucceed(payType);
        }
    }

    /**
     * Shows no loading dialog. The reply arrives as a String array whose first element holds the
     * payment JSON.
     */
    private void openOnline(int payType, String pwd) {
        MainHttpUtil.payOnlineInterrogation(payType, 0, pwd, new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    payJson(info[0]);
                } else if (code == 1022) {
                    paySucceed(payType);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }


}
