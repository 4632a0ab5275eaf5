/*
 * Tops up a phone number from a list of amounts loaded from the server. getData() fills the phone
 * number, the banner and the amount grid, and a grid tap stores money and refillId. Submitting
 * asks for a payment type from liveT. Types 1 (Alipay) and 2 (WeChat) call pay(null) at once.
 * Types 4 and 7 first show a password dialog whose full-input callback calls pay(pwd). pay() sends
 * phone, refillId and payType to the server and either hands the returned parameters to PayUtil
 * or, for 4 and 7, reports success directly. The activity registers itself with
 * PayUtil.addCallBack, so the three PayCallBack methods receive the outcome of third-party
 * payments.
 */
package com.pelbelia.main.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.to.aboomy.banner.Banner;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.custom.InputPwdDialogView;
import com.pelbelia.common.custom.MyGridView;
import com.pelbelia.common.custom.PayPwdEditText;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.pay.wx.WxApiWrapper;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.views.DashPointView;
import com.pelbelia.common.views.ImageHolderCreator;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.PrepaidRefillGridAdapter;
import com.pelbelia.main.bean.PrepaidRefillBean;
import com.pelbelia.main.bean.PrepaidRefillDataBean;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.utils.Encript;
import com.pelbelia.main.utils.PayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 运营商话费充值
 */

public class PrepaidRefillActivity extends AbsActivity implements View.OnClickListener, PayUtil.PayCallBack {

