/*
 * Shows a live-streaming user's personal center. The header takes the avatar and nickname from the
 * locally cached user bean. The counters and member badge are re-fetched from the server on every
 * resume. Tiles open the order, wallet, address, fans and income screens. Intent extras set the
 * mode: with "type" the bottom button opens the anchor center, and without it the button runs
 * getData. getData checks payment and real-name status, then opens a payment web page, shows the
 * agreement overlay rl_xieyi, or reports the review state. Payment results arrive as EventBus
 * OtherPayEvent posts, so the activity registers in main and unregisters in onDestroy.
 */
package com.pelbelia.main.live;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.event.OtherPayEvent;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.AuthActivity;
import com.pelbelia.main.activity.LoginActivity;
import com.pelbelia.main.activity.MyOrderActivity;
import com.pelbelia.main.activity.MyRecommendActivity;
import com.pelbelia.main.activity.WalletDetailsActivity;
import com.pelbelia.main.aftersale.After_sale_Activity;
import com.pelbelia.main.evaluate.My_EvaluateActivity;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.live.goods.AddressListActivity;
import com.pelbelia.main.relationship.MyIncomeActivity;
import com.pelbelia.main.utils.Encript;
import com.pelbelia.video.utils.ProgressDiglogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播个人中心
 */
public class LiveUserCenterActivity extends AbsActivity implements View.OnClickListener{

