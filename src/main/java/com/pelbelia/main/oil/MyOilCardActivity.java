/*
 * Shows the signed-in user's oil card page: a profile header, a three-page card carousel kept in
 * step with three thumbnail images, the card counts and two share actions. main() builds the
 * header and carousel, then getPoints() calls the points endpoint and, on success, getData() loads
 * the counts that set haveCardNum. Both share buttons stay blocked while haveCardNum is below one,
 * so sharing can only work after getData has succeeded. getShareInfo fetches the card number and
 * either shares it as WeChat text or opens OilCardShareDialog. A ShareOilCardEvent on the
 * EventBus, posted after a card is bound or shared, runs getData again to refresh the counts.
 */
package com.pelbelia.main.oil;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.to.aboomy.banner.Banner;
import com.to.aboomy.banner.HolderCreator;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.StatusBarUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.WelfareCenterBean;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.video.utils.ProgressDiglogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyOilCardActivity extends AbsActivity implements HolderCreator, View.OnClickListener {

    private RoundedImageView img_head;
    private TextView tv_name;
    private TextView tv_id;
    private TextView tv_have;
    private TextView tv_use;
    private TextView tv_share_pic;
    private TextView tv_share_text;
    private Banner banner;
    private RoundedImageView img_card_1;
    private RoundedImageView img_card_2;
    private RoundedImageView img_card_3;
    /**
     * Drawable resource ids of the three card images, in carousel order; createView casts each
     * page's data back to int.
     */
    private List<Integer> mListMapBanner;

    private String mHead;
    private String mName;
    private TextView tv_oil;
    private ProgressDiglogUtils progressDiglogUtils;
    /**
     * Number of cards the user still holds, set by getData; it stays 0 until that request
     * succeeds, which keeps both share buttons blocked.
     */
    private int haveCardNum = 0;
    private RelativeLayout rl_top;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_oil_card;
    }

    @Override
    protected void main() {
        progressDiglogUtils = new ProgressDiglogUtils(mContext);
        // onDestroy undoes this registration; without the registration the activity would not
        // receive ShareOilCardEvent refreshes.
        EventBus.getDefault().register(this);
        rl_top = findViewById(R.id.rl_top);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        int statusBarHeight = ScreenDimenUtil.getInstance().getStatusBarHeight();
        // The bar is 45dp plus the status bar height, and the top padding of that same height
        // pushes its content below the status bar: if dp2px(45) gives 135 px and the status bar is
        // 72 px, the bar is 207 px tall with 72 px of top padding.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpUtil.dp2px(45) + statusBarHeight);
        rl_top.setLayoutParams(params);
        rl_top.setPadding(0, statusBarHeight, 0, 0);

        mListMapBanner = new ArrayList<>();
        mListMapBanner.add(R.mipmap.ic_oil_card_1);
        mListMapBanner.add(R.mipmap.ic_oil_card_2);
        mListMapBanner.add(R.mipmap.ic_oil_card_3);
        // Avatar and nickname are kept in fields because the header and the share dialog both use
        // them.
        mHead = CommonAppConfig.getInstance().getUserBean().getAvatar();
        mName = CommonAppConfig.getInstance().getUserBean().getUserNiceName();
        initView();
        initBanner();
        // Highlights the first thumbnail to match the carousel's starting page.
        initCardSelect(0);
        getPoints();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        img_head = findViewById(R.id.img_head);
        tv_name = findViewById(R.id.tv_name);
        tv_id = findViewById(R.id.tv_id);
        tv_have = findViewById(R.id.tv_have);
        tv_use = findViewById(R.id.tv_use);
        tv_share_pic = findViewById(R.id.tv_share_pic);
        tv_share_text = findViewById(R.id.tv_share_text);
        banner = findViewById(R.id.banner);
        img_card_1 = findViewById(R.id.img_card_1);
        img_card_2 = findViewById(R.id.img_card_2);
        img_card_3 = findViewById(R.id.img_card_3);
        tv_oil = findViewById(R.id.tv_oil);

        ImgLoader.display(mContext, mHead, img_head);
        tv_name.setText(mName);
        tv_id.setText("ID：" + CommonAppConfig.getInstance().getUid());
    }

    /**
     * 初始化轮播器
     */
    private void initBanner() {
        banner.setVisibility(View.VISIBLE);
        // No indicator and no autoplay: the three thumbnails serve as the indicator, and each
        // swipe passes the new page to initCardSelect.
        banner.setIndicator(null)
                .setHolderCreator(this)
                .setAutoPlay(false)
                .setOuterPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        initCardSelect(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                })
                .setPages(mListMapBanner);
    }

    @Override
    public View createView(Context context, int position, Object data) {
        RoundedImageView roundedImageView = new RoundedImageView(context);
        roundedImageView.setCornerRadius(DpUtil.dp2px(5));
        roundedImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        int src = (int) data;
        roundedImageView.setImageResource(src);
        return roundedImageView;
    }

    /**
     * 轮播器UI选定
     */
    private void initCardSelect(int postion) {
        switch (postion) {
            case 0:
                img_card_1.setSelected(true);
                img_card_2.setSelected(false);
                img_card_3.setSelected(false);
                break;
            case 1:
                img_card_1.setSelected(false);
                img_card_2.setSelected(true);
                img_card_3.setSelected(false);
                break;
            case 2:
                img_card_1.setSelected(false);
                img_card_2.setSelected(false);
                img_card_3.setSelected(true);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each thumbnail tap sets both the highlight and the carousel page by the same index, so
        // the two stay matched.
        if (id == R.id.img_card_1) {
            initCardSelect(0);
            banner.setPages(mListMapBanner, 0);
        } else if (id == R.id.img_card_2) {
            banner.setPages(mListMapBanner, 1);
            initCardSelect(1);
        } else if (id == R.id.img_card_3) {
            initCardSelect(2);
            banner.setPages(mListMapBanner, 2);
        } else if (id == R.id.tv_share_pic) {//分享图片
            // Image sharing needs at least one held card; otherwise a dialog that only dismisses
            // explains why.
            if (haveCardNum < 1) {
                DialogUitl.showSimpleDialog(mContext, "您没有油卡，无法分享！", null, "知道了", true, true, new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        dialog.dismiss();
                    }
                });
                return;
            }
            getShareInfo(2);
        } else if (id == R.id.tv_share_text) {//分享好友
            // The base activity's canClick gates this button before the card check; when it
            // returns false the tap is ignored.
            if (!canClick()) return;
            if (haveCardNum < 1) {
                DialogUitl.showSimpleDialog(mContext, "您没有油卡，无法分享！", null, "知道了", true, true, new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        dialog.dismiss();
                    }
                });
                return;
            }
            // Type 1 asks for plain-text sharing, while type 2 above asks for the image poster.
            getShareInfo(1);
        } else if (id == R.id.tv_record) {
            Intent intentRecord = new Intent(mContext, OilRecordActivity.class);
            startActivity(intentRecord);
        } else if (id == R.id.ll_oil) {
            DialogUitl.showSimpleDialog(mContext, "加油时抵扣优惠，加油券不足时会使用红包抵扣！", null, "知道了", true, true, new DialogUitl.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 获取卡片分享信息
     */
    private void getShareInfo(final int type) {
        progressDiglogUtils.showLoadDialog("请稍后...", false);
        MainHttpUtil.getOilCardShareInfo(type, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                progressDiglogUtils.dismiss();
                if (code == 0) {
                    JSONObject jsonObject = JSON.parseObject(info);
                    if (type == 1) {
                        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                        Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setText(jsonObject.getString("card_number"));
                        sp.setShareType(Platform.SHARE_TEXT);
                        wechat.share(sp);
                    } else {
                        String card_number = jsonObject.getString("card_number");
                        String shareString = CommonAppConfig.HOST + "/index.php?g=Appapi&m=WxShare&a=WxShare&type=2&card_number=" + card_number;
                        // The current carousel page, 0 to 2, tells the dialog which card image to
                        // draw, so the poster matches the card on screen.
                        OilCardShareDialog dialogFragment = new OilCardShareDialog(banner.getCurrentPager(), shareString, mHead, mName, card_number);
                        dialogFragment.show(getSupportFragmentManager(), "OilCardShareDialog");
                    }
                } else {
                    progressDiglogUtils.dismiss();
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                super.onError();
                progressDiglogUtils.dismiss();
                ToastUtil.show("网络链接失败！请稍后重试");
            }
        });
    }

    /**
     * 分享成功回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareOilCardEvent(ShareOilCardEvent event) {
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        progressDiglogUtils.showLoadDialog("请稍后...", true);
        MainHttpUtil.getWelfareCenter(new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                progressDiglogUtils.dismiss();
                if (code == 0) {
                    Gson gson = new Gson();
                    WelfareCenterBean welfareCenterBean = gson.fromJson(info, WelfareCenterBean.class);
                    haveCardNum = Integer.parseInt(welfareCenterBean.oil_card_total) - Integer.parseInt(welfareCenterBean.oilcard);
                    tv_have.setText(String.valueOf(haveCardNum));
                    tv_use.setText(welfareCenterBean.oilcard);
                    tv_oil.setText(welfareCenterBean.card_coupon);
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                super.onError();
                progressDiglogUtils.dismiss();
                ToastUtil.show(R.string.load_failure);
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 获取团油奖励
     */
    private void getPoints() {
        MainHttpUtil.getTuanYouPoints(new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                getData();
            }

            @Override
            public void onError() {
                super.onError();
                progressDiglogUtils.dismiss();
                ToastUtil.show(R.string.load_failure);
            }
        });
    }
}
