/*
 * Builds and drives the user-centre screen: it inflates one layout, binds its views, and on each
 * load asks the server for the user's profile. It then fills in the avatar, name, masked phone and
 * three money figures, plus a membership panel whose rows and click targets depend on the returned
 * member type. Fields filled by that load (member type, shop id and logo, two integral amounts)
 * are read later by click handlers, so a tap before the first successful load sees their defaults.
 * Clicks are gated on login, then either open a screen directly or go through a server check
 * (merchant auth, live centre, industry service state) or a permission request that decides the
 * next screen.
 */
package com.pelbelia.main.views;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.AppTypeConfig;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.event.LoginInvalidEvent;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ProcessResultUtil;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.jpush.utils.ImPushUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.CaptureActivity2;
import com.pelbelia.main.activity.EditProfileActivity;
import com.pelbelia.main.activity.InvitationActivity;
import com.pelbelia.main.activity.MoreActivity;
import com.pelbelia.main.activity.MyOrderActivity;
import com.pelbelia.main.activity.MyRecommendActivity;
import com.pelbelia.main.activity.WalletDetailsActivity;
import com.pelbelia.main.activity.WxLoginActivity;
import com.pelbelia.main.activity.union.ActCollectionActivity;
import com.pelbelia.main.activity.union.CollectMoneyActivity;
import com.pelbelia.main.activity.union.IndustryJoinActivity;
import com.pelbelia.main.activity.union.MerchantAppointmentListActivity;
import com.pelbelia.main.activity.union.MerchantInfoActivity;
import com.pelbelia.main.activity.union.MerchantJoinActivity;
import com.pelbelia.main.activity.union.MyCardActivity;
import com.pelbelia.main.agent.CityAgentActivity;
import com.pelbelia.main.agent.IndustryAgentActivity;
import com.pelbelia.main.agent.MechanismActivity;
import com.pelbelia.main.custom.XieyiDialog;
import com.pelbelia.main.discount.GrabbingListInfoActivity;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.identity.ServiceProviderUpActivity;
import com.pelbelia.main.identity.ShareholderIndexActivity;
import com.pelbelia.main.live.AnchorCenterActivity;
import com.pelbelia.main.live.MyAnchorActivity;
import com.pelbelia.main.money.RechargeOrBuyActivity;
import com.pelbelia.main.money.TransferAccountsActivity;
import com.pelbelia.main.utils.Encript;
import com.pelbelia.video.utils.ProgressDiglogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Main-tab view holder for the user centre; it is its own click listener for the statically bound
 * views, while the membership panel's two buttons get lambdas assigned per load.
 */
public class UserCenterViewHolder extends AbsMainViewHolder implements View.OnClickListener {

    private RelativeLayout rl_bg;
    private ImageView img_scan, img_setting;
    private RoundedImageView img_head;
    private TextView tv_name,
            tv_myWallet,
            tv_balance,
            tv_identity,
            tv_redPacket,
            tv_wallet, tv_left, tv_id,
            tv_content, tv_look, tv_phone;
    private RelativeLayout rl_user_data, rl_invi, rl_user_appointment, rl_user_collection, rl_user_fans, rl_live_shop,
            rl_o2o_shop, rl_shop_order, rl_money_code, rl_content,rl_top,rl_open_user,rl_grabbing,rl_user_card;
    private RelativeLayout rk_user_order;
    private RelativeLayout rk_user_gxgd;
    private LinearLayout ll_wallet, ll_balance, ll_redPacket, ll_user, ll_content, ll_look, ll_up, ll_merchant;
    /**
     * Filled only by getData from the profile JSON: maxMoney from surplus_integral, nowMoney from
     * initial_integral, mBalance from balance, mRedPacket from integral; all stay 0.0 until a load
     * succeeds.
     */
    private double maxMoney, nowMoney, mBalance, mRedPacket;
    private ProgressDiglogUtils dialogUitl;
    /**
     * Taken from shop_id and shop_picture on each load and passed to the merchant, collect-money
     * and scan screens; null before the first successful load.
     */
    private String merchantId, merchantLogo;
    /**
     * Member type from the profile's type field; it selects the panel layout in getData and the
     * destination in upgrade, and it stays 0 (the non-member branch) until loaded.
     */
    private int mMemberType;
    /**
     * Divider shown together with rl_open_user only for some member types.
     */
    private View v_open;

