/*
 * Runs a checkout screen for three flows: an order fetched by number, a grab-order payment whose
 * data arrives as intent JSON, and a new payment marked by order "-1", where paying only happens
 * for online consultation (PayName 5). Order amounts feed initData, which picks a display mode.
 * initShowView uses that mode to show red-packet, balance or blended rows and to set selectType
 * and showPwdDialog. The pay button opens a password dialog or calls the server directly. The
 * reply goes to PayUtil for WeChat or Alipay, or counts as paid for the wallet, and paySucceed,
 * payWaiting and payFailture pick what happens next.
 */
package com.pelbelia.main.money;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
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
import com.pelbelia.common.event.OtherPayEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.pay.wx.WxApiWrapper;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.MyOrderActivity;
import com.pelbelia.main.discount.GrabbingListInfoActivity;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.live.goods.OrderPayActivity;
import com.pelbelia.main.utils.Encript;
import com.pelbelia.main.utils.PayUtil;
import com.pelbelia.video.utils.ProgressDiglogUtils;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单支付：普通订单、抢单支付以及在线问诊支付
 */

public class OrderPay2Activity extends AbsActivity implements PayUtil.PayCallBack, View.OnClickListener {

    /**
     * Summary line: the payable amount in the new flow, or the order total split into red packet
     * and cash.
     */
    private TextView tv_count;
    /**
     * Holds the HTML-styled breakdown built by initShowView; its plain text is also passed to the
     * password dialog as the amount to show.
     */
    private TextView tv_money;
    /**
     * Shows the order body text, or the online-consultation label when PayName is 5.
     */
    private TextView tv_order;
    /**
     * The red-packet and balance rows act as a two-way toggle through their selected state, which
     * initShowView reads to decide which side to switch to.
     */
    private RelativeLayout rl_red_packet;
    private RelativeLayout rl_balance;
    private ImageView img_red_packet;
    private ImageView img_balance;
    /**
     * Blended row, shown only in mode 8, where red packet and balance are spent together.
     */
    private RelativeLayout rl_blend;
    /**
     * fl_1 hosts the channel list shown with the red-packet choice and fl_2 the one shown with the
     * balance choice; both lists write the same payType.
     */
    private FrameLayout fl_1;
    private FrameLayout fl_2;


    /**
     * Replaced on each showDialog call, so the text-full callback dismisses whichever dialog is
     * currently on screen.
     */
    private InputPwdDialogView inputPwdDialogView;
    private InputPwdDialogView.Builder builder;
    /**
     * Created once in initPwdDialog and handed to every new dialog builder.
     */
    private PayPwdEditText.OnTextFull mTextFull;
    private ProgressDiglogUtils progressDiglogUtils;
    /**
     * Wraps the WeChat and Alipay calls made from confirmOrder and payJson.
     */
    private PayUtil payUtil;

    /**
     * Channel code sent to the server and checked again on the reply to pick the SDK call;
     * whichever pay list was tapped last decides it.
     */
    private int payType = 2;//初始化微信支付
    /**
     * Funding source sent with the payment: 1 balance, 2 red packet, 3 blended, as set by
     * initShowView.
     */
    private int selectType = 2;//默认使用红包
    /**
     * Display mode, taken from the intent extra or from initData; onClick replays it so that modes
     * 1 and 3 can flip between red packet and balance.
     */
    private int userPayType = 0;
    /**
     * Decides whether the pay button asks for the payment password first; the wallet channel and
     * the balance, red-packet-only and blended choices set it, while Alipay and WeChat clear it.
     */
    private boolean showPwdDialog = false;

    //用作区分是否是在线问诊支付
    private int payName;
    //用作区分是否从抢单支付
    private int grabbing = 0;
    /**
     * Read from "is_turntable" on each fetch and forwarded to MyOrderActivity after payment.
     */
    private int isLuckyOrder = 0;
    /**
     * Taken from the "order" extra; main and every payment path compare it with "-1", so the extra
     * has to be present.
     */
    private String orderNum;

    /**
     * Red packet the order costs: "actual_integral" from the server, or "PayMoney" in the new
     * flow.
     */
    private double redPacket;
    /**
     * Red packet the user holds, from "integral"; when it is smaller than redPacket, the shortfall
     * is shown as extra cash or balance.
     */
    private double mRedPacket;
    /**
     * Cash price kept as a string and parsed with Double.parseDouble each time a total is built;
     * set to "0" in the new flow.
     */
    private String mPrice;
    /**
     * Order description, passed to Alipay as both title and body in confirmOrder.
     */
    private String mBody;
    /**
     * Balance the user holds; modes 3 and 4 compare it with the full total to show any shortfall.
     */
    private double mBalance;

