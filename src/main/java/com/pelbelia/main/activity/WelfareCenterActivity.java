/*
 * Shows the user's welfare-center dashboard. Each time the screen resumes, getData requests the
 * user's profile and money figures. It fills the avatar, name, identity badge, red-packet, balance
 * and wallet views and a read-only progress bar, and colours the identity area by member type. The
 * amounts and member type kept from that response are later put into intents or used to pick a
 * target by onClick, so the recharge, transfer and upgrade actions use the latest load. A failed
 * load shows a toast and closes the screen.
 */
package com.pelbelia.main.activity;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.union.UnionMerchantActivity;
import com.pelbelia.main.agent.CityAgentActivity;
import com.pelbelia.main.agent.IndustryAgentActivity;
import com.pelbelia.main.agent.MechanismActivity;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.live.LiveMainActivity;
import com.pelbelia.main.money.RechargeOrBuyActivity;
import com.pelbelia.main.money.TransferAccountsActivity;
import com.pelbelia.main.oil.GasStationActivity;
import com.pelbelia.main.utils.Encript;
import com.pelbelia.main.view.seekbar.IndicatorSeekBar;
import com.pelbelia.video.utils.ProgressDiglogUtils;

/**
 * 福利中心
 */

public class WelfareCenterActivity extends AbsActivity implements View.OnClickListener {

    /**
     * rl_progress wraps the progress bar and its two labels. getData hides it for member types 0,
     * 7, 8 and 9.
     */
    private RelativeLayout rl_card, rl_identity, rl_progress;
    private RoundedImageView img_head;