    private MyGridView gridView;
    private Banner banner;
    /**
     * Keys are the payment type codes sent to the server, and the values are the labels shown in
     * the chooser.
     */
    private SparseArray<String> liveT; //充值方式
    private TextView tv_phone;
    /**
     * Set from the chooser tag before pay() runs, and read again inside pay()'s response callback
     * to choose the branch.
     */
    private int payType;
    private PayUtil payUtil;
    private PayPwdEditText.OnTextFull mTextFull;
    private InputPwdDialogView inputPwdDialogView;
    private InputPwdDialogView.Builder builder;
    /**
     * Both stay null until a grid item is tapped; onClick refuses to submit while refillId is
     * null.
     */
    private String money;
    private String refillId;
    private String phone;
    private LinearLayout ll_root;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_prepaid_refill;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);//状态栏颜色
        payUtil = new PayUtil(this);
        PayUtil.addCallBack(this);
        // Replaced by a fresh dialog in showDialog() each time a password is requested.
        inputPwdDialogView = new InputPwdDialogView(this);
        initPayType();
        initView();
        getData();
    }

    private void initView() {
        gridView = findViewById(R.id.gridView);
        banner = findViewById(R.id.banner);
        tv_phone = findViewById(R.id.tv_phone);
        ll_root = findViewById(R.id.ll_root);
        // Runs when the password field is full: it closes the dialog, toggles the soft keyboard
        // with HIDE_NOT_ALWAYS, and sends the entered password to pay().
        mTextFull = pwd -> {
            inputPwdDialogView.dismiss();
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            pay(pwd);
        };
    }

    /**
     * 显示密码输入弹窗
     */
    private void showDialog(String money) {
        // The dialog is rebuilt on each request and stored in inputPwdDialogView, so mTextFull
        // dismisses the one currently showing.
        builder = new InputPwdDialogView.Builder(this, mTextFull, money, 1);
        inputPwdDialogView = builder.create();
        inputPwdDialogView.show();
        // Focusing the password field right away lets typing start without a tap.
        builder.editText.requestFocus();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.tv_submit) {
            if (refillId == null) {
                ToastUtil.show("请选择充值金额！");
                return;
            }
            if (!canClick()) return;
            // The callback treats the tag as a key of liveT, for example tapping the WeChat entry
            // gives 2, which goes straight to pay(null).
            DialogUitl.showStringArrayDialog(mContext, liveT, (s, tag) -> {
                payType = tag;
                if (payType == 1 || payType == 2) {
                    pay(null);
                } else if (payType == 4 || payType == 7) {
                    // Only the password-based types show the amount through moneyShow() and ask
                    // for a password first.
                    showDialog(moneyShow(money));
                }
            });
        } else if (id == R.id.tv_forget) {
            if (!canClick()) return;
            // Builds a change-password page address on the shop host, carrying the stored uid and
            // the sign from getSign().
            String url = CommonAppConfig.SHOP_HOST + "/index.php?g=Appapi&m=PreferredShop&a=changePassword&uid="
                    + SpUtil.getInstance().getStringValue("uid")+"&sign="+getSign();
            WebViewActivity.forward2(mContext, url);
        }
    }

    private void getData() {
        MainHttpUtil.getPrepaidRefillInfo(new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // Code 0 shows the content. Code 1020 shows a non-cancelable notice and closes the
                // screen on confirm. Any other code shows the message and closes at once.
                if (code == 0) {
                    ll_root.setVisibility(View.VISIBLE);
                    final PrepaidRefillDataBean bean = new Gson().fromJson(info, PrepaidRefillDataBean.class);
                    phone = bean.users.mobile;
                    tv_phone.setText(phone);//手机号码显示
                    initBannerData(bean);
                    // Every amount starts unselected, so no item is highlighted until the user
                    // taps one.
                    for (int i = 0; i < bean.money_list.size(); i++) {
                        bean.money_list.get(i).select = 0;
                    }
                    PrepaidRefillGridAdapter adapter = new PrepaidRefillGridAdapter(mContext, bean.money_list);
                    gridView.setAdapter(adapter);
                    gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                    // Single-choice selection: all items are cleared to 0, then the tapped one is
                    // set to 1 and redrawn. Its money and id are kept for submission.
                    gridView.setOnItemClickListener((parent, view, position, id) -> {
                        for (int i = 0; i < adapter.getList().size(); i++) {
                            ((PrepaidRefillBean) adapter.getList().get(i)).select = 0;
                        }
                        ((PrepaidRefillBean) adapter.getList().get(position)).select = 1;
                        adapter.notifyDataSetChanged();
                        money = bean.money_list.get(position).money;
                        refillId = bean.money_list.get(position).id;
                    });
                } else if(code == 1020){
                    DialogUitl.showSimpleDialog(mContext, msg, null, "知道了", false, true, (dialog, text) -> {
                        dialog.dismiss();
                        finish();
                    });
                }else{
                    ToastUtil.show(msg);
                    finish();
                }
            }
        });

    }

    /**
     * 填充banner轮播图数据
     */
    private void initBannerData(PrepaidRefillDataBean bean) {
        // The banner is filled only when the list has at least one entry; otherwise its visibility
        // is left unchanged.
        if (bean != null && bean.banner.size() > 0) {
            List<String> list = new ArrayList<>();
            for (PrepaidRefillDataBean.PrepaidRefillBannerBean bannerBean : bean.banner) {
                list.add(bannerBean.img);
            }
            banner.setVisibility(View.VISIBLE);
            DashPointView pointView = new DashPointView(mContext);
            // Pages turn automatically every 4000 ms with 5dp rounded corners, and the dash
            // indicator marks the current page.
            banner.setIndicator(pointView).
                    setHolderCreator(new ImageHolderCreator()).
                    setAutoPlay(true).
                    setRoundCorners(DpUtil.dp2px(5)).
                    setAutoTurningTime(4000).
                    setPages(list);
            //开始轮播
            banner.startTurning();
        }
    }

    /**
     * psw is null for Alipay and WeChat and holds the entered password for types 4 and 7.
     */
    private void pay(String psw) {
        MainHttpUtil.prepaidRefill(psw, phone, refillId, payType, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 0) {
                    JSONObject object = JSON.parseObject(info);
                    if (payType == 2) {
                        JSONObject wxObj = object.getJSONObject("wxchat");
                        // The app ID is set on the WeChat wrapper before payWechat is called with
                        // the seven fields from the "wxchat" object.
                        WxApiWrapper.getInstance().setAppID(wxObj.getString("appid"));//设置微信参数
                        payUtil.payWechat(wxObj.getString("appid"), wxObj.getString("partnerid"),
                                wxObj.getString("prepayid"), wxObj.getString("noncestr"),
                                wxObj.getString("timestamp"), wxObj.getString("package"),
                                wxObj.getString("sign"));
                    } else if (payType == 1) {
                        JSONObject alObj = object.getJSONObject("alipay");
                        // The same body string is passed twice to payAlipay, alongside the other
                        // fields of the "alipay" object and the notify URL.
                        String body = alObj.getString("body");
                        payUtil.payAlipay(alObj.getString("aliapp_partner"),
                                alObj.getString("aliapp_seller_id"), alObj.getString("aliapp_key"),
                                body, body, alObj.getString("serial_number"),
                                HtmlConfig.ALI_PAY_NOTIFY_URL, alObj.getString("money"));
                    } else if (payType == 4 || payType == 7) {
                        // Types 4 and 7 are settled by this request alone, so success is shown
                        // straight away without going through PayUtil.
                        paySucceed(payType);
                    }
                } else {
                    // A failed order shows the server message in a dismissable dialog and leaves
                    // the screen open, so the user can try again.
                    DialogUitl.showSimpleDialog(mContext, msg, null, "知道了", true, true, new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    private void initPayType() {
        liveT = new SparseArray<>();
        liveT.put(2, "微信");
        liveT.put(1, "支付宝");
        liveT.put(4, "钱包");
        liveT.put(7, "余额");
    }


    @Override
    public void paySucceed(int typeCode) {
        DialogUitl.showSimpleDialog(mContext, "充值成功！充值金额稍后到账，请注意查看。", null, "知道了",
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
        ToastUtil.show("等待支付结果确认");
    }

    @Override
    public void payFailture(String content) {
        ToastUtil.show(content);
    }

    private String getSign() {
        // MD5 of the stored uid followed by a fixed suffix, sent as the sign in the
        // change-password address.
        return Encript.md5(SpUtil.getInstance().getStringValue("uid") + "SIGN_SALT_PLACEHOLDER");
    }

}