    //方式一
    private RelativeLayout payWx1, payZfb1, payQb1;
    /**
     * Views of the list in fl_1, changed only by initMoneyPayView1.
     */
    private ImageView payImgWx1, payImgZfb1, payImgQb1;
    private TextView payTextWx1, payTextZfb1, payTextQb1;
    //方式二
    private RelativeLayout payWx2, payZfb2, payQb2;
    /**
     * Views of the list in fl_2, changed only by initMoneyPayView2.
     */
    private ImageView payImgWx2, payImgZfb2, payImgQb2;
    private TextView payTextWx2, payTextZfb2, payTextQb2;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_pay_2;
    }

    /**
     * initView and initPwdDialog run before initShowView or initGrabbingData because those touch
     * the views and the listener. An existing order without "OrderJson" loads nothing here,
     * because onResume fetches it.
     */
    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        progressDiglogUtils = new ProgressDiglogUtils(this);
        payUtil = new PayUtil(this);
        // Registers this activity with PayUtil so SDK results reach paySucceed, payWaiting and
        // payFailture.
        PayUtil.addCallBack(this);
        orderNum = getIntent().getStringExtra("order");
        userPayType = getIntent().getIntExtra("userPayType", 0);

        initView();
        initPwdDialog();
        // The new flow has no cash price, so the whole amount travels in redPacket, and every
        // total built later is 0 plus that amount.
        if (orderNum.equals("-1")) {//新支付
            mPrice = "0";
            payName = getIntent().getIntExtra("PayName", 0);
            redPacket = getIntent().getDoubleExtra("PayMoney", 0);
            mBalance = getIntent().getDoubleExtra("balance", 0);
            mRedPacket = getIntent().getDoubleExtra("integral", 0);

            // Example: a PayMoney of 12.5 shows as 支付金额12.50.
            DecimalFormat df = new DecimalFormat("0.00");
            tv_count.setText("支付金额".concat(df.format(redPacket)));
            if (payName == 5) {//在线问诊
                tv_order.setText("开通在线问诊");
            }
            initShowView(userPayType);
        } else {
            // A grab-order payment arrives with its amounts already in the intent, so grabbing is
            // set and onResume skips the server fetch.
            if (getIntent().hasExtra("OrderJson")) {//走抢单
                grabbing = 1;
                initGrabbingData();
            }
        }
    }

    private void initView() {
        tv_count = findViewById(R.id.tv_count);
        tv_money = findViewById(R.id.tv_money);
        tv_order = findViewById(R.id.tv_order);
        rl_red_packet = findViewById(R.id.rl_red_packet);
        rl_balance = findViewById(R.id.rl_balance);
        img_red_packet = findViewById(R.id.img_red_packet);
        img_balance = findViewById(R.id.img_balance);
        rl_blend = findViewById(R.id.rl_blend);
        fl_1 = findViewById(R.id.fl_1);
        fl_2 = findViewById(R.id.fl_2);

        // Each frame gets its own copy of the same pay list layout.
        fl_1.addView(payViews1());
        fl_2.addView(payViews2());
    }

    /**
     * Inflates the pay list for fl_1; taps map WeChat to 2, Alipay to 1 and wallet to 4 through
     * initMoneyPayView1.
     */
    private View payViews1() {
        View payViews1 = LayoutInflater.from(mContext).inflate(R.layout.view_pay_list, null);
        payWx1 = payViews1.findViewById(R.id.rl_wx);
        payZfb1 = payViews1.findViewById(R.id.rl_zfb);
        payQb1 = payViews1.findViewById(R.id.rl_qb);

        payImgWx1 = payViews1.findViewById(R.id.img_wx);
        payImgZfb1 = payViews1.findViewById(R.id.img_zfb);
        payImgQb1 = payViews1.findViewById(R.id.img_qb);
        payTextWx1 = payViews1.findViewById(R.id.tv_wx);
        payTextZfb1 = payViews1.findViewById(R.id.tv_zfb);
        payTextQb1 = payViews1.findViewById(R.id.tv_qb);
        payWx1.setOnClickListener((V) -> {
            initMoneyPayView1(2);
        });
        payZfb1.setOnClickListener((V) -> {
            initMoneyPayView1(1);
        });
        payQb1.setOnClickListener((V) -> {
            initMoneyPayView1(4);
        });
        return payViews1;
    }

    /**
     * Same list for fl_2, wired to initMoneyPayView2 so that each copy marks only its own rows.
     */
    private View payViews2() {
        View payViews2 = LayoutInflater.from(mContext).inflate(R.layout.view_pay_list, null);
        payWx2 = payViews2.findViewById(R.id.rl_wx);
        payZfb2 = payViews2.findViewById(R.id.rl_zfb);
        payQb2 = payViews2.findViewById(R.id.rl_qb);

        payImgWx2 = payViews2.findViewById(R.id.img_wx);
        payImgZfb2 = payViews2.findViewById(R.id.img_zfb);
        payImgQb2 = payViews2.findViewById(R.id.img_qb);
        payTextWx2 = payViews2.findViewById(R.id.tv_wx);
        payTextZfb2 = payViews2.findViewById(R.id.tv_zfb);
        payTextQb2 = payViews2.findViewById(R.id.tv_qb);
        payWx2.setOnClickListener((V) -> {
            initMoneyPayView2(2);
        });
        payZfb2.setOnClickListener((V) -> {
            initMoneyPayView2(1);
        });
        payQb2.setOnClickListener((V) -> {
            initMoneyPayView2(4);
        });
        return payViews2;
    }

    /**
     * Clears all three rows, then marks the chosen one and sets payType and showPwdDialog. A code
     * other than 1, 2 or 4 still sets payType but leaves every row cleared and showPwdDialog
     * unchanged.
     */
    private void initMoneyPayView1(int type) {
        int black = getResources().getColor(R.color.black);
        int gray1b = getResources().getColor(R.color.color_d1);

        payWx1.setSelected(false);
        payZfb1.setSelected(false);
        payQb1.setSelected(false);

        payImgWx1.setVisibility(View.GONE);
        payImgZfb1.setVisibility(View.GONE);
        payImgQb1.setVisibility(View.GONE);
        payTextWx1.setTextColor(black);
        payTextZfb1.setTextColor(black);
        payTextQb1.setTextColor(black);

        payType = type;


        switch (type) {
            case 1://支付宝
                payZfb1.setSelected(true);
                payImgZfb1.setVisibility(View.VISIBLE);
                payTextZfb1.setTextColor(gray1b);
                showPwdDialog = false;
                break;
            case 2://微信
                payWx1.setSelected(true);
                payImgWx1.setVisibility(View.VISIBLE);
                payTextWx1.setTextColor(gray1b);
                showPwdDialog = false;
                break;
            case 4://钱包
                payQb1.setSelected(true);
                payImgQb1.setVisibility(View.VISIBLE);
                payTextQb1.setTextColor(gray1b);
                showPwdDialog = true;
                break;
        }
    }

    /**
     * Mirror of initMoneyPayView1 for the fl_2 list; it writes the same payType and showPwdDialog,
     * so whichever list was tapped last wins.
     */
    private void initMoneyPayView2(int type) {
        int black = getResources().getColor(R.color.black);
        int gray1b = getResources().getColor(R.color.color_d1);

        payWx2.setSelected(false);
        payZfb2.setSelected(false);
        payQb2.setSelected(false);

        payImgWx2.setVisibility(View.GONE);
        payImgZfb2.setVisibility(View.GONE);
        payImgQb2.setVisibility(View.GONE);
        payTextWx2.setTextColor(black);
        payTextZfb2.setTextColor(black);
        payTextQb2.setTextColor(black);

        payType = type;


        switch (type) {
            case 1://支付宝
                payZfb2.setSelected(true);
                payImgZfb2.setVisibility(View.VISIBLE);
                payTextZfb2.setTextColor(gray1b);
                showPwdDialog = false;
                break;
            case 2://微信
                payWx2.setSelected(true);
                payImgWx2.setVisibility(View.VISIBLE);
                payTextWx2.setTextColor(gray1b);
                showPwdDialog = false;
                break;
            case 4://钱包
                payQb2.setSelected(true);
                payImgQb2.setVisibility(View.VISIBLE);
                payTextQb2.setTextColor(gray1b);
                showPwdDialog = true;
                break;
        }
    }

    //打开密码框
    private void showDialog(String money) {

        // A fresh builder each time shows the current tv_money text and wires in mTextFull; focus
        // goes to its edit text so input starts there.
        builder = new InputPwdDialogView.Builder(OrderPay2Activity.this, mTextFull, money, 1);
        inputPwdDialogView = builder.create();
        inputPwdDialogView.show();
        builder.editText.requestFocus();
    }

    /**
     * Sets up the listener that fires once the password field is full. It dismisses the dialog,
     * toggles the soft keyboard, and sends the password down the same path the pay button takes
     * without a password.
     */
    private void initPwdDialog() {
        inputPwdDialogView = new InputPwdDialogView(OrderPay2Activity.this);
        mTextFull = new PayPwdEditText.OnTextFull() {
            @Override
            public void onTextFull(String password) {
                inputPwdDialogView.dismiss();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // In the new flow only PayName 5 leads to a payment; for any other value the
                // password is dropped.
                if (orderNum.equals("-1")) {//新支付
                    if (payName == 5) {//在线问诊
                        openOnline(payType, selectType, password);
                    }
                } else {
                    confirmOrder(password);
                }
            }
        };
    }

    //刷新showView
    private void initShowView(int type) {
        // Lays out the chosen mode and sets selectType, showPwdDialog and the tv_money breakdown.
        // Modes 1 and 3 are toggles: each call switches from whichever of red packet or balance is
        // selected to the other. Example for mode 5 with mPrice "20", redPacket 10 and mRedPacket
        // 6: the missing 4 of red packet is added to cash, giving 6.00红包+24.00元.
        DecimalFormat df = new DecimalFormat("0.00");
        switch (type) {
            case 1://同时显示红包和余额（红包与余额都可以使用）
                rl_balance.setVisibility(View.VISIBLE);
                rl_red_packet.setVisibility(View.VISIBLE);
                // Red packet was selected, so this call switches to balance and hides the channel
                // list; the price plus the red-packet amount is all drawn from balance.
                if (rl_red_packet.isSelected()) {
                    //红包
                    rl_red_packet.setSelected(false);
                    rl_balance.setSelected(true);
                    fl_1.setVisibility(View.GONE);
                    selectType = 1;
                    showPwdDialog = true;
                    double money = Double.parseDouble(mPrice) + redPacket;
                    tv_money.setText(Html.fromHtml("<big>" + "<big>" + df.format(money) + "</big>" + "</big>" + "余额"));
                } else {
                    //余额
                    rl_red_packet.setSelected(true);
                    rl_balance.setSelected(false);
                    fl_1.setVisibility(View.VISIBLE);
                    initMoneyPayView1(payType);
                    selectType = 2;
                    // When the held red packet falls short, all of it is used and the gap is added
                    // to the cash part; otherwise only the red-packet amount is used and cash is
                    // the price alone.
                    if (redPacket > mRedPacket) {
                        double red_money = mRedPacket;
                        double money = Double.parseDouble(mPrice) + redPacket - mRedPacket;
                        tv_money.setText(Html.fromHtml("<big>" + "<big>" + df.format(red_money) + "</big>" + "</big>" + "红包" + "+" + "<big>" + "<big>" + df.format(money) + "</big>" + "</big>" + "元"));
                    } else {
                        double red_money = redPacket;
                        double money = Double.parseDouble(mPrice);
                        tv_money.setText(Html.fromHtml("<big>" + "<big>" + df.format(red_money) + "</big>" + "</big>" + "红包" + "+" + "<big>" + "<big>" + df.format(money) + "</big>" + "</big>" + "元"));
                    }
                }
                break;
            // Balance pays everything here, so no channel list is shown and the password is always
            // required.
            case 2://只有余额（必须输入密码）
                df = new DecimalFormat("0.00");
                rl_balance.setVisibility(View.VISIBLE);
                rl_balance.setSelected(true);
                selectType = 1;
                showPwdDialog = true;
                double money2 = Double.parseDouble(mPrice) + redPacket;
                tv_money.setText(Html.fromHtml("<big>" + "<big>" + df.format(money2) + "</big>" + "</big>" + "余额"));
                break;
            case 3://同时显示 红包 和 余额
                rl_balance.setVisibility(View.VISIBLE);
                rl_red_packet.setVisibility(View.VISIBLE);
                if (rl_red_packet.isSelected()) {
                    //红包
                    rl_red_packet.setSelected(false);
                    rl_balance.setSelected(true);
                    fl_1.setVisibility(View.GONE);
                    fl_2.setVisibility(View.VISIBLE);
                    selectType = 1;
                    initMoneyPayView2(payType);
                    // When balance falls short of the price plus the red-packet amount, the rest
                    // is shown as cash. Example: a balance of 15 against 20 plus 10 gives
                    // 15.00余额+15.00元.
                    if (mBalance >= Double.parseDouble(mPrice) + redPacket) {
                        tv_money.setText(Html.fromHtml("<big>" + "<big>" + df.format(mBalance) + "</big>" + "</big>" + "余额"));
                    } else {
                        double balance = Double.parseDouble(mPrice) + redPacket - mBalance;
                        tv_money.setText(Html.fromHtml("<big>" + "<big>" + df.format(mBalance) + "</big>" + "</big>" + "余额" + "+" + "<big>" + "<big>" + df.format(balance) + "</big>" + "</big>" + "元"));
                    }
                } else {
                    //余额
                    rl_red_packet.setSelected(true);
                    rl_balance.setSelected(false);
                    fl_1.setVisibility(View.VISIBLE);
                    fl_2.setVisibility(View.GONE);
                    selectType = 2;
                    initMoneyPayView1(payType);
                    if (redPacket > mRedPacket) {
                        double red_money = mRedPacket;
                        double money = Double.parseDouble(mPrice) + redPacket - mRedPacket;
                        tv_money.setText(Html.fromHtml("<big>" + "<big>" + df.format(red_money) + "</big>" + "</big>" + "红包" + "+" + "<big>" + "<big>" + df.format(money) + "</big>" + "</big>" + "元"));
                    } else {
                        double red_money = redPacket;
                        double money = Double.parseDouble(mPrice);
                        tv_money.setText(Html.fromHtml("<big>" + "<big>" + df.format(red_money) + "</big>" + "</big>" + "红包" + "+" + "<big>" + "<big>" + df.format(money) + "</big>" + "</big>" + "元"));
                    }
                }
                break;
            case 4://余额 与 钱包
                rl_balance.setVisibility(View.VISIBLE);
                rl_balance.setSelected(true);
                fl_2.setVisibility(View.VISIBLE);

                // fl_2's list carries what is left after balance, and its channel choice decides
                // showPwdDialog.
                initMoneyPayView2(payType);
                //余额
                selectType = 1;
                if (mBalance >= Double.parseDouble(mPrice) + redPacket) {
                    tv_money.setText(Html.fromHtml("<big>" + "<big>" + df.format(mBalance) + "</big>" + "</big>" + "余额"));
                } else {
                    double balance = Double.parseDouble(mPrice) + redPacket - mBalance;
                    tv_money.setText(Html.fromHtml("<big>" + "<big>" + df.format(mBalance) + "</big>" + "</big>" + "余额" + "+" + "<big>" + "<big>" + df.format(balance) + "</big>" + "</big>" + "元"));
                }
                break;
            case 5://同时显示 红包 与 钱包
                rl_red_packet.setVisibility(View.VISIBLE);
                rl_red_packet.setSelected(true);
                fl_1.setVisibility(View.VISIBLE);

                // Mode 5 does not set showPwdDialog itself, so the channel chosen in this list
                // decides it.
                initMoneyPayView1(payType);
                //红包
                selectType = 2;
                if (redPacket > mRedPacket) {
                    double red_money = mRedPacket;
                    double money = Double.parseDouble(mPrice) + redPacket - mRedPacket;
                    tv_money.setText(Html.fromHtml("<big>" + "<big>" + df.format(red_money) + "</big>" + "</big>" + "红包" + "+" + "<big>" + "<big>" + df.format(money) + "</big>" + "</big>" + "元"));
                } else {
                    double red_money = redPacket;
                    double money = Double.parseDouble(mPrice);
                    tv_money.setText(Html.fromHtml("<big>" + "<big>" + df.format(red_money) + "</big>" + "</big>" + "红包" + "+" + "<big>" + "<big>" + df.format(money) + "</big>" + "</big>" + "元"));
                }
                break;
            case 7://红包
                // Red packet alone pays; with a zero cash price the figure is just the red-packet
                // amount.
                rl_red_packet.setVisibility(View.VISIBLE);
                rl_red_packet.setSelected(true);
                //红包
                selectType = 2;
                showPwdDialog = true;
                double money7 = Double.parseDouble(mPrice) + redPacket;
                tv_money.setText(Html.fromHtml("<big>" + "<big>" + df.format(money7) + "</big>" + "</big>" + "红包"));
                break;
            case 8://混合使用 红包 + 余额
                rl_blend.setVisibility(View.VISIBLE);
                rl_blend.setSelected(true);
                selectType = 3;
                // A blended payment always needs the password.
                showPwdDialog = true;
                //混合
                if (redPacket > mRedPacket) {
                    //大红包
                    double red_money = mRedPacket;
                    double money = Double.parseDouble(mPrice) + redPacket - mRedPacket;
                    tv_money.setText(Html.fromHtml("<big>" + "<big>" + df.format(red_money) + "</big>" + "</big>" + "红包" + "+" + "<big>" + "<big>" + df.format(money) + "</big>" + "</big>" + "余额"));
                } else if (mRedPacket > redPacket) {
                    double red_money = redPacket;
                    double money = Double.parseDouble(mPrice);
                    tv_money.setText(Html.fromHtml("<big>" + "<big>" + df.format(red_money) + "</big>" + "</big>" + "红包" + "+" + "<big>" + "<big>" + df.format(money) + "</big>" + "</big>" + "余额"));
                } else {
                    //红包一半 余额一半
                    double red_money = mRedPacket;
                    double money = Double.parseDouble(mPrice);
                    tv_money.setText(Html.fromHtml("<big>" + "<big>" + df.format(red_money) + "</big>" + "</big>" + "红包" + "+" + "<big>" + "<big>" + df.format(money) + "</big>" + "</big>" + "余额"));
                }

                break;
        }
    }

    /**
     * Called by PayUtil, and called directly for wallet payments. Grab orders go back to the grab
     * list unless the intent has "JoinIn". The new flow posts OtherPayEvent with status 1 for
     * payName. Other orders open MyOrderActivity.
     */
    @Override
    public void paySucceed(int payType) {
        ToastUtil.show("支付成功");
        if (grabbing == 1) { //来自抢单支付成功
            if (!getIntent().hasExtra("JoinIn")) { //来自列表
                startActivity(new Intent(mContext, GrabbingListInfoActivity.class));
            }
            finish();
        } else {
            if (orderNum.equals("-1")) {//新支付回调
                EventBus.getDefault().post(new OtherPayEvent(payName, 1, null));
                finish();
            } else {
                startOrder();
            }
        }
    }

    /**
     * A pending result ends the screen only for online consultation, which posts OtherPayEvent
     * with status 2; the other flows stay on this screen after the toast.
     */
    @Override
    public void payWaiting() {
        ToastUtil.show("支付结果待确认");
        if (payName == 5) {
            EventBus.getDefault().post(new OtherPayEvent(payName, 2, null));
            finish();
        }
    }

    /**
     * Shows the reason from PayUtil and leaves the screen open.
     */
    @Override
    public void payFailture(String desc) {
        ToastUtil.show(desc);
    }

    /**
     * A tap on the row that is already selected returns early, because initShowView toggles and
     * calling it again would flip away from the current choice.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_balance) {//余额点击
            if (rl_balance.isSelected()) {
                return;
            }
            initShowView(userPayType);
        } else if (id == R.id.rl_red_packet) {//红包
            if (rl_red_packet.isSelected()) {
                return;
            }
            initShowView(userPayType);
        } else if (id == R.id.tv_pay) {
            if (!canClick()) {
                return;
            }
            // When a password is needed, the pay call waits for mTextFull after the dialog fills;
            // otherwise it runs at once with a null password.
            if (showPwdDialog) {
                showDialog(tv_money.getText().toString());//弹出密码框
            } else {
                if (orderNum.equals("-1")) {//新支付
                    if (payName == 5) {//在线问诊
                        openOnline(payType, selectType, null);
                    }
                } else {
                    confirmOrder(null);
                }
            }
        } else if (id == R.id.tv_forget) {
            if (!canClick()) {
                return;
            }
            // Opens the password-change page in a web view, passing the uid and the signature from
            // getSign.
            String url = CommonAppConfig.SHOP_HOST + "/index.php?g=Appapi&m=PreferredShop&a=changePassword&uid=" + SpUtil.getInstance().getStringValue("uid") + "&sign=" + getSign();
            WebViewActivity.forward2(mContext, url);
        }
    }

    /**
     * Sends the order number, channel, password, funding source and grab flag to the server. Code
     * 0 carries channel data for the SDK, and a wallet payment counts as paid at once. Code 1022
     * routes like a success but without the toast. Any other code shows the server message.
     */
    private void confirmOrder(String password) {
        //确认支付 生成订单
        progressDiglogUtils.showLoadDialog("请稍后...", false);
        MainHttpUtil.confirmOrder(orderNum, payType, password, selectType, grabbing, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                progressDiglogUtils.dismiss();
                if (code == 0) {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(info);
                    //支付选择  1 支付宝  2 微信  4 钱包
                    if (payType == 2) {//微信
                        // The app id is set on the WeChat wrapper before payWechat uses the signed
                        // fields from the same object.
                        JSONObject order = jsonObject.getJSONObject("wxchat");
                        WxApiWrapper.getInstance().setAppID(order.getString("appid"));
                        payUtil.payWechat(order.getString("appid"), order.getString("partnerid"), order.getString("prepayid"), order.getString("noncestr"), order.getString("timestamp"), order.getString("package"), order.getString("sign"));
                    } else if (payType == 1) {
                        //支付宝
                        JSONObject order = jsonObject.getJSONObject("alipay");
                        // Alipay gets mBody as both subject and body, and the amount from "money".
                        payUtil.payAlipay(order.getString("aliapp_partner"), order.getString("aliapp_seller_id"), order.getString("aliapp_key"), mBody, mBody, order.getString("serial_number"), HtmlConfig.ALI_PAY_NOTIFY_URL, order.getString("money"));
                    } else if (payType == 4) {
                        paySucceed(payType);
                    }
                } else if (code == 1022) {
                    if (grabbing == 1) { //来自抢单支付成功
                        if (!getIntent().hasExtra("JoinIn")) { //来自列表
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

            // A network failure closes the progress dialog and leaves this screen open.
            @Override
            public void onError() {
                super.onError();
                progressDiglogUtils.dismiss();
                ToastUtil.show("网络连接失败！请稍后再试");
            }
        });
    }

    /**
     * Fetches the order on each onResume and refills the amounts, totals and display mode; a
     * non-zero code or a network failure closes the screen. Example: price "20" with
     * actual_integral 10 shows 订单总额 10.0红包 + 20元, because redPacket is a double and is
     * concatenated as one.
     */
    private void getData() {
        //拉取订单数据
        progressDiglogUtils.showLoadDialog("加载中...", true);
        MainHttpUtil.updateOrderInfo(orderNum, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                progressDiglogUtils.dismiss();
                if (code == 0) {
                    JSONObject jsonObject = JSON.parseObject(info);
                    mPrice = jsonObject.getString("price");
                    mBody = jsonObject.getString("body");
                    redPacket = jsonObject.getDouble("actual_integral");
                    mRedPacket = jsonObject.getDouble("integral");
                    mBalance = jsonObject.getDouble("balance");

                    tv_order.setText(mBody);
                    if (jsonObject.getDouble("price") > 0 && redPacket > 0) {
                        tv_count.setText("订单总额 " + redPacket + "红包" + " + " + mPrice + "元");
                    } else if (jsonObject.getDouble("actual_integral") > 0) {
                        tv_count.setText("订单总额 " + redPacket + "红包");
                    } else {
                        tv_count.setText("订单总额 " + mPrice + "元");
                    }
                    initData(info);
                    // Read after initData, so for mode 6 the redirect has already started when
                    // this is set.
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
                finish();
            }
        });
    }

    /**
     * Opens the order list with userType 2 and the lucky-order flag, then closes this screen.
     */
    private void startOrder() {
        Intent intent = new Intent(mContext, MyOrderActivity.class);
        intent.putExtra("userType", 2);
        intent.putExtra("isLuckyOrder", isLuckyOrder);
        startActivity(intent);
        finish();
    }

    /**
     * Appends a fixed salt to the stored uid and hashes the result with Encript.md5; the value
     * goes into the password-change link.
     */
    private String getSign() {
        String uid = SpUtil.getInstance().getStringValue("uid");
        String sign = uid + "YOUR_SIGN_SALT";
        return Encript.md5(sign);
    }

    /**
     * Fills the same fields as getData from the "OrderJson" extra with a fixed body text, then
     * lays out the mode given in the intent instead of running initData.
     */
    private void initGrabbingData() {
        JSONObject jsonObject = JSON.parseObject(getIntent().getStringExtra("OrderJson"));
        mPrice = jsonObject.getString("price");
        mBody = "抢单商品支付[未抢成功可退]";
        redPacket = jsonObject.getDouble("actual_integral");
        mRedPacket = jsonObject.getDouble("integral");
        mBalance = jsonObject.getDouble("balance");

        tv_order.setText(mBody);
        if (jsonObject.getDouble("price") > 0 && redPacket > 0) {
            tv_count.setText("订单总额 " + redPacket + "红包" + " + " + mPrice + "元");
        } else if (jsonObject.getDouble("actual_integral") > 0) {
            tv_count.setText("订单总额 " + redPacket + "红包");
        } else {
            tv_count.setText("订单总额 " + mPrice + "元");
        }
        initShowView(userPayType);
    }

    /**
     * Derives userPayType from the price, the red packet owed, the red packet held and the
     * balance; it starts at 3, and branches that assign nothing keep 3. Example: price 20, 10
     * owed, 5 held and balance 50 give 8, since balance covers 30 and some red packet is held.
     * Example: price 0, 10 owed, 4 held and balance 3 keep 3, since balance is above zero but does
     * not cover the gap of 6.
     */
    private void initData(String info) {
        JSONObject jsonObject = JSON.parseObject(info);
        double price = jsonObject.getDouble("price");
        double actual_integral = jsonObject.getDouble("actual_integral");
        double integral = jsonObject.getDouble("integral");
        double balance = jsonObject.getDouble("balance");
        boolean isPrice = price > 0;
        boolean isActual_integral = actual_integral > 0;

        //根据金额、红包与余额选择展示方式，6 表示转到普通支付页
        userPayType = 3;
        if (isPrice) {
            if (isActual_integral) {
                if (balance >= price + actual_integral) {//余额本身就够用
                    if (integral > 0) {//使用红包 + 余额
                        userPayType = 8;
                    } else {//钱包充足使用余额
                        userPayType = 2;
                    }
                } else if (balance >= price) {
                    if (integral >= actual_integral) {
                        userPayType = 8;
                    } else if (!(integral > 0)) {
                        userPayType = 4;
                    }
                } else if (balance > 0) {
                    // Since actual_integral is positive here, this test reduces to holding no red
                    // packet, which picks balance plus a channel.
                    if (!(integral >= actual_integral) && !(integral > 0)) {
                        userPayType = 4;
                    }
                } else {
                    // With no balance, holding no red packet sends the order to the plain pay page
                    // (6); otherwise the choice is red packet plus a channel (5).
                    if (!(integral >= actual_integral) && !(integral > 0)) {
                        userPayType = 6;
                    } else {
                        userPayType = 5;
                    }
                }
            } else {
                // actual_integral is not positive in this branch, so the comparison is effectively
                // against the price alone.
                if (balance >= price + actual_integral) {//余额本身就够用
                    userPayType = 2;
                } else if (balance > 0) {
                    userPayType = 4;
                } else {
                    userPayType = 6;
                }
            }
        } else {
            if (integral >= actual_integral) {//红包足够就全部使用红包
                userPayType = 7;
            } else if (integral > 0) {//红包不够， 红包 混合 余额
                // Example: 10 owed and 4 held need a balance of at least 6 for mode 8; a zero
                // balance gives 5.
                if (balance >= actual_integral - integral) {
                    userPayType = 8;
                } else if (!(balance > 0)) {
                    userPayType = 5;
                }
            } else {
                if (balance >= actual_integral) {
                    userPayType = 2;
                } else if (balance > 0) {
                    userPayType = 4;
                } else {
                    userPayType = 6;
                }
            }
        }

        // Mode 6 hands the order to OrderPayActivity and closes this screen without laying
        // anything out.
        if (userPayType == 6) {
            Intent intent = new Intent(mContext, OrderPayActivity.class);
            intent.putExtra("order", orderNum);
            startActivity(intent);
            finish();
        } else {
            // For types 1 and 3 initShowView toggles the source; this keeps the one already picked.
            if (userPayType == 1 || userPayType == 3) {
                rl_red_packet.setSelected(rl_balance.isSelected());
            }
            initShowView(userPayType);
        }
    }

    /**
     * Runs after main and again each time the screen returns to the foreground, such as after a
     * payment app. Regular orders reload their state each time, while grab orders and online
     * consultation keep the intent data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (grabbing == 0) {
            if (payName != 5) {//在线问诊不拉取订单数据
                getData();
            }
        }
    }

    /**
     * Turns the online-consultation reply into an SDK call; unlike confirmOrder, Alipay takes its
     * title from the reply's "body" and the amount from "order_money".
     */
    private void payJson(String info) {
        JSONObject jsonObject = JSON.parseObject(info);
        //支付选择  1 支付宝  2 微信  4 钱包
        if (payType == 2) {//微信
            JSONObject order = jsonObject.getJSONObject("wxchat");
            WxApiWrapper.getInstance().setAppID(order.getString("appid"));
            payUtil.payWechat(order.getString("appid"), order.getString("partnerid"), order.getString("prepayid"), order.getString("noncestr"), order.getString("timestamp"), order.getString("package"), order.getString("sign"));
        } else if (payType == 1) {
            //支付宝
            JSONObject order = jsonObject.getJSONObject("alipay");
            String title = order.getString("body");
            payUtil.payAlipay(order.getString("aliapp_partner"), order.getString("aliapp_seller_id"), order.getString("aliapp_key"), title, title, order.getString("serial_number"), HtmlConfig.ALI_PAY_NOTIFY_URL, order.getString("order_money"));
        } else if (payType == 4) {//钱包支付
            paySucceed(payType);
        }
    }

    //在线问诊新支付
    private void openOnline(int payType, int type, String pass) {
        // Sends the channel, funding source and optional password. Code 0 goes to payJson, code
        // 1022 counts as paid at once, and any other code shows the message.
        MainHttpUtil.payOnlineInterrogation(payType, type, pass, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    payJson(info[0]);
                } else if (code == 1022) {//余额支付成功
                    paySucceed(payType);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

}