    public UserCenterViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_user_center_holder;
    }

    @Override
    public void init() {
        // Both helpers are created before any view work because click paths use them: the loading
        // dialog for server checks and ProcessResultUtil for permission requests.
        dialogUitl = new ProgressDiglogUtils(mContext);
        // The cast requires the hosting context to be a FragmentActivity; showLiveOpenDialog
        // relies on the same thing.
        mProcessResultUtil = new ProcessResultUtil((FragmentActivity) mContext);
        initView();
    }

    private void initView() {
        // Pushes the header down by the status-bar height so it starts below the status bar; the
        // cast on the next lines requires rl_top to sit inside a LinearLayout.
        int statusBarHeight = ScreenDimenUtil.getInstance().getStatusBarHeight();
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_top.getLayoutParams();
        params.setMargins(0, statusBarHeight, 0, 0);
        rl_top.setLayoutParams(params);

        rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
        img_head = (RoundedImageView) findViewById(R.id.img_head);
        img_scan = (ImageView) findViewById(R.id.img_scan);
        img_setting = (ImageView) findViewById(R.id.img_setting);
        tv_identity = (TextView) findViewById(R.id.tv_identity);
        tv_redPacket = (TextView) findViewById(R.id.tv_redPacket);
        tv_wallet = (TextView) findViewById(R.id.tv_wallet);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        rk_user_gxgd = (RelativeLayout) findViewById(R.id.rk_user_gxgd);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_merchant = (LinearLayout) findViewById(R.id.ll_merchant);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_look = (TextView) findViewById(R.id.tv_look);
        ll_look = (LinearLayout) findViewById(R.id.ll_look);
        ll_up = (LinearLayout) findViewById(R.id.ll_up);
        ll_redPacket = (LinearLayout) findViewById(R.id.ll_redPacket);
        ll_wallet = (LinearLayout) findViewById(R.id.ll_wallet);
        ll_balance = (LinearLayout) findViewById(R.id.ll_balance);
        ll_user = (LinearLayout) findViewById(R.id.ll_user);
        tv_id = (TextView) findViewById(R.id.tv_id);
        tv_myWallet = (TextView) findViewById(R.id.tv_myWallet);
        rl_user_data = (RelativeLayout) findViewById(R.id.rl_user_data);
        rl_invi = (RelativeLayout) findViewById(R.id.rl_invi);
        rl_user_appointment = (RelativeLayout) findViewById(R.id.rl_user_appointment);
        rl_user_collection = (RelativeLayout) findViewById(R.id.rl_user_collection);
        rl_user_fans = (RelativeLayout) findViewById(R.id.rl_user_fans);
        rl_live_shop = (RelativeLayout) findViewById(R.id.rl_live_shop);
        rl_o2o_shop = (RelativeLayout) findViewById(R.id.rl_o2o_shop);
        rl_shop_order = (RelativeLayout) findViewById(R.id.rl_shop_order);
        rl_money_code = (RelativeLayout) findViewById(R.id.rl_money_code);

        rk_user_order = (RelativeLayout) findViewById(R.id.rk_user_order);

        tv_left = (TextView) findViewById(R.id.tv_left);

        rl_open_user = (RelativeLayout) findViewById(R.id.rl_open_user);
        rl_grabbing = (RelativeLayout) findViewById(R.id.rl_grabbing);
        v_open = findViewById(R.id.v_open);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        rl_user_card = (RelativeLayout) findViewById(R.id.rl_user_card);

        // Only views with a fixed action are bound here; ll_up and ll_look get their listeners in
        // getData because their action depends on the member type.
        rk_user_gxgd.setOnClickListener(this);
        tv_look.setOnClickListener(this);
        ll_redPacket.setOnClickListener(this);
        ll_wallet.setOnClickListener(this);
        ll_balance.setOnClickListener(this);
        rl_user_data.setOnClickListener(this);
        rl_invi.setOnClickListener(this);
        rl_user_appointment.setOnClickListener(this);
        rl_user_collection.setOnClickListener(this);
        rl_user_fans.setOnClickListener(this);
        rl_live_shop.setOnClickListener(this);
        rl_o2o_shop.setOnClickListener(this);
        rl_shop_order.setOnClickListener(this);
        rl_money_code.setOnClickListener(this);
        tv_myWallet.setOnClickListener(this);
        ll_user.setOnClickListener(this);
        img_setting.setOnClickListener(this);
        img_scan.setOnClickListener(this);
        rk_user_order.setOnClickListener(this);
        rl_open_user.setOnClickListener(this);
        rl_grabbing.setOnClickListener(this);
        rl_user_card.setOnClickListener(this);
    }

    private void getData() {
        // Fetches the profile and rebinds the whole screen; code 0 renders, 700 clears the login,
        // and any other code shows the server message.
        MainHttpUtil.getUsersFastMouth(new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                if (code == 0) {
                    JSONObject object = JSON.parseObject(data);
                    ImgLoader.displayAvatar(mContext, object.getString("avatar"), img_head);
                    String user_nicename = object.getString("user_nicename");
                    tv_name.setText(user_nicename);
                    // getDouble results are auto-unboxed into primitive fields, so each of these
                    // four keys has to be present in the response.
                    mBalance = object.getDouble("balance");
                    mRedPacket = object.getDouble("integral");
                    nowMoney = object.getDouble("initial_integral");
                    maxMoney = object.getDouble("surplus_integral");
                    merchantId = object.getString("shop_id");
                    merchantLogo = object.getString("shop_picture");
                    String identity_name = object.getString("name");
                    tv_identity.setText(identity_name);
                    // Displayed amounts come from the raw strings, not the parsed doubles, so
                    // trailing ".00" can be trimmed by moneyShow.
                    tv_redPacket.setText(moneyShow(object.getString("integral")));
                    tv_balance.setText(moneyShow(object.getString("balance")));
                    tv_wallet.setText(moneyShow(object.getString("account_money")));
                    // The ID line and the phone come from the locally stored login, not from this
                    // response.
                    tv_id.setText("ID:".concat(CommonAppConfig.getInstance().getUid()));
                    String mobile = CommonAppConfig.getInstance().getUserBean().getMobile();

                    // Only an 11-character number is masked as the first 3 and last 4 characters
                    // around four asterisks, e.g. 12345678901 becomes 123****8901; null or any
                    // other length shows the not-bound text.
                    if (mobile != null && mobile.length() == 11) {
                        String maskedMobile = mobile.substring(0, 3) +
                                "****" +
                                mobile.substring(mobile.length() - 4);
                        tv_phone.setText(maskedMobile);
                    } else
                        tv_phone.setText("暂未绑定手机号");

                    // Resets the optional rows to a base state before the switch, because a reload
                    // (onReStart) reuses the same views and a previous member type may have
                    // changed them; types with no case keep this base state.
                    rk_user_gxgd.setVisibility(View.VISIBLE);
                    ll_merchant.setVisibility(View.VISIBLE);
                    v_open.setVisibility(View.GONE);
                    rl_open_user.setVisibility(View.GONE);

                    // Unboxed to int, so the response must carry type; the value is stored before
                    // the switch so later clicks and the lambdas read it.
                    mMemberType = object.getInteger("type");
                    switch (mMemberType) {
                        // Non-member: the single promo row with tv_look is shown (its click goes
                        // through onClick to checkPermission0), the merchant block is hidden, and
                        // the recommender row appears only when is_partner is above 0.
                        case 0:
                            rl_content.setVisibility(View.VISIBLE);
                            ll_content.setVisibility(View.GONE);
                            tv_content.setText(moneyText("超值入驻 | 步入成功的第一步"));
                            tv_look.setText("立即入驻");
                            //是否是推荐官，0不是
                            if (object.getInteger("is_partner") > 0) rk_user_gxgd.setVisibility(View.VISIBLE);
                            else rk_user_gxgd.setVisibility(View.GONE);
                            ll_merchant.setVisibility(View.GONE);
                            break;
                        // Types 1 and 2 show the two-button panel; the upgrade button opens the
                        // upgrade screen with the current type, and the view button runs the
                        // industry-service check.
                        case 1:
                            tv_left.setText("会员升级");
                            rl_content.setVisibility(View.GONE);
                            ll_content.setVisibility(View.VISIBLE);
                            // The lambdas read the field mMemberType when tapped, not the value at
                            // bind time, so a later reload changes what they send.
                            ll_up.setOnClickListener(v -> {
                                Intent intent = new Intent(mContext, ServiceProviderUpActivity.class);
                                intent.putExtra("UserType", mMemberType);
                                mContext.startActivity(intent);
                            });
                            ll_look.setOnClickListener(v->{
                                getIndustryServiceState();
                            });
                            break;
                        case 2:
                            tv_left.setText("会员升级");
                            rl_content.setVisibility(View.GONE);
                            ll_content.setVisibility(View.VISIBLE);
                            ll_up.setOnClickListener(v -> {
                                Intent intent = new Intent(mContext, ServiceProviderUpActivity.class);
                                intent.putExtra("UserType", mMemberType);
                                mContext.startActivity(intent);
                            });
                            //立即查看跳转到支付界面
                            ll_look.setOnClickListener(view -> {
                                getIndustryServiceState();
                            });
                            break;
                        // Types 3 and 9 use the single promo row; its text is the identity name
                        // followed by the separator, and tv_look routes to upgrade via onClick.
                        case 3:
                        case 9:
                            rl_content.setVisibility(View.VISIBLE);
                            ll_content.setVisibility(View.GONE);
                            tv_content.setText(moneyText(identity_name.concat(" | 点击查看权益")));
                            tv_look.setText("立即查看");
                            break;
                        // Types 4 to 7 share the panel: the view button opens the rights web page
                        // with userType appended, the upgrade button calls upgrade, and the
                        // open-user row is shown for 4, 6 and 7 but not 5.
                        case 4:
                            tv_left.setText("旗下商家");
                            rl_content.setVisibility(View.GONE);
                            ll_content.setVisibility(View.VISIBLE);
                            ll_look.setOnClickListener(view -> {
                                String url = HtmlConfig.RIGHTS_AND_INTERESTS.concat("&userType=")
                                        .concat(mMemberType + "");
                                WebViewActivity.forward2(mContext, url);
                            });
                            ll_up.setOnClickListener(v -> {
                                upgrade(mMemberType);
                            });
                            // Inside case 4 this test is always true, so type 4 always shows the
                            // open-user row.
                            if(mMemberType==4||mMemberType==6||mMemberType==7) {
                                v_open.setVisibility(View.VISIBLE);
                                rl_open_user.setVisibility(View.VISIBLE);
                            }

                            break;
                        case 6:
                            tv_left.setText("旗下商家");
                            rl_content.setVisibility(View.GONE);
                            ll_content.setVisibility(View.VISIBLE);
                            ll_look.setOnClickListener(view -> {
                                String url = HtmlConfig.RIGHTS_AND_INTERESTS.concat("&userType=")
                                        .concat(mMemberType + "");
                                WebViewActivity.forward2(mContext, url);
                            });
                            ll_up.setOnClickListener(v -> {
                                upgrade(mMemberType);
                            });
                            if(mMemberType==6||mMemberType==7) {
                                v_open.setVisibility(View.VISIBLE);
                                rl_open_user.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 5:
                            tv_left.setText("旗下商家");
                            rl_content.setVisibility(View.GONE);
                            ll_content.setVisibility(View.VISIBLE);
                            ll_look.setOnClickListener(view -> {
                                String url = HtmlConfig.RIGHTS_AND_INTERESTS.concat("&userType=")
                                        .concat(mMemberType + "");
                                WebViewActivity.forward2(mContext, url);
                            });
                            ll_up.setOnClickListener(v -> {
                                upgrade(mMemberType);
                            });
                            break;
                        case 7:
                            tv_left.setText("旗下商家");
                            rl_content.setVisibility(View.GONE);
                            ll_content.setVisibility(View.VISIBLE);
                            ll_look.setOnClickListener(view -> {
                                String url = HtmlConfig.RIGHTS_AND_INTERESTS.concat("&userType=")
                                        .concat(mMemberType + "");
                                WebViewActivity.forward2(mContext, url);
                            });
                            ll_up.setOnClickListener(v -> {
                                upgrade(mMemberType);
                            });
                            v_open.setVisibility(View.VISIBLE);
                            rl_open_user.setVisibility(View.VISIBLE);
                            break;
                        // Type 8 shows the upgrade label, sends the upgrade button to the equity
                        // page and the view button to the rights page, and shows the recommender
                        // row only when is_partner is above 0.
                        case 8:
                            tv_left.setText("会员升级");
                            rl_content.setVisibility(View.GONE);
                            ll_content.setVisibility(View.VISIBLE);
                            ll_up.setOnClickListener(view -> {
                                // The equity page URL carries uid and a sign built by getSign from
                                // the stored uid; the same URL is built in getMerchantAuth.
                                String url = CommonAppConfig.HOST + "/index.php?g=Appapi&m=O2o&a=equity&isApp=1&uid=" + CommonAppConfig.getInstance().getUid() + "&sign=" + getSign();
                                WebViewActivity.forward2(mContext, url);
                            });
                            ll_look.setOnClickListener(view -> {
                                String url = HtmlConfig.RIGHTS_AND_INTERESTS.concat("&userType=").concat(mMemberType + "");
                                WebViewActivity.forward2(mContext, url);
                            });
                            //是否是推荐官，0不是
                            if (object.getInteger("is_partner") > 0) rk_user_gxgd.setVisibility(View.VISIBLE);
                            else rk_user_gxgd.setVisibility(View.GONE);
                            break;
                    }
                } else if (code == 700) {
                    // Code 700 is treated as an expired login and clears the local session instead
                    // of showing a message.
                    logout();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * Enlarges everything up to and including the first "|" to 18 dip; e.g. "AB | CD" has "|" at
     * index 3, so i is 4 and "AB |" is enlarged. Without a "|", indexOf gives -1, i is 0 and the
     * span covers nothing.
     */
    private CharSequence moneyText(String money) {
        SpannableStringBuilder span = new SpannableStringBuilder(money);
        int i = money.indexOf("|") + 1;
        span.setSpan(new AbsoluteSizeSpan(18, true), 0, i, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Maps a member type to its upgrade destination; types 1 and 2 have no case here, so calling
     * it with them does nothing.
     */
    private void upgrade(int type){
        switch (type) {
            case 0:
                // Type 0 goes through the merchant-auth check; getMerchantAuth has no case 0, so
                // only its 1006 and 1008 replies lead anywhere.
                getMerchantAuth(0);
                break;
            case 3:
                getIndustryServiceState();
                break;
            case 4:
                // Types 4 and 7 open the same screen and differ only in the Type extra, 1 or 2.
                Intent intent = new Intent(mContext, MechanismActivity.class);
                intent.putExtra("Type", 1);
                mContext.startActivity(intent);
                break;
            case 7:
                intent = new Intent(mContext, MechanismActivity.class);
                intent.putExtra("Type", 2);
                mContext.startActivity(intent);
                break;
            case 5:
                mContext.startActivity(new Intent(mContext, IndustryAgentActivity.class));
                break;
            case 6:
                mContext.startActivity(new Intent(mContext, CityAgentActivity.class));
                break;
            case 8:
            case 9:
                // The URL uses the field mMemberType rather than the parameter; every caller in
                // this class passes that field, so the two match.
                String url = HtmlConfig.RIGHTS_AND_INTERESTS.concat("&userType=").concat(mMemberType + "");
                WebViewActivity.forward2(mContext, url);
                break;
        }
    }

    private String getSign() {
        // MD5 of the uid read from SpUtil with a fixed suffix appended; it is sent next to the uid
        // from CommonAppConfig, so both must hold the same user.
        return Encript.md5(SpUtil.getInstance().getStringValue("uid") + "SIGN_SALT_PLACEHOLDER");
    }

    private void logout() {
        // Notifies subscribers first, then removes the stored login, resets two app-type settings
        // and deletes the push alias for this device.
        EventBus.getDefault().post(new LoginInvalidEvent());
        SpUtil.getInstance().removeValue("login_user");
        AppTypeConfig.writeTuanYouLogin(0);
        AppTypeConfig.writeMerchantInfo("");
        ImPushUtil.getInstance().deleteAlias();
    }

    @Override
    public void onClick(View v) {
        // Every click first requires a login; without one the login screen opens and the click is
        // dropped.
        if (!CommonAppConfig.getInstance().isLogin()) {
            WxLoginActivity.forward(mContext);
            return;
        }
        int id = v.getId();
        if (id == R.id.rk_user_gxgd) {
            Intent intent1 = new Intent(mContext, ShareholderIndexActivity.class);
            intent1.putExtra("userType", mMemberType);
            mContext.startActivity(intent1);
        } else if (id == R.id.tv_look) {//立即入驻
            // The promo button asks for read-storage permission before upgrading only for
            // non-members; other types go to upgrade directly.
            if(mMemberType==0) checkPermission0();
            else upgrade(mMemberType);
        } else if (id == R.id.ll_redPacket) {
            Intent intent1 = new Intent(mContext, WalletDetailsActivity.class);
            intent1.putExtra("DetailsType",4);
            mContext.startActivity(intent1);
        } else if (id == R.id.ll_wallet) {
            mContext.startActivity(new Intent(mContext, WalletDetailsActivity.class));
        } else if (id == R.id.tv_myWallet) {
            // Both branches show the same two-choice dialog with transfer as the cancel action;
            // non-members get upgrade as the confirm action, others get the buy screen.
            if(mMemberType==0){
                DialogUitl.showSimpleDialog(mContext, "没有购买权限，无法购买！您可以升级会员获得权限。请选择您要进行的操作", "转账", "升级", true,
                        true, new DialogUitl.SimpleCallback2() {
                    @Override
                    public void onCancelClick() {
                        mContext.startActivity(new Intent(mContext, TransferAccountsActivity.class));
                    }

                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        upgrade(mMemberType);
                    }
                });
            }else{
                DialogUitl.showSimpleDialog(mContext, "请选择您要进行的操作", "转账", "购买", true,
                        true, new DialogUitl.SimpleCallback2() {
                    @Override
                    public void onCancelClick() {
                        mContext.startActivity(new Intent(mContext, TransferAccountsActivity.class));
                    }

                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        // The buy screen receives the amounts stored by the last getData, so
                        // before a successful load it gets 0.0 for both.
                        Intent intent = new Intent(mContext, RechargeOrBuyActivity.class);
                        intent.putExtra("MaxRedPacket", maxMoney);
                        intent.putExtra("NowRedPacket", nowMoney);
                        intent.putExtra("MemberType", mMemberType);
                        mContext.startActivity(intent);
                    }
                });
            }
        } else if (id == R.id.ll_balance) {
            Intent intent1 = new Intent(mContext, WalletDetailsActivity.class);
            intent1.putExtra("DetailsType",5);
            mContext.startActivity(intent1);
        } else if (id == R.id.rl_user_data) {
            mContext.startActivity(new Intent(mContext, EditProfileActivity.class));
        } else if (id == R.id.rl_invi) {
            mContext.startActivity(new Intent(mContext, InvitationActivity.class));
        } else if (id == R.id.rl_user_appointment) {
            Intent intent1 = new Intent(mContext, MerchantAppointmentListActivity.class);
            // The flag is passed as the string "0", not a number, so the receiving screen must
            // read it as a string.
            intent1.putExtra("isMerchant", "0");
            mContext.startActivity(intent1);
        } else if (id == R.id.rl_user_collection) {
            mContext.startActivity(new Intent(mContext, ActCollectionActivity.class));
        } else if (id == R.id.rl_user_fans) {
            mContext.startActivity(new Intent(mContext, MyRecommendActivity.class));
        } else if (id == R.id.rl_live_shop) {
            getLiveCenter();
        } else if (id == R.id.rl_o2o_shop) {
            // Merchant info and the collect-money code both go through the merchant-auth check
            // first, with 1 and 2 selecting the destination on success.
            getMerchantAuth(1);
        } else if (id == R.id.rl_shop_order) {
            // The two order rows open the same screen and differ only in userType, 1 here and 2
            // for rk_user_order.
            Intent intent1 = new Intent(mContext, MyOrderActivity.class);
            intent1.putExtra("userType", 1);
            mContext.startActivity(intent1);
        } else if (id == R.id.rl_money_code) {
            getMerchantAuth(2);
        } else if (id == R.id.ll_user) {
            RouteUtil.forwardUserHome(CommonAppConfig.getInstance().getUid());
        } else if (id == R.id.img_setting) {
            MoreActivity.forward(mContext);
        } else if (id == R.id.img_scan) {
            // Scanning needs camera and storage permissions; the scan screen opens from the
            // permission callback.
            checkPermission2();
        } else if (id == R.id.rk_user_order) {
            Intent intent1 = new Intent(mContext, MyOrderActivity.class);
            intent1.putExtra("userType", 2);
            mContext.startActivity(intent1);
        } else if (id == R.id.rl_open_user) {
            mContext.startActivity(new Intent(mContext,MyAnchorActivity.class));
        } else if (id == R.id.rl_grabbing) {
            mContext.startActivity(new Intent(mContext, GrabbingListInfoActivity.class));
        } else if (id == R.id.rl_user_card) {
            mContext.startActivity(new Intent(mContext, MyCardActivity.class));
        }
    }

    @Override
    public void loadData() {
        getData();
    }

    /**
     * Drops the last three characters when the text contains ".00": "12.00" becomes "12" while
     * "12.50" stays; money must be non-null because contains is called on it.
     */
    private static String moneyShow(String money) {
        if (money.contains(".00")) money = money.substring(0, money.length() - 3);
        return money;
    }

    private void getLiveCenter() {
        // Loading dialog is cancelable; it is dismissed on a reply whatever the code.
        dialogUitl.showLoadDialog("请稍后...", true);

        MainHttpUtil.liveCenter(new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                if (dialogUitl.isShowing()) dialogUitl.dismiss();

                // Code 0 forwards the raw response data to the anchor centre, 1022 means the live
                // shop is not open yet and shows the agreement dialog, and other codes show the
                // message.
                if (code == 0) {
                    AnchorCenterActivity.forward(mContext, data);
                } else if (code == 1022) {//未开通
                    showLiveOpenDialog();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    private void showLiveOpenDialog() {
        // Requires a FragmentActivity context to get the support fragment manager; "XieyiDialog"
        // is the fragment tag.
        new XieyiDialog().show(((FragmentActivity) mContext).getSupportFragmentManager(), "XieyiDialog");
    }

    /**
     * Checks merchant binding, then routes by type: 1 merchant info, 2 collect money with shop id
     * and logo, 3 an implicit intent by action; the dialog is not cancelable and is dismissed on
     * both success and error.
     */
    private void getMerchantAuth(int type) {
        dialogUitl.showLoadDialog("查询中...", false);

        MainHttpUtil.getUnionMerchantAuth(new HttpCallback() {
            @Override
            @SuppressLint("NewApi")
            public void onSuccess(int code, String msg, String[] info) {
                dialogUitl.dismiss();
                if (code == 0) {
                    switch (type) {
                        case 1:
                            Intent intent1 = new Intent(mContext, MerchantInfoActivity.class);
                            intent1.putExtra("merchantId", merchantId);
                            mContext.startActivity(intent1);
                            break;
                        case 2:
                            Intent intent = new Intent(mContext, CollectMoneyActivity.class);
                            intent.putExtra("ShopId", merchantId);
                            intent.putExtra("ShopImg", merchantLogo);
                            mContext.startActivity(intent);
                            break;
                        case 3:
                            Intent intent2 = new Intent();
                            intent2.putExtra("merchantId", merchantId);
                            // No component is set, so the activity is resolved by this action
                            // string alone.
                            intent2.setAction("com.tingshen.jizan.activity.merchantFinance");
                            mContext.startActivity(intent2);
                            break;
                    }
                } else if (code == 1006) {//未绑定商家
                    // On 1006 the first info entry is parsed; an isshopcheck above 0 goes to the
                    // join form after a permission check, otherwise the equity web page opens.
                    JSONObject object = JSON.parseObject(info[0]);
                    if (object.getInteger("isshopcheck") > 0) {
                        checkPermission();
                    } else {
                        String url = CommonAppConfig.HOST + "/index.php?g=Appapi&m=O2o&a=equity&isApp=1&uid=" + CommonAppConfig.getInstance().getUid() + "&sign=" + getSign();
                        WebViewActivity.forward2(mContext, url);
                    }
                } else if (code == 1008) {
                    // On 1008 the server message is shown with a single re-apply button that leads
                    // to the same permission check and join form.
                    DialogUitl.showSimpleDialog(mContext, msg, null, "重新申请", true, true, (dialog, content) -> {
                        dialog.dismiss();
                        checkPermission();
                    });
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                super.onError();
                // Network failure shows a toast and still dismisses the dialog opened in this
                // method.
                ToastUtil.show("网络连接失败！");
                dialogUitl.dismiss();
            }
        });
    }

    /**
     * Created in init and shared by all three permission paths below.
     */
    protected ProcessResultUtil mProcessResultUtil;
    /**
     * Holds the follow-up action of the latest permission request; each check method overwrites it
     * before calling requestPermissions.
     */
    private Runnable mStartRunnable;

    /**
     * 权限验证
     */
    @SuppressLint("NewApi")
    private void checkPermission() {
        // The follow-up opens the merchant join form; it is handed to requestPermissions along
        // with camera and storage permissions.
        mStartRunnable = () -> mContext.startActivity(new Intent(mContext, MerchantJoinActivity.class));
        mProcessResultUtil.requestPermissions(new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        }, mStartRunnable);
    }

    @SuppressLint("NewApi")
    private void checkPermission2() {
        mStartRunnable = () -> {
            // Non-members open the scanner with no shop id; other types pass merchantId, which is
            // null until a load succeeds.
            if (mMemberType == 0) CaptureActivity2.forward2((Activity) mContext, null);
            else CaptureActivity2.forward2((Activity) mContext, merchantId);
        };
        mProcessResultUtil.requestPermissions(new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        }, mStartRunnable);
    }

    @Override
    public void onReStart() {
        // Refetches the profile on return so balances and the membership panel reflect changes
        // made on other screens.
        super.onReStart();
        loadData();
    }

    //获取产业服务信息
    private void getIndustryServiceState() {
        // Asks the server for the industry-service state and picks one of three screens from the
        // reply.
        MainHttpUtil.getIndustryServiceState(new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                if (code == 0) {
                    JSONObject object = JSON.parseObject(data);
                    //缴纳费用
                    if (object.getInteger("is_money") == 0) {
                        // is_money 0 opens the payment screen by implicit action, with PayName 4
                        // and the amount as the money string.
                        Intent intent = new Intent();
                        intent.setAction("com.tingshen.jizan.goods.orderPay");
                        intent.putExtra("PayName", 4);
                        intent.putExtra("PayMoney", object.getString("money"));
                        mContext.startActivity(intent);
                    } else if (object.getInteger("is_buss") == 1 && object.getInteger("state") == 1) {
                        // Only when both is_buss and state are 1 does the rights web page open;
                        // any other mix opens the join form.
                        String url = HtmlConfig.RIGHTS_AND_INTERESTS.concat("&userType=").concat(mMemberType + "");
                        WebViewActivity.forward2(mContext, url);
                    } else {
                        mContext.startActivity(new Intent(mContext, IndustryJoinActivity.class));
                    }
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

    /**
     * 权限验证 0
     */
    @SuppressLint("NewApi")
    private void checkPermission0() {
        // Non-member path: only read-storage is requested, then upgrade runs with the current
        // type, which leads to the merchant-auth check for type 0.
        mStartRunnable = () -> upgrade(mMemberType);
        mProcessResultUtil.requestPermissions(new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
        }, mStartRunnable);
    }
}