    private RoundedImageView img_head;
    private TextView tv_name, tv_agree, tv_cancel, tv_xieyi, tv_button, tv_memberType, tv_wallet, tv_address_num, tv_balance, tv_red_packet;
    private RelativeLayout rl_xieyi, rl_all_fans, rl_all_income, rl_all_order;
    private LinearLayout ll_1, ll_2, ll_3, ll_4, ll_5, ll_address, ll_wallet, ll_button, ll_balance, ll_redPacket;
    /**
     * Set by the clicked order tile just before startOrder runs, which copies it into the
     * MyOrderActivity intent.
     */
    private int orderType = -1;         //订单的状态 -1:全部订单 0:待支付 1:待发货 2:待收货
    private TextView tv_today, tv_count;
    private ImageView img_button;
    /**
     * isPay and isUpdate hold the server flags read in getData, where 1 means done, and a
     * successful payment event sets isPay to 1. activityType decides whether ll_button opens the
     * anchor center (1) or starts the upgrade check (0).
     */
    private int isPay = 0, isUpdate = 0, activityType = 1;      //activityType 0:普通用户 1:主播
    private ProgressDiglogUtils progressDiglogUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_user_center;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this,R.color.background_main);
        // Must happen before any payment can finish, or onLiveOpenEvent never receives
        // OtherPayEvent. It is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        progressDiglogUtils = new ProgressDiglogUtils(mContext);

        initView();

        // Only the presence of the extra is checked, so any value for "type" selects anchor mode.
        if (getIntent().hasExtra("type")){
            activityType = 1;
            tv_button.setText("切换为主播");
            img_button.setImageResource(R.mipmap.ic_live_switch_user);
        }else {
            activityType = 0;
            tv_button.setText("升级为主播");
            img_button.setImageResource(R.mipmap.ic_live_apply_anchor);
        }
        // The mall entry hides the switch/upgrade button entirely, so ll_button clicks cannot
        // occur there.
        if (getIntent().hasExtra("isMall")){
            ll_button.setVisibility(View.GONE);
        }
        // The GoAuth extra runs the same payment/real-name check as tapping the upgrade button,
        // but right away on open.
        if (getIntent().hasExtra("GoAuth")){
            getData();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        img_head = findViewById(R.id.img_head);
        tv_name = findViewById(R.id.tv_name);
        rl_all_order = findViewById(R.id.rl_all_order);
        ll_address = findViewById(R.id.ll_address);
        tv_button = findViewById(R.id.tv_button);
        img_button = findViewById(R.id.img_button);
        rl_xieyi = findViewById(R.id.rl_xieyi);
        tv_xieyi = findViewById(R.id.tv_xieyi);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_agree = findViewById(R.id.tv_agree);
        rl_all_fans = findViewById(R.id.rl_all_fans);
        tv_today = findViewById(R.id.tv_today);
        tv_count = findViewById(R.id.tv_count);
        rl_all_income = findViewById(R.id.rl_all_income);
        tv_memberType = findViewById(R.id.tv_memberType);

        tv_wallet = findViewById(R.id.tv_wallet);
        ll_wallet = findViewById(R.id.ll_wallet);
        ll_button = findViewById(R.id.ll_button);
        tv_address_num = findViewById(R.id.tv_address_num);
        ll_balance = findViewById(R.id.ll_balance);
        tv_balance = findViewById(R.id.tv_balance);
        ll_redPacket = findViewById(R.id.ll_redPacket);
        tv_red_packet = findViewById(R.id.tv_red_packet);

        ll_1 = findViewById(R.id.ll_1);
        ll_2 = findViewById(R.id.ll_2);
        ll_3 = findViewById(R.id.ll_3);
        ll_4 = findViewById(R.id.ll_4);
        ll_5 = findViewById(R.id.ll_5);
        rl_all_order.setOnClickListener(this);
        ll_1.setOnClickListener(this);
        ll_2.setOnClickListener(this);
        ll_3.setOnClickListener(this);
        ll_4.setOnClickListener(this);
        ll_5.setOnClickListener(this);
        ll_address.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_agree.setOnClickListener(this);
        rl_all_fans.setOnClickListener(this);
        rl_all_income.setOnClickListener(this);
        ll_wallet.setOnClickListener(this);
        ll_button.setOnClickListener(this);
        ll_balance.setOnClickListener(this);
        ll_redPacket.setOnClickListener(this);
        // Avatar and nickname come from the cached user bean and are set once here. initData does
        // not touch them, so a resume does not refresh them.
        ImgLoader.display(mContext, CommonAppConfig.getInstance().getUserBean().getAvatar(), img_head);
        tv_name.setText(CommonAppConfig.getInstance().getUserBean().getUserNiceName());

        //防止点击下面的控件
        rl_xieyi.setOnTouchListener((view, motionEvent) -> true);
    }

    /**
     * 获取个人中心数据
     */
    private void initData(){
        // On code 0 the counters are filled straight from the response strings. Code 1001 sends
        // the user to login and closes this screen. Any other code or a network error also closes
        // it, so the screen never stays open with unfilled counters.
        MainHttpUtil.liveUserCenter(new com.pelbelia.common.http.HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                if (code == 0){
                    JSONObject object = JSON.parseObject(data);
                    tv_today.setText(object.getString("reduce_balance"));
                    tv_count.setText(object.getString("videomoney"));
                    tv_wallet.setText(object.getString("account_money"));
                    tv_address_num.setText(object.getString("address_sum"));
                    tv_balance.setText(object.getString("balance"));
                    tv_red_packet.setText(object.getString("integral"));
                    // userclass maps 1, 2 and 3 to tier labels and badge colors, and any other
                    // value falls to the default plain tier. For example, 2 shows "帮主" on the
                    // bg_radius_3_ffa background.
                    int type = object.getInteger("userclass");
                    switch (type){
                        case 1:
                            tv_memberType.setText("群主");
                            tv_memberType.setBackgroundResource(R.drawable.bg_radius_3_ce);
                            break;
                        case 2:
                            tv_memberType.setText("帮主");
                            tv_memberType.setBackgroundResource(R.drawable.bg_radius_3_ffa);
                            break;
                        case 3:
                            tv_memberType.setText("盟主");
                            tv_memberType.setBackgroundResource(R.drawable.bg_radius_3_d1);
                            break;
                        default:
                            tv_memberType.setText("普通");
                            tv_memberType.setBackgroundResource(R.drawable.bg_radius_3_96);
                            break;
                    }
                }else if (code == 1001) {
                    // 1001 is handled as an expired login here as in getData, but this path also
                    // finishes the activity.
                    ToastUtil.show(msg);
                    LoginActivity.forward(mContext);
                    finish();
                }else {
                    ToastUtil.show(msg);
                    finish();
                }
            }

            @Override
            public void onError() {
                super.onError();
                ToastUtil.show("网络链接失败！");
                finish();
            }
        });
    }

    /**
     * 点击监听
     */
    @Override
    public void onClick(View view) {
        if (!canClick()) {
            return;
        }

        // Views are matched by reference against the fields bound in initView. The four order
        // tiles differ only in the orderType they set before the shared startOrder call.
        if (view == rl_all_order) {
            //全部订单
            orderType = -1;
            startOrder();
        } else if (view == ll_1) {
            //待支付
            orderType = 0;
            startOrder();
        } else if (view == ll_2) {
            //待发货
            orderType = 1;
            startOrder();
        } else if (view == ll_3) {
            //待收货
            orderType = 2;
            startOrder();
        } else if (view == ll_4) {
            //我的评价
            startActivity(new Intent(mContext, My_EvaluateActivity.class));
        } else if (view == ll_address){
            //收货地址列表
            Intent intent = new Intent(mContext, AddressListActivity.class);
            intent.putExtra("IsLook", 1);
            startActivity(intent);
        }else if (view == ll_button){
            //直播用户
            if (activityType == 1) MainHttpUtil.liveCenter(new HttpCallback2() {
                @Override
                public void onSuccess(int code, String msg, String data) {
                    if (code == 0) {
                        AnchorCenterActivity.forward(mContext, data);
                    } else {
                        ToastUtil.show(msg);
                    }
                }
            });
            //普通用户
            else getData();
        }else if (view == tv_agree){
            //同意协议
            startActivity(new Intent(mContext, AuthActivity.class));
            // The overlay is hidden once AuthActivity starts, so it is not still showing when the
            // user returns.
            rl_xieyi.setVisibility(View.GONE);
        }else if (view == tv_cancel){
            //取消
            rl_xieyi.setVisibility(View.GONE);
        }else if (view == tv_xieyi){
            //协议
            String url =  CommonAppConfig.HOST + "/index.php?g=Appapi&m=Shoppings&a=serviceAgreement";
            // The service agreement opens in WebViewActivity from a URL built on
            // CommonAppConfig.HOST.
            WebViewActivity.forward2(mContext, url);
        }else if (view == rl_all_fans){
            //我的粉丝
            startActivity(new Intent(mContext, MyRecommendActivity.class));
        }else if (view == rl_all_income){
            //我的收入
            Intent intent = new Intent(mContext, MyIncomeActivity.class);
            // Income opens with userType 0, while startOrder opens orders with userType 2.
            intent.putExtra("userType", 0);
            startActivity(intent);
        }else if (view == ll_balance){
            Intent intent = new Intent(mContext, WalletDetailsActivity.class);
            // The balance and red-packet tiles share WalletDetailsActivity and differ only in
            // DetailsType: 5 for balance, 4 for red packet. The wallet tile passes no DetailsType
            // at all.
            intent.putExtra("DetailsType", 5);
            startActivity(intent);
        }else if (view == ll_redPacket){
            Intent intent = new Intent(mContext, WalletDetailsActivity.class);
            intent.putExtra("DetailsType", 4);
            startActivity(intent);
        }else if (view == ll_5){
            //售后订单
            startActivity(new Intent(mContext, After_sale_Activity.class));
        }else if (view == ll_wallet){
            //进入我的钱包
            startActivity(new Intent(mContext, WalletDetailsActivity.class));
        }
    }

    private void startOrder(){
        // orderType is read at call time, so each caller must assign it first.
        Intent intent = new Intent(mContext, MyOrderActivity.class);
        intent.putExtra("userType", 2);
        intent.putExtra("orderType", orderType);
        startActivity(intent);
    }

    /**
     * 获取是否支付，是否上传身份证
     */
    private void getData() {
        // Decides the upgrade path from two server flags. If unpaid, it opens the payment page. If
        // paid but not uploaded, it shows the agreement overlay. If both are done, it reports the
        // review state from "type".
        MainHttpUtil.getLiveMoeny(new com.pelbelia.common.http.HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                if (code == 1001){
                    ToastUtil.show("登录已过期");
                    LoginActivity.forward(mContext);
                }else if (code != 0) {
                    ToastUtil.show(msg);
                }else {
                    JSONObject object = JSON.parseObject(data);
                    // Both flags are read as 0 or 1. They are stored in fields so the payment
                    // event handler can update isPay later.
                    isPay = object.getInteger("is_live_money");
                    isUpdate = object.getInteger("is_real_name");

                    // isPay = 0 未支付
                    // isPay = 1 isUpdate = 0 未上传
                    // isPay = 1 isUpdate = 1 已经上传
                    if (isPay == 0){
                        //未支付
                        String url =  CommonAppConfig.HOST + "/index.php?g=Appapi&m=O2o&a=equity&isApp=1&uid="+ CommonAppConfig.getInstance().getUid()+"&sign="+getSign();
                        // The payment page URL carries the uid from CommonAppConfig and the sign
                        // from getSign. The result comes back as an OtherPayEvent, not through
                        // this callback.
                        WebViewActivity.forward2(mContext, url);
                    }else if (isUpdate == 0){
                        //未上传
                        rl_xieyi.setVisibility(View.VISIBLE);
                    }else {
                        //当前正在申请的类型 0 待审 1 通过 2 未通过
                        int type = object.getInteger("type");
                        // "type" is read only when both flags are 1. With 0 a pending dialog just
                        // dismisses. With 2 the rejection dialog offers re-authentication. Any
                        // other value, such as 1, toasts and finishes.
                        if (type == 0){
                            DialogUitl.showSimpleDialog(mContext, "您的实名认证信息已提交，审核中！", null, "我知道了", true, true, new DialogUitl.SimpleCallback() {
                                @Override
                                public void onConfirmClick(Dialog dialog, String content) {
                                    dialog.dismiss();
                                }
                            });
                        }else if (type == 2){
                            DialogUitl.showSimpleDialog(mContext, "您的实名认证信息审核失败请重新提交认证！", null, "重新认证", true, true, new DialogUitl.SimpleCallback() {
                                @Override
                                public void onConfirmClick(Dialog dialog, String content) {
                                    // Confirming starts AuthActivity without calling dismiss on
                                    // the dialog here.
                                    startActivity(new Intent(mContext, AuthActivity.class));
                                }
                            });
                        }else {
                            ToastUtil.show("认证通过，请点击个人中心进入！");
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onError() {
                super.onError();
                // Unlike initData, a network failure here only toasts and leaves the screen open.
                ToastUtil.show("网络链接失败！");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // main never calls initData, so this is the first load and also the refresh after
        // returning from a wallet, order or auth screen.
        initData();
    }

    @Override
    public void onBackPressed() {
        // While the agreement overlay is visible, back only hides it. A second press leaves the
        // activity.
        if (rl_xieyi.getVisibility() == View.VISIBLE){
            rl_xieyi.setVisibility(View.GONE);
        }else {
            super.onBackPressed();
        }
    }

    //监听支付结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveOpenEvent(OtherPayEvent e) {
        // Only events with mType 1 are handled. resultType 1 marks the payment done and opens the
        // agreement overlay, as getData would for a paid user who has not uploaded. 2 reports a
        // pending result, 3 shows the event's message, and 0 or other values do nothing.
        if (e.getmType() == 1){
            int resultType = e.getResultType();
            switch (resultType) {
                case 0:
                    break;
                case 1:
                    isPay = 1;
                    ToastUtil.show("支付成功");
                    rl_xieyi.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    ToastUtil.show("支付结果待确认");
                    break;
                case 3:
                    ToastUtil.show(e.getMsg());
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops payment events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 传递参数加密
     */
    private String getSign() {
        // The sign is the MD5 of the uid stored in SpUtil followed by a fixed suffix string. The
        // uid placed in the URL comes from CommonAppConfig instead.
        StringBuffer buffer = new StringBuffer();
        buffer.append(SpUtil.getInstance().getStringValue("uid"));
        buffer.append("YOUR_SIGN_SALT");
        return Encript.md5(buffer.toString());
    }
}