    private TextView tv_name, tv_identity, tv_red_packet, tv_1,tv_upgrade;
    private TextView tv_balance, tv_wallet;
    private TextView tv_start,tv_end;
    /**
     * Written by getData from the "type" field and read by onClick to choose where tv_upgrade
     * leads. It stays 0 until the first successful response, so a tap before then takes the case-0
     * path.
     */
    private int mMemberType;
    /**
     * Parsed from "integral" and handed to the transfer screen as "RedPacket".
     */
    private double mRedPacket;
    private ProgressDiglogUtils progressDiglogUtils;
    private IndicatorSeekBar percent_indicator;
    /**
     * nowMoney comes from "initial_integral" and maxMoney from "surplus_integral". Together they
     * set the progress percentage and are passed to the recharge screen.
     */
    private double nowMoney;
    private double maxMoney;
    private double mBalance;
    /**
     * Parsed from "account_money" and passed to the recharge screen as "AccountMoney".
     */
    private double accountMoney;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welfare_center;
    }


    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.color_3f);
        // getData uses this dialog on every resume, so it must exist before the first load.
        progressDiglogUtils = new ProgressDiglogUtils(this);
        initView();
    }

    private void initView() {
        rl_card = findViewById(R.id.rl_card);
        img_head = findViewById(R.id.img_head);
        tv_name = findViewById(R.id.tv_name);
        rl_identity = findViewById(R.id.rl_identity);
        tv_identity = findViewById(R.id.tv_identity);
        tv_red_packet = findViewById(R.id.tv_red_packet);
        tv_upgrade = findViewById(R.id.tv_upgrade);
        tv_1 = findViewById(R.id.tv_1);
        tv_balance = findViewById(R.id.tv_balance);
        tv_wallet = findViewById(R.id.tv_wallet);
        rl_progress = findViewById(R.id.rl_progress);
        percent_indicator = findViewById(R.id.percent_indicator);
        tv_start = findViewById(R.id.tv_start);
        tv_end = findViewById(R.id.tv_end);
        // The bar only displays the percentage that getData sets; the user cannot drag it.
        percent_indicator.setUserSeekAble(false);
    }


    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        //防快速点击
        if (!canClick()) {
            return;
        }
        // Each branch opens a screen or a web page. Only the recharge, transfer and tv_upgrade
        // branches depend on values stored by the last getData call.
        int id = view.getId();
        if (id == R.id.img_oil) {
            startActivity(new Intent(mContext, GasStationActivity.class));
            //加油
        } else if (id == R.id.img_union) {
            startActivity(new Intent(mContext, UnionMerchantActivity.class));
            //联盟商家
        } else if (id == R.id.img_live) {
            startActivity(new Intent(mContext, LiveMainActivity.class));
            //直播
        } else if (id == R.id.rl_my_fans) {
            startActivity(new Intent(mContext, MyRecommendActivity.class));
            //我的粉丝
        } else if (id == R.id.rl_jifen) {
            //积分商城
            String href = CommonAppConfig.HOST.concat("/index.php?g=Appapi&m=PreferredShop&a=goods" + "&uid=") + SpUtil.getInstance().getStringValue("uid") + "&sign=" + getSign();
            // The points-mall URL built above carries the uid read from SpUtil plus the sign from
            // getSign, which hashes that same stored uid.
            WebViewActivity.forward2(mContext, href);
            //优品
        } else if (id == R.id.rl_college) {
            String href = CommonAppConfig.HOST.concat("/index.php?g=Appapi&m=Live&a=operationalGuide");
            WebViewActivity.forward2(mContext, href);
            //学院
        } else if (id == R.id.rl_inv) {
            startActivity(new Intent(mContext, InvitationActivity.class));
            //邀请
        } else if (id == R.id.rl_recharge) {//充值
            // Passes the current and maximum red-packet amounts and the account money under the
            // keys the recharge screen reads.
            Intent rechargeIntent = new Intent(mContext, RechargeOrBuyActivity.class);
            rechargeIntent.putExtra("MaxRedPacket", maxMoney);
            rechargeIntent.putExtra("NowRedPacket", nowMoney);
            rechargeIntent.putExtra("AccountMoney", accountMoney);
            startActivity(rechargeIntent);
        } else if (id == R.id.rl_transfer) {//转账
            Intent intent = new Intent(mContext, TransferAccountsActivity.class);
            intent.putExtra("Balance", mBalance);
            intent.putExtra("RedPacket", mRedPacket);
            startActivity(intent);
        } else if (id == R.id.rl_wallet) {
            startActivity(new Intent(mContext, WalletDetailsActivity.class));
            //累计收益明细
        } else if (id == R.id.rl_balance) {
            // The same details screen serves three lists. DetailsType 5 selects the balance
            // details, 4 selects the red-packet details, and the wallet branch above sends no
            // type.
            Intent balanceIntent = new Intent(mContext, WalletDetailsActivity.class);
            balanceIntent.putExtra("DetailsType", 5);
            startActivity(balanceIntent);
            //余额明细
        } else if (id == R.id.tv_redDetails) {
            Intent detailsIntent = new Intent(mContext, WalletDetailsActivity.class);
            detailsIntent.putExtra("DetailsType", 4);
            startActivity(detailsIntent);
            //红包余额明细
        } else if (id == R.id.tv_upgrade) {
            // These cases match the types for which getData makes tv_upgrade visible (0, 4, 5, 6,
            // 7, 8). Any other type matches no case, so the tap does nothing.
            switch (mMemberType){
                case 0://升级
                    // Here the uid comes from CommonAppConfig, while the sign is still built from
                    // the uid stored in SpUtil.
                    String rul = CommonAppConfig.HOST + "/index.php?g=Appapi&m=O2o&a=equity&isApp=1" + "&uid="
                            + CommonAppConfig.getInstance().getUid() + "&sign=" + getSign();
                    WebViewActivity.forward2(mContext, rul);
                    break;
                case 4://门店
                    Intent intent2 = new Intent(mContext, MechanismActivity.class);
                    // MechanismActivity is reused for two member types, told apart by the "Type"
                    // extra: 1 here for type 4, and 2 below for type 7.
                    intent2.putExtra("Type", 1);
                    mContext.startActivity(intent2);
                    break;
                case 5://行业
                    mContext.startActivity(new Intent(mContext, IndustryAgentActivity.class));
                    break;
                case 6://城市
                    mContext.startActivity(new Intent(mContext, CityAgentActivity.class));
                    break;
                case 7://代理
                    Intent intent5 = new Intent(mContext, MechanismActivity.class);
                    intent5.putExtra("Type", 2);
                    mContext.startActivity(intent5);
                    break;
                case 8://升级
                    // rul is declared in case 0 but stays in scope for the whole switch, so case 8
                    // can assign and use it even when case 0 never ran.
                    rul = CommonAppConfig.HOST + "/index.php?g=Appapi&m=O2o&a=equity&isApp=1" + "&uid="
                            + CommonAppConfig.getInstance().getUid() + "&sign=" + getSign();
                    WebViewActivity.forward2(mContext, rul);
                    break;
            }
            //立即升级
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the amounts and member type after the user returns
        // from a recharge, transfer or upgrade screen opened here.
        getData();
    }

    private void getData() {
        progressDiglogUtils.showLoadDialog("请稍后...", true);
        MainHttpUtil.getUsersFastMouth(new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // Dismissed before checking the code, so the dialog closes on both success and
                // server-side failure.
                progressDiglogUtils.dismiss();
                if(code == 0){
                    JSONObject data = JSON.parseObject(info);

                    ImgLoader.displayAvatar(mContext, data.getString("avatar"), img_head);
                    tv_name.setText(data.getString("user_nicename"));
                    tv_identity.setText(data.getString("name"));
                    mRedPacket = data.getDouble("integral");
                    // The "¥" prefix is added here so that moneyText can leave that first
                    // character at normal size and enlarge only the digits.
                    tv_red_packet.setText(moneyText("¥".concat(moneyShow(data.getString("integral") ))));

                    mBalance = data.getDouble("balance");
                    tv_balance.setText(moneyShow(data.getString("balance")));
                    accountMoney = Double.parseDouble(data.getString("account_money"));
                    tv_wallet.setText(moneyShow(data.getString("account_money")));
                    nowMoney = data.getDouble("initial_integral");
                    maxMoney = data.getDouble("surplus_integral");
                    // Example: nowMoney 25 and maxMoney 200 give 0.125 × 100 = 12.5, and the int
                    // cast truncates it to 12. With maxMoney 0, the double division gives NaN for
                    // nowMoney 0, which casts to 0, and Infinity for a positive nowMoney, which
                    // casts to Integer.MAX_VALUE.
                    int progress = (int) ((nowMoney / maxMoney) * 100);
                    percent_indicator.setProgress(progress);

                    tv_start.setText(moneyShow(data.getString("initial_integral")));
                    tv_end.setText(moneyShow(data.getString("surplus_integral")));

                    //设置默认值
                    tv_upgrade.setVisibility(View.GONE);
                    // Visibility is reset on every load so that a type change between loads does
                    // not keep the previous type's button or bar state.
                    rl_progress.setVisibility(View.VISIBLE);

                    mMemberType = data.getInteger("type");
                    // Each type picks a badge background. Types 0 and 8 show "立即升级", types 4 to 7
                    // show "我的权益", and types 0, 7, 8 and 9 also hide the progress area. Types
                    // outside 0 to 9 keep the defaults and the existing background.
                    switch (mMemberType){
                        case 0:
                            tv_upgrade.setVisibility(View.VISIBLE);
                            tv_upgrade.setText("立即升级");
                            rl_progress.setVisibility(View.GONE);
                            rl_identity.setBackgroundResource(R.drawable.bg_radius_90_3f);
                            break;
                        case 1:
                            rl_identity.setBackgroundResource(R.drawable.bg_radius_90_86);
                            break;
                        case 2:
                            rl_identity.setBackgroundResource(R.drawable.bg_radius_90_cb);
                            break;
                        case 3:
                            rl_identity.setBackgroundResource(R.drawable.bg_radius_90_c0);
                            break;
                        case 4:
                            tv_upgrade.setVisibility(View.VISIBLE);
                            tv_upgrade.setText("我的权益");
                            rl_identity.setBackgroundResource(R.drawable.bg_radius_90_64);
                            break;
                        case 5:
                            tv_upgrade.setVisibility(View.VISIBLE);
                            tv_upgrade.setText("我的权益");
                            rl_identity.setBackgroundResource(R.drawable.bg_radius_90_de);
                            break;
                        case 6:
                            tv_upgrade.setVisibility(View.VISIBLE);
                            tv_upgrade.setText("我的权益");
                            rl_identity.setBackgroundResource(R.drawable.bg_radius_90_cc);
                            break;
                        case 7:
                            tv_upgrade.setVisibility(View.VISIBLE);
                            tv_upgrade.setText("我的权益");
                            rl_progress.setVisibility(View.GONE);
                            rl_identity.setBackgroundResource(R.drawable.bg_radius_90_33);
                            break;
                        case 8:
                            tv_upgrade.setVisibility(View.VISIBLE);
                            tv_upgrade.setText("立即升级");
                            rl_progress.setVisibility(View.GONE);
                            rl_identity.setBackgroundResource(R.drawable.bg_radius_90_d1);
                            break;
                        case 9:
                            tv_upgrade.setVisibility(View.GONE);
                            rl_progress.setVisibility(View.GONE);
                            rl_identity.setBackgroundResource(R.drawable.bg_radius_90_ea);
                            break;
                    }
                }else {
                    // A non-zero code shows the server's message and closes the screen, since the
                    // dashboard has nothing to show without the data.
                    ToastUtil.show(msg);
                    finish();
                }
            }

            @Override
            public void onError() {
                super.onError();
                progressDiglogUtils.dismiss();
                // A transport failure is handled like a server failure: the dialog closes, a fixed
                // message is shown and the activity finishes.
                ToastUtil.show("网络链接失败！请稍后再试");
                finish();
            }
        });
    }
    /**
     * Enlarges every character after index 0 to 30 dp. For "¥12.50", the span covers "12.50" and
     * the "¥" keeps the TextView's own size.
     */
    private CharSequence moneyText(String text) {
        SpannableStringBuilder moneyText = new SpannableStringBuilder(text);
        moneyText.setSpan(new AbsoluteSizeSpan(30, true), 1, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return moneyText;
    }

    private String getSign() {
        // The sign is the MD5 of the stored uid followed by a fixed suffix, so it changes only
        // when the stored uid changes.
        return Encript.md5(SpUtil.getInstance().getStringValue("uid") + "YOUR_SIGN_SALT");
    }
}
