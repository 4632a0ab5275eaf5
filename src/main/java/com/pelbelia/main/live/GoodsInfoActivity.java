/*
 * Shows one product's detail page. main reads the product, room and live ids from the intent,
 * binds the views and calls initData, which fetches the product and fills the price, shop, banner,
 * spec, detail images, reviews, activity countdown and group-order section from a GoodsInfoBean.
 * The buy and cart buttons fetch the SKU list and open one shared ProductSkuDialog. Picking a spec
 * sets productCode and fetches the page again; confirming either adds to the cart or opens
 * GoodsPayInfoActivity. An activity countdown runs on a Timer that posts to timeHandler every
 * second, and initData runs again when the count reaches zero. goodsInfoBean, isOnlyBuy,
 * mGrabbingId, mSelectedSku and canAddCar are set by fetches and clicks and read by the dialog
 * callback.
 */
package com.pelbelia.main.live;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sxh.picturebrowse.picutils.AllUtils;
import com.to.aboomy.banner.Banner;
import com.to.aboomy.banner.HolderCreator;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.custom.NewLineLayout;
import com.pelbelia.common.custom.ScrollView;
import com.pelbelia.common.dialog.NewShareDialog;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.sku.ProductSkuDialog;
import com.pelbelia.common.sku.bean.Sku;
import com.pelbelia.common.utils.ArrayMap;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.StatusBarUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.ViewUtil;
import com.pelbelia.common.views.DashPointView;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.WxLoginActivity;
import com.pelbelia.main.discount.adapter.OrderGrabbingUserAdapter;
import com.pelbelia.main.discount.bean.GrabbingGoodsBean;
import com.pelbelia.main.discount.bean.GrabbingUserBean;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.live.bean.EvaluateBean;
import com.pelbelia.main.live.bean.GoodsInfoBean;
import com.pelbelia.main.live.goods.GoodsPayInfoActivity;
import com.pelbelia.main.shop.GoodsEvaluateListActivity;
import com.pelbelia.main.utils.AnimUtil;
import com.pelbelia.main.utils.Encript;
import com.pelbelia.main.view.MyRatingBar;
import com.pelbelia.video.utils.ProgressDiglogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifImageView;

/**
 * 商品详情
 */

public class GoodsInfoActivity extends AbsActivity implements View.OnClickListener, OrderGrabbingUserAdapter.OnJoinGrabbingClick {

    private Banner banner;
    private RelativeLayout rl_bottom;
    private TextView textv_price;
    private TextView textv_product_name;
    private RoundedImageView img_shop;
    private TextView tv_shopName;
    private TextView tv_shop_num;
    private RelativeLayout rl_shop;
    private TextView textv_market_price;
    private GifImageView img_gif;

    private String productId;//商品Id
    /**
     * Set from the optional RoomId extra, then replaced on every successful fetch by
     * room_number_id. It is sent with the goodsInfo request, add-to-cart and the pay screen, and a
     * null value blocks opening the shop.
     */
    private String roomId;//直播间Id
    /**
     * Only filled when the activity is started with a liveId extra; it is passed on to the pay
     * screen and not used anywhere else here.
     */
    private String liveId;//直播间Id
    private TextView tv_spec;//规格
    private LinearLayout ll_img;//商品图片
    /**
     * Banner image URLs, rebuilt from product_pic_info on each fetch. The first entry is the share
     * image, and onStart/onStop only toggle turning when the list holds more than one URL.
     */
    private List<String> mListMapBannerUrl;
    private NewLineLayout nll_label;
    /**
     * Recreated empty on each fetch; for turntable products only the region name is added, and
     * NewLineLayout reads its size and items through initLabel's callbacks.
     */
    private List<String> labels;//标签
    private RoundedImageView img_head;
    private TextView tv_name;
    private TextView tv_content;
    private MyRatingBar ratingBar;
    private LinearLayout ll_2;
    private String productName;
    private TextView tv_volume;
    private RecyclerView rv_grabbing;

    /**
     * Created once in main and reused for every purchase flow; setAddCar is called on it before
     * each show to pick between cart and pay.
     */
    private ProductSkuDialog dialog;
    /**
     * Passed to the dialog as the preselected SKU. It is cleared when the countdown ends and on a
     * new intent, so a stale choice is not carried over.
     */
    private Sku mSelectedSku;
    /**
     * Null until a spec is picked in the dialog; it is sent with goodsInfo so the refetched page
     * reflects the chosen SKU.
     */
    private String productCode;//SKU编号
    /**
     * Null until the first successful fetch; click handlers and the dialog callback read its
     * is_group, publish_status and integral fields.
     */
    private GoodsInfoBean goodsInfoBean;
    private TextView tv_service;
    private RelativeLayout rl_comment;
    private LinearLayout ll_1;
    private RelativeLayout rl_act;//活动
    private TextView tv_day;//天
    private TextView tv_hour;
    private TextView tv_minute;
    private TextView tv_second;
    private TextView tv_act_desc;
    private TextView tv_act_content;//活动描述
    private TextView textv_1;
    private TextView textv_2;
    private ImageView img_share;//分享
    private RelativeLayout rl_top;
    private LinearLayout ll_title;
    private View v_line;
    private ImageView btn_back;//返回
    private LinearLayout ll_details;
    private View v_1;
    private View v_2;
    private ScrollView sv_root;
    private PopupWindow mPopupWindow;
    private TextView tv_1;
    /**
     * Direction flag for toggleBright: false means the next animation dims the window, true means
     * it restores it; it flips when each animation ends.
     */
    private boolean bright = false;
    private static final long DURATION = 500;
    /**
     * Window alpha while the red-packet popup is open; the window animates between this and
     * END_ALPHA over DURATION milliseconds.
     */
    private static final float START_ALPHA = 0.7f;
    private static final float END_ALPHA = 1f;
    private AnimUtil animUtil;
    private TextView tv_red;//红包
    private RelativeLayout rl_all;
    private TextView tv_buy;
    private Timer mTimer;
    private TextView tv_grabbing_title;
    /**
     * Countdown components kept by initTime and decremented once per tick by computeTime; mHour
     * stays within 0..23 because initTime takes it modulo one day.
     */
    private long mDay = 0;
    private long mHour = 0;
    private long mMin = 0;
    private long mSecond = 0;
    private String mActId;//活动Id
    /**
     * True when a group product is bought alone, which sends onAdded down the ordinary pay branch
     * instead of the group branch.
     */
    private boolean isOnlyBuy = false;
    /**
     * Group id of an existing group the user joins; null when starting a new group from the main
     * buy button.
     */
    private String mGrabbingId;
    private View view_grabbing;
    private RelativeLayout rl_spec;
    private RelativeLayout rl_service;
    /**
     * False only while a running activity applies to this product; the add-to-cart click then
     * shows a toast instead of the dialog.
     */
    private boolean canAddCar = true;
    private TextView tv_add_car;
    /**
     * Loading dialog, shown at the start of every initData and dismissed in both of its callbacks.
     */
    private ProgressDiglogUtils progressDiglogUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_info;
    }

    @Override
    protected void main() {
        // The order matters: the progress dialog must exist before initData shows it.
        // initOrderGrabbing and initActView must bind views and set mActId before initData's
        // request and callback use them, and the SKU dialog must exist before any countdown tick
        // can check it.
        progressDiglogUtils = new ProgressDiglogUtils(mContext);
        productId = getIntent().getStringExtra("productId");
        // The ids are optional; the four-argument forward puts only one of RoomId or liveId,
        // depending on its type argument.
        if (getIntent().hasExtra("liveId")) {
            liveId = getIntent().getStringExtra("liveId");
        }
        if (getIntent().hasExtra("RoomId")) {
            roomId = getIntent().getStringExtra("RoomId");
        }
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        initView();
        initOrderGrabbing();
        initActView();
        initData();
        initSkuDialog();
        initPop();
    }

    /**
     * Created in a field initializer, so it is bound to the main thread's looper. Timer ticks from
     * a background thread are moved here, so view updates happen on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // computeTime decrements before display. Because the first tick fires at once,
                    // initTime is given one extra second. For a 90-second span, initTime(91) gives
                    // 0:01:31 and the first tick shows 00:01:30.
                    computeTime();
                    tv_hour.setText(getTv(mHour));
                    tv_minute.setText(getTv(mMin));
                    tv_second.setText(getTv(mSecond));
                    // This visibility decision runs after computeTime's own day-label logic, so on
                    // each tick the day label is shown or hidden based on mDay.
                    if (mDay > 0) {
                        tv_day.setVisibility(View.VISIBLE);
                        tv_1.setVisibility(View.VISIBLE);
                        tv_day.setText(String.valueOf(mDay));
                    } else {
                        tv_day.setVisibility(View.GONE);
                        tv_1.setVisibility(View.GONE);
                    }
                    // At zero the timer stops, any open SKU dialog closes and the selection is
                    // dropped. initData then runs again, so the page moves from "starting soon" to
                    // running, or from running to ended, using fresh server times.
                    if (mSecond == 0 && mHour == 0 && mMin == 0 && mDay == 0) {
                        mTimer.cancel();
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        mSelectedSku = null;
                        initData();
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Every button is gated twice: canClick, then login. A logged-out user is sent to the
        // login screen even for the scroll tabs.
        if (!canClick()) {
            return;
        }
        if (!CommonAppConfig.getInstance().isLogin()) {
            WxLoginActivity.forward(mContext);
            return;
        }
        int id = v.getId();
        if (id == R.id.textv_1) {
            sv_root.scrollTo(0, 0);
        } else if (id == R.id.textv_2) {
            // Scrolls so that the top of the detail section sits just under the fixed top bar;
            // without subtracting the bar height, the section heading would be hidden behind it.
            int top_height = rl_top.getHeight();
            int y_detail = ll_details.getTop() - top_height;
            sv_root.scrollTo(0, y_detail);
        } else if (id == R.id.rl_shop || id == R.id.ll_shop) {//进入店铺
            if (roomId == null) {
                return;
            }
            Intent intent = new Intent(this, LiveShopActivity.class);
            intent.putExtra("roomId", roomId);
            intent.putExtra("status", 2);
            startActivity(intent);
        } else if (id == R.id.tv_buy || id == R.id.rl_spec) {//立即购买、点击规格
            // Off-shelf products (publish_status 0) ignore the buy and spec taps; the button text
            // was already changed by initData.
            if (goodsInfoBean.publish_status == 0) {//状态 0 下架 1 上架
                return;
            }
            dialog.setAddCar(false);
            // For group products the main button starts a new group. Clearing isOnlyBuy and
            // mGrabbingId makes onAdded take the group branch with no existing group id.
            if (goodsInfoBean.is_group == 1) {
                isOnlyBuy = false;
                mGrabbingId = null;
            }
            showSkuDialog(productId);
        } else if (id == R.id.img_share) {//分享
            // The share image falls back to an empty string when the product has no banner images.
            String imgPath = "";
            if (mListMapBannerUrl != null && mListMapBannerUrl.size() > 0) {
                imgPath = mListMapBannerUrl.get(0);
            }
            // The share route carries the product id and the stored login_user value as the
            // invitation code.
            String path = "pages/detail/detail?product_id=" + productId + "&invitation_code=" + SpUtil.getInstance().getStringValue("login_user");
            Map<String, String> params = new ArrayMap<>();
            params.put("roomNumber", "");
            params.put("title", productName);
            params.put("img", imgPath);
            params.put("xcxRoute", path);
            params.put("productId", productId);
            params.put("isDetails", "1");
            params.put("xcxId", "YOUR_XCX_ID");
            new NewShareDialog(mContext, params).show();
        } else if (id == R.id.tv_all) {//总评论
            Intent intentComment = new Intent(mContext, GoodsEvaluateListActivity.class);
            intentComment.putExtra("productId", productId);
            startActivity(intentComment);
        } else if (id == R.id.img_gif) {
            showPop();
            toggleBright();
        } else if (id == R.id.ll_shopping_car) {//购物车
            // The cart page is opened in a web view with the user's uid and a sign built by
            // getSign.
            String url = HtmlConfig.SHOPPING_CAR.concat("&uid=").concat(CommonAppConfig.getInstance().getUid()).concat("&sign=").concat(getSign());
            WebViewActivity.forward2(mContext, url);
        } else if (id == R.id.tv_add_car) {//加入购物车
            // For group products this button is "buy alone": isOnlyBuy makes onAdded use the
            // ordinary pay branch, and setAddCar(false) leads to payment rather than the cart.
            // Other products are blocked while an activity is running (canAddCar false).
            if (goodsInfoBean.is_group == 1) {
                if (goodsInfoBean.publish_status == 0) {//状态 0 下架 1 上架
                    return;
                }
                isOnlyBuy = true;
                dialog.setAddCar(false);
            } else {
                if (!canAddCar) {
                    ToastUtil.show("活动商品，不能加入购物车");
                    return;
                }
                if (goodsInfoBean.publish_status == 0) {//状态 0 下架 1 上架
                    return;
                }
                dialog.setAddCar(true);
            }
            showSkuDialog(productId);
        }

    }

    private void initView() {
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        // The top bar height is 45dp plus the status bar height, and the same status bar height is
        // used as top padding, so its icons sit below the status bar. For example, with a 24dp
        // status bar the bar is 69dp tall.
        int height = ScreenDimenUtil.getInstance().getStatusBarHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_top.getLayoutParams();
        params.height = DpUtil.dp2px(45) + height;
        rl_top.setLayoutParams(params);
        rl_top.setPadding(0, height, 0, 0);
        // mutate keeps this alpha change from affecting other views that share the same background
        // drawable; alpha 0 makes the bar transparent over the banner at first.
        rl_top.getBackground().mutate().setAlpha(0);
        banner = this.findViewById(R.id.banner);
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        textv_price = (TextView) findViewById(R.id.textv_price);
        img_gif = (GifImageView) findViewById(R.id.img_gif);
        textv_product_name = (TextView) findViewById(R.id.textv_product_name);
        img_shop = (RoundedImageView) findViewById(R.id.img_shop);
        tv_shopName = (TextView) findViewById(R.id.tv_shopName);
        tv_shop_num = (TextView) findViewById(R.id.tv_shop_num);
        tv_spec = (TextView) findViewById(R.id.tv_spec);
        rl_shop = (RelativeLayout) findViewById(R.id.rl_shop);
        textv_market_price = (TextView) findViewById(R.id.textv_market_price);
        tv_volume = (TextView) findViewById(R.id.tv_volume);//销量
        ll_img = (LinearLayout) findViewById(R.id.ll_img);

        //滑动效果
        sv_root = (ScrollView) findViewById(R.id.sv_root);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        v_line = findViewById(R.id.v_line);
        ll_details = (LinearLayout) findViewById(R.id.ll_details);
        textv_1 = (TextView) findViewById(R.id.textv_1);
        textv_2 = (TextView) findViewById(R.id.textv_2);
        v_1 = findViewById(R.id.v_1);
        v_2 = findViewById(R.id.v_2);
        img_share = (ImageView) findViewById(R.id.img_share);
        tv_buy = (TextView) findViewById(R.id.tv_buy);
        tv_service = (TextView) findViewById(R.id.tv_service);
        rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
        ll_1 = (LinearLayout) findViewById(R.id.ll_1);
        tv_evaluate = (TextView) findViewById(R.id.tv_evaluate);
        img_head = (RoundedImageView) findViewById(R.id.img_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_content = (TextView) findViewById(R.id.tv_content);
        ll_2 = (LinearLayout) findViewById(R.id.ll_2);
        ratingBar = (MyRatingBar) findViewById(R.id.ratingBar);
        tv_add_car = (TextView) findViewById(R.id.tv_add_car);
        nll_label = findViewById(R.id.nll_label);
        //滑动
        sv_root.setOnScrollChangeListener(new ScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(ScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The switch point is the banner height minus the bar height. With a 1000px banner
                // and a 200px bar, scrolling past 800px makes the bar opaque with black icons, the
                // tab row and a divider; above that point the icons are white on round
                // backgrounds.
                int bannerMimHeight = banner.getHeight() - rl_top.getHeight();
                int height = rl_top.getHeight();
                if (scrollY >= bannerMimHeight) {
                    ll_title.setVisibility(View.VISIBLE);
                    btn_back.setColorFilter(mContext.getResources().getColor(R.color.black));
                    img_share.setColorFilter(mContext.getResources().getColor(R.color.black));
                    btn_back.setBackgroundResource(R.color.transparent);
                    img_share.setBackgroundResource(R.color.transparent);
                    rl_top.getBackground().mutate().setAlpha(255);
                    v_line.setVisibility(View.VISIBLE);
                } else {
                    ll_title.setVisibility(View.GONE);
                    v_line.setVisibility(View.GONE);
                    btn_back.setColorFilter(mContext.getResources().getColor(R.color.white));
                    img_share.setColorFilter(mContext.getResources().getColor(R.color.white));
                    rl_top.getBackground().mutate().setAlpha(0);
                    btn_back.setBackgroundResource(R.drawable.bg_radius_90_99_30);
                    img_share.setBackgroundResource(R.drawable.bg_radius_90_99_30);
                }
                // limitY is the bar's bottom edge in scroll content coordinates. Tab 1 is
                // highlighted while it is above the banner top, and tab 2 once it reaches the
                // detail section; in between neither call runs, so the last highlight stays.
                int limitY = height + scrollY;
                if (limitY < banner.getTop()) {
                    initTitle(1);
                }
                if (limitY >= ll_details.getTop()) {
                    initTitle(2);
                }
            }
        });
    }

    /**
     * 初始化活动布局
     */
    private void initActView() {
        rl_act = (RelativeLayout) findViewById(R.id.rl_act);
        tv_act_desc = findViewById(R.id.tv_act_desc);
        tv_act_content = findViewById(R.id.tv_act_content);
        tv_day = findViewById(R.id.tv_day);
        tv_hour = findViewById(R.id.tv_hour);
        tv_minute = findViewById(R.id.tv_minute);
        tv_second = findViewById(R.id.tv_second);
        tv_1 = findViewById(R.id.tv_1);
        // The "taking part in" activity text is only set when the screen was opened with an ActId
        // extra; mActId then goes with every goodsInfo, SKU and pay request.
        if (getIntent().hasExtra("ActId")) {
            String ActName = getIntent().getStringExtra("ActName");
            mActId = getIntent().getStringExtra("ActId");
            tv_act_desc.setText("此商品正在参加".concat(ActName));
        }
    }

    /**
     * Fetches the product for productId, productCode, roomId and mActId. A code of 0 rebinds every
     * section; any other code, or a network error, shows a toast and closes the screen. It runs
     * again after a spec choice, when the countdown ends, on a new intent, after a
     * recommended-group tap, and on resume for group products.
     */
    private void initData() {
        if (progressDiglogUtils != null) {
            progressDiglogUtils.showLoadDialog("加载中...", true);
        }
        MainHttpUtil.goodsInfo(productId, productCode, roomId, mActId, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                progressDiglogUtils.dismiss();
                if (code == 0) {
                    Gson gson = new Gson();
                    goodsInfoBean = gson.fromJson(data, GoodsInfoBean.class);
                    labels = new ArrayList<>();
                    if (goodsInfoBean.is_activity == 1) {//是否参与活动
                        rl_act.setVisibility(View.VISIBLE);
                        // The old timer is cancelled before a new state is chosen, so repeated
                        // fetches never leave two timers ticking into the same fields.
                        if(mTimer!=null){
                            mTimer.cancel();
                        }
                        // Three states come from comparing the server's current_time with
                        // start_time and end_time. Ended hides the banner and allows the cart;
                        // running counts down to the end and blocks the cart; otherwise the count
                        // runs to the start.
                        if (goodsInfoBean.current_time > goodsInfoBean.end_time) {//结束
                            canAddCar = true;
                            tv_act_content.setText("活动已结束");
                            rl_act.setVisibility(View.GONE);
                            tv_add_car.setBackgroundResource(R.drawable.bg_radius_90_ff5);
                        } else if (goodsInfoBean.current_time < goodsInfoBean.end_time && goodsInfoBean.current_time >= goodsInfoBean.start_time) {//进行
                            canAddCar = false;
                            mTimer = new Timer();
                            tv_act_content.setText("距结束还剩");
                            // The extra second offsets the decrement on the immediate first tick;
                            // see timeHandler.
                            initTime(goodsInfoBean.end_time - goodsInfoBean.current_time + 1);
                            startRun();
                            tv_add_car.setBackgroundResource(R.drawable.bg_radius_90_hint);
                        } else {//未开始
                            canAddCar = true;
                            mTimer = new Timer();
                            tv_act_content.setText("活动即将开始");
                            initTime(goodsInfoBean.start_time - goodsInfoBean.current_time + 1);
                            startRun();
                            tv_add_car.setBackgroundResource(R.drawable.bg_radius_90_ff5);
                        }
                    } else {
                        canAddCar = true;
                        tv_add_car.setBackgroundResource(R.drawable.bg_radius_90_ff5);
                        rl_act.setVisibility(View.GONE);
                    }
                    //运费
                    tv_service.setText(goodsInfoBean.express_name);
                    String money = goodsInfoBean.price;
                    // integral above zero shows the red-packet GIF, and price above zero shows a
                    // "¥" price with moneyText sizing. When both apply, both are shown; when
                    // neither does, no branch runs and the earlier visibility stays.
                    if (goodsInfoBean.integral > 0 && Double.parseDouble(goodsInfoBean.price) > 0) {
                        money = "¥".concat(moneyShow(money));
                        textv_price.setText(moneyText(money));
                        img_gif.setVisibility(View.VISIBLE);
                        textv_price.setVisibility(View.VISIBLE);
                    } else if (goodsInfoBean.integral > 0) {
                        img_gif.setVisibility(View.VISIBLE);
                        textv_price.setVisibility(View.GONE);
                    } else if (Double.parseDouble(goodsInfoBean.price) > 0) {
                        money = "¥".concat(moneyShow(money));
                        textv_price.setText(moneyText(money));
                        img_gif.setVisibility(View.GONE);
                        textv_price.setVisibility(View.VISIBLE);
                    }
                    productName = goodsInfoBean.product_name;
                    textv_product_name.setText(productName);
                    //商家
                    ImgLoader.display(mContext, goodsInfoBean.room_img, img_shop);
                    tv_shopName.setText(goodsInfoBean.room_autograph);
                    tv_shop_num.setText("在售 ".concat(goodsInfoBean.counts));
                    if (goodsInfoBean.sales_volume > 0) {
                        tv_volume.setVisibility(View.VISIBLE);
                        tv_volume.setText("销量 ".concat(String.valueOf(goodsInfoBean.sales_volume)));
                    } else {
                        tv_volume.setVisibility(View.GONE);
                    }
                    //市场价
                    if (goodsInfoBean.market_selling > 0) {
                        textv_market_price.setVisibility(View.VISIBLE);
                        textv_market_price.setText("市场价 ¥".concat(String.valueOf(goodsInfoBean.market_selling)));
                        textv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    } else {
                        textv_market_price.setVisibility(View.GONE);
                    }
                    //规格
                    String oneName = goodsInfoBean.product_name_one != null ? goodsInfoBean.product_name_one : "";
                    String twoName = goodsInfoBean.product_name_tow != null ? goodsInfoBean.product_name_tow : "";
                    // The server's room id replaces any intent value, so shop navigation,
                    // add-to-cart and later fetches use it.
                    roomId = goodsInfoBean.room_number_id;
                    tv_spec.setText(oneName.concat("    ").concat(twoName));
                    //轮播图
                    mListMapBannerUrl = new ArrayList<>();
                    for (GoodsInfoBean.ProductImg bean : goodsInfoBean.product_pic_info) {
                        mListMapBannerUrl.add(bean.pic_url);
                    }
                    if (mListMapBannerUrl.size() > 0) {
                        banner.setVisibility(View.VISIBLE);
                        DashPointView dotView = new DashPointView(mContext);
                        // Each page comes from GoodsImageHolderCreator, with dash indicators and
                        // auto-turning every 4000 ms. With no images the banner turns INVISIBLE
                        // rather than GONE, so it keeps its space.
                        banner.setIndicator(dotView)
                                .setHolderCreator(new GoodsImageHolderCreator())
                                .setAutoPlay(true)
                                .setAutoTurningTime(4000).setPages(mListMapBannerUrl);
                        banner.startTurning();
                    } else {
                        banner.setVisibility(View.INVISIBLE);
                    }
                    //商品详情图
                    initDetailsImg();
                    //评价
                    evaluate(goodsInfoBean.discuss_arr);

                    // The bottom bar and spec/service rows are reset on every fetch before the
                    // off-shelf and group overrides. This matters because a fetch can switch to a
                    // different product with onGrabbingGoodsClick.
                    tv_add_car.setVisibility(View.VISIBLE);
                    rl_service.setVisibility(View.VISIBLE);
                    rl_spec.setVisibility(View.VISIBLE);
                    tv_add_car.setText("加入购物车");
                    tv_buy.setText("立即购买");
                    if (goodsInfoBean.publish_status == 0) {//状态 0 下架 1 上架
                        tv_buy.setText("已下架");
                        tv_buy.setBackgroundResource(R.drawable.bg_radius_90_hint);
                    } else {
                        tv_buy.setText("立即购买");
                        tv_buy.setBackgroundResource(R.drawable.bg_radius_90_d1);
                    }
                    // The group section is hidden by default and only initGrabbingView can show it
                    // again.
                    view_grabbing.setVisibility(View.GONE);
                    if (goodsInfoBean.is_group == 1) {//是否为抢单
                        rl_service.setVisibility(View.GONE);
                        rl_spec.setVisibility(View.GONE);
                        tv_add_car.setText("单独购买");
                        tv_buy.setText("发起抢单");
                        // type is 1 when users are currently in groups for this product
                        // (new_group_list is not empty), which gives a vertical user list;
                        // otherwise it is 0 and shows horizontal recommended group products from
                        // info_group.
                        int type = goodsInfoBean.new_group_list != null && goodsInfoBean.new_group_list.size() > 0 ? 1 : 0;
                        initGrabbingView(goodsInfoBean.new_group_list, goodsInfoBean.info_group, type);
                    }
                    // Turntable products (is_turntable 1 or 2) hide the market price and show the
                    // region name as a single label.
                    if (goodsInfoBean.is_turntable == 1 || goodsInfoBean.is_turntable == 2) {//转盘商品
                        nll_label.setVisibility(View.VISIBLE);
                        textv_market_price.setVisibility(View.GONE);
                        labels.add(goodsInfoBean.region_name);
                        initLabel();
                    } else {
                        nll_label.setVisibility(View.GONE);
                    }
                    sv_root.setVisibility(View.VISIBLE);
                    rl_bottom.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.show(msg);
                    finish();
                }
            }

            @Override
            public void onError() {
                super.onError();
                progressDiglogUtils.dismiss();
                ToastUtil.show("网络链接失败！");
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Banner turning is paused and resumed with visibility, but only when there is more than
        // one image to turn through.
        if (mListMapBannerUrl != null && mListMapBannerUrl.size() > 1) {
            banner.startTurning();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mListMapBannerUrl != null && mListMapBannerUrl.size() > 1) {
            banner.stopTurning();
        }

    }

    /**
     * Builds each banner page as a center-cropped ImageView loaded by Glide with both memory and
     * disk caching turned off, so every page view loads the image again; tapping a page does
     * nothing.
     */
    private class GoodsImageHolderCreator implements HolderCreator {
        @Override
        public View createView(Context context, int index, Object data) {
            ImageView ivItem = new ImageView(context);
            ivItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(ivItem).load(data).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivItem);
            ivItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return ivItem;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending goodsInfo request and stops the countdown timer, so no callback or
        // tick arrives after the views are torn down.
        MainHttpUtil.cancel("goodsInfo");
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 价格大小
     */
    private CharSequence moneyText(String s) {
        SpannableStringBuilder builder = new SpannableStringBuilder(s);
        AbsoluteSizeSpan sizeSpan = null;
        if (s.contains(".")) {
            int idx = s.indexOf(".");
            sizeSpan = new AbsoluteSizeSpan(21, true);
            builder.setSpan(sizeSpan, 1, idx, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (s.contains("红")) {
            int idx = s.indexOf("红");
            sizeSpan = new AbsoluteSizeSpan(21, true);
            builder.setSpan(sizeSpan, 0, idx, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (s.contains("¥")) {
            sizeSpan = new AbsoluteSizeSpan(21, true);
            builder.setSpan(sizeSpan, 1, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            sizeSpan = new AbsoluteSizeSpan(21, true);
            builder.setSpan(sizeSpan, 0, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * 跳转
     */
    public static void forward(String productId, Context context) {
        Intent intent = new Intent(context, GoodsInfoActivity.class);
        intent.putExtra("productId", productId);
        context.startActivity(intent);
    }

    /**
     * type 1 stores the id under RoomId, which feeds roomId; any other type stores it under
     * liveId.
     */
    public static void forward(String productId, Context context, String liveId, int type) {
        Intent intent = new Intent(context, GoodsInfoActivity.class);
        intent.putExtra("productId", productId);
        if (type == 1) {
            intent.putExtra("RoomId", liveId);
        } else {
            intent.putExtra("liveId", liveId);
        }
        context.startActivity(intent);
    }

    /**
     * 设置文字颜色
     */
    private void initTitle(int type) {
        int Black = mContext.getResources().getColor(R.color.black);
        int White = mContext.getResources().getColor(R.color.white);
        int Red = mContext.getResources().getColor(R.color.color_d1);
        textv_1.setTextColor(Black);
        v_1.setBackgroundColor(White);
        textv_2.setTextColor(Black);
        v_2.setBackgroundColor(White);
        switch (type) {
            case 1:
                textv_1.setTextColor(Red);
                v_1.setBackgroundColor(Red);
                break;
            case 2:
                textv_2.setTextColor(Red);
                v_2.setBackgroundColor(Red);
                break;
            default:
                break;
        }
    }

    /**
     * On API 21 and above this sets the status bar color and the light-status-bar flag; any
     * exception is only printed.
     */
    private static void setWindowStatusBarColor(Activity activity, int colorResId) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(colorResId));

                //设置字体颜色，亮色
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the SKU JSON strings for this product and activity and parses each into a Sku. On a
     * non-zero code the list stays empty, but the dialog is still shown with it.
     */
    private void showSkuDialog(String productId) {
        MainHttpUtil.getLiveGoodsInfo(productId, mActId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                List<Sku> skus = new ArrayList<>();
                Gson gson = new Gson();
                if (code == 0) {
                    for (int i = 0; i < info.length; i++) {
                        Sku sku = gson.fromJson(info[i], Sku.class);
                        skus.add(sku);
                    }
                }
                showSkuDialog(skus);
            }
        });
    }

    private void initSkuDialog() {
        dialog = new ProductSkuDialog(mContext);
    }

    /**
     * Sets the SKU list, this callback and the current mSelectedSku as preselection on the shared
     * dialog, then shows it.
     */
    private void showSkuDialog(List<Sku> skus) {
        dialog.setData(skus, new ProductSkuDialog.Callback() {

            @Override
            public void onSelect(Sku selectedSku, String specId) {
                // Picking a spec keeps its sid as productCode and stores the SKU, then fetches the
                // page again so price and details match it.
                tv_spec.setText(specId);
                productCode = selectedSku.getSid();
                mSelectedSku = selectedSku;
                initData();//刷新商品规格
            }

            @Override
            public void reUnSelect() {
            }

            @Override
            public void onAdded(Sku selectedSku, int num, boolean isAddCar) {
                if (selectedSku == null) {
                    ToastUtil.show("商品信息错误");
                    return;
                }
                // Group branch: the pay screen gets the SKU id, the product id, the quantity and
                // mGrabbingId, but no room, live or activity ids. mGrabbingId is null for a new
                // group and holds the group id when joining one.
                if (goodsInfoBean.is_group == 1 && !isOnlyBuy) {//抢单
                    Intent intent = new Intent(mContext, GoodsPayInfoActivity.class);
                    // "productId" carries the SKU id here, while "ID" carries the product id.
                    intent.putExtra("productId", selectedSku.getSid());
                    intent.putExtra("ID", productId);
                    intent.putExtra("productNum", String.valueOf(num));
                    intent.putExtra("GrabbingId", mGrabbingId);
                    mContext.startActivity(intent);
                } else {
                    // isAddCar comes from the dialog and reflects the setAddCar value chosen by
                    // the click that opened it.
                    if (isAddCar) {
                        addCar(selectedSku.getSid(), num);
                    } else {
                        Intent intent = new Intent(mContext, GoodsPayInfoActivity.class);
                        intent.putExtra("productId", selectedSku.getSid());
                        intent.putExtra("ID", productId);
                        intent.putExtra("productNum", String.valueOf(num));
                        intent.putExtra("liveId", liveId);
                        intent.putExtra("RoomId", roomId);
                        intent.putExtra("ActId", mActId);//活动Id
                        mContext.startActivity(intent);
                    }
                }
            }
        }, mSelectedSku);
        dialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new product id arrives on the same instance. The SKU code and selection are cleared so
        // the old product's spec is not sent with the new one; roomId, liveId and mActId are kept.
        productId = intent.getStringExtra("productId");
        productCode = null;
        //重置现在选择的Sku
        mSelectedSku = null;

        initData();
    }

    /**
     * Review header showing the total count summed in evaluate; bound in initView.
     */
    private TextView tv_evaluate;

    /**
     * 评价
     */
    private void evaluate(EvaluateBean bean) {
        ll_1.removeAllViews();
        if (bean.discuss_arr.size() == 0) {
            rl_comment.setVisibility(View.GONE);
            return;
        }
        rl_comment.setVisibility(View.VISIBLE);
        int sum = 0;
        for (EvaluateBean.Discuss discuss : bean.discuss_arr) {
            TextView textView = new TextView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DpUtil.dp2px(90), DpUtil.dp2px(30));
            layoutParams.setMargins(0, 0, DpUtil.dp2px(10), 0);
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.bg_radius_90_ee);
            textView.setTextColor(mContext.getResources().getColor(R.color.color_33));
            textView.setTextSize(12);
            if (discuss.discuss_number == 1) {
                textView.setText("好评(" + discuss.sum + ")");
            } else if (discuss.discuss_number == 2) {
                textView.setText("中评(" + discuss.sum + ")");
            } else {
                textView.setText("差评(" + discuss.sum + ")");
            }
            ll_1.addView(textView);
            sum += discuss.sum;
        }
        String commentCount = "评价(";
        tv_evaluate.setText(commentCount.concat(String.valueOf(sum)).concat(")"));
        ImgLoader.display(mContext,bean.discuss_user.avatar,img_head);
        tv_name.setText(bean.discuss_user.user_nicename);
        ratingBar.setLevel(bean.product_discuss.discuss_grade);
        tv_content.setText(bean.product_discuss.discuss_content);
        // Each 80dp thumbnail opens the image browser with every path and view, starting at the
        // tapped index.
        if(bean.pic_url_arr.size()>0){
            ll_2.setVisibility(View.VISIBLE);
            ll_2.removeAllViews();
            //添加图片
            List<String> mListPath = new ArrayList<>();
            final List<ImageView> mListImageView = new ArrayList<>();
            int num = 0;
            for(EvaluateBean.Picture bean1:bean.pic_url_arr){
                mListPath.add(bean1.pic_url);
                ImageView imageView = new ImageView(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DpUtil.dp2px(80), DpUtil.dp2px(80));
                layoutParams.setMargins(0, 0, DpUtil.dp2px(15), 0);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImgLoader.display(mContext,bean1.pic_url,imageView);
                mListImageView.add(imageView);
                // The lambda needs an effectively final copy of the loop counter to know which
                // image was tapped.
                final int finalNum = num;
                imageView.setOnClickListener(v -> AllUtils.startImagePage((Activity) mContext,mListPath,mListImageView,finalNum));
                ll_2.addView(imageView);
                num++;
            }
        }else{
            ll_2.setVisibility(View.GONE);
        }

    }

    /**
     * The popup and the animation helper are created once; each showPop replaces the popup's
     * content.
     */
    private void initPop() {
        mPopupWindow = new PopupWindow(this);
        animUtil = new AnimUtil();
    }

    /**
     * Content is inflated fresh on each show. A transparent background with outside touch lets a
     * tap outside close it, and closing calls toggleBright again to undo the dimming. It drops
     * 55dp left of the GIF and 10px below it and shows the integral amount through moneyShow.
     */
    private void showPop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_pop_red_packet, null);
        mPopupWindow.setContentView(contentView);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setAnimationStyle(R.style.pop_add);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);

        mPopupWindow.showAsDropDown(img_gif, -DpUtil.dp2px(55), 10);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                toggleBright();
            }
        });
        tv_red = mPopupWindow.getContentView().findViewById(R.id.tv_red);
        tv_red.setText("可使用红包".concat(moneyShow(String.valueOf(goodsInfoBean.integral))));
    }

    /**改变背景亮度**/
    private void toggleBright(){
        //参数为透明度数值
        animUtil.setValueAnimator(START_ALPHA,END_ALPHA, DURATION);
        animUtil.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = bright ? progress : START_ALPHA + END_ALPHA - progress;
                getWindow().setAttributes(lp);
            }
        });
        animUtil.addEndListner(new AnimUtil.EndListener() {
            @Override
            public void onEndListener(Animator animation) {
                bright = !bright;
            }
        });
        animUtil.startAnimator();
    }

    /**
     * Pads values below 10 to two digits: 5 gives "05" and 12 gives "12".
     */
    private String getTv(long time) {
        if (time >= 10) {
            return "" + time;
        } else {
            return "0" + time;
        }
    }

    /**
     * With nothing left to count, no task is scheduled, so an expired span never starts the
     * handler. Otherwise a task fires at once and then every 1000 ms on the Timer thread and posts
     * what=1 to timeHandler.
     */
    private void startRun() {
        if (mDay == 0 && mHour == 0 && mMin == 0 && mSecond == 0) {

        } else {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    timeHandler.sendMessage(msg);
                }
            };
            mTimer.schedule(task, 0, 1000); // 立即启动，每1s执行一次
        }
    }

    /**
     * Borrows down the chain: below zero seconds take a minute, minutes take an hour, and hours
     * take a day. For example, 1d 00:00:00 becomes 0d 23:59:59. With no day left the value clamps
     * at all zeros, which timeHandler treats as finished.
     */
    private void computeTime() {
        mSecond--;
        if (mSecond < 0) {
            mMin--;
            mSecond = 59;
            if (mMin < 0) {
                mMin = 59;
                mHour--;
                if (mHour < 0) {
                    if (mDay > 0) {
                        mDay--;
                        mHour = 23;
                    } else {
                        mHour = 0;
                        mMin = 0;
                        mSecond = 0;
                    }
                }
            }
        }
        // mHour is capped at 23 by initTime and the borrow above; the day label shown each tick
        // comes from timeHandler's mDay check.
        if (mHour > 23) {
            tv_day.setVisibility(View.VISIBLE);
            tv_1.setVisibility(View.VISIBLE);
            long day = mHour / 24;
            tv_day.setText(String.valueOf(day).concat("天"));
        } else {
            tv_day.setVisibility(View.GONE);
            tv_1.setVisibility(View.GONE);
        }
    }

    /**
     * Splits a span of seconds into days, hours, minutes and seconds. 90061 gives 1 day, 1 hour, 1
     * minute and 1 second. Java's % keeps the sign, so the >0 checks turn a negative span into all
     * zeros, and startRun then schedules nothing.
     */
    private void initTime(long haohaiTime) {
        long tian = haohaiTime / 86400;
        long xiaoshi = haohaiTime % 86400 / 3600;
        long fenzi = haohaiTime % 3600 / 60;
        long miao = haohaiTime % 60;
        if (tian > 0) {
            mDay = tian;
        } else {
            mDay = 0;
        }
        if (xiaoshi > 0) {
            mHour = xiaoshi;
        } else {
            mHour = 0;
        }
        if (fenzi > 0) {
            mMin = fenzi;
        } else {
            mMin = 0;
        }
        if (miao > 0) {
            mSecond = miao;
        } else {
            mSecond = 0;
        }

    }

    /**
     * MD5 of the stored uid followed by a fixed constant; used only as the sign on the cart page
     * URL.
     */
    private String getSign() {
        String sign = Encript.md5(SpUtil.getInstance().getStringValue("uid") + "YOUR_SIGN_SALT");
        return sign;
    }

    /**
     * 加入购物车
     */
    private void addCar(String cartId, int carNum) {
        // Posts the SKU id, the quantity and the current roomId; the result is only reported with
        // a toast.
        MainHttpUtil.getAddCar(cartId, carNum, roomId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    ToastUtil.show("加入购物车成功");
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * 抢购
     */
    private void initOrderGrabbing() {
        // Only binds the group-order views. It must run before any initData callback, which
        // changes their visibility.
        view_grabbing = findViewById(R.id.view_grabbing);
        tv_grabbing_title = findViewById(R.id.tv_grabbing_title);
        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        rv_grabbing = (RecyclerView) findViewById(R.id.rv_grabbing);
        rl_spec = findViewById(R.id.rl_spec);
        rl_service = findViewById(R.id.rl_service);
    }

    /**
     * Hides the section when both lists are null or empty. type 0 shows recommended group products
     * in a horizontal list and removes rl_all's click listener; type 1 lists current group users
     * vertically. The adapter reports taps to this activity through
     * OrderGrabbingUserAdapter.OnJoinGrabbingClick.
     */
    private void initGrabbingView(List<GrabbingUserBean> beanList, List<GrabbingGoodsBean> grabbingGoodsBeans, int type) {
        if ((beanList == null || beanList.size() == 0) && (grabbingGoodsBeans == null || grabbingGoodsBeans.size() == 0)) {
            view_grabbing.setVisibility(View.GONE);
            return;
        }
        view_grabbing.setVisibility(View.VISIBLE);
        if (type == 0) {
            tv_grabbing_title.setText("为您推荐更多的抢单活动");
            rv_grabbing.setLayoutManager(new LinearLayoutManager(mContext,
                    LinearLayoutManager.HORIZONTAL, false));
            rl_all.setOnClickListener(null);
        } else {
            tv_grabbing_title.setText("以下用户正在抢单");
            rv_grabbing.setLayoutManager(new LinearLayoutManager(mContext,
                    LinearLayoutManager.VERTICAL, false));
        }
        OrderGrabbingUserAdapter adapter =
                new OrderGrabbingUserAdapter(mContext, beanList, grabbingGoodsBeans, type);
        adapter.setJoinGrabbingClick(this);
        rv_grabbing.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Group products are fetched again on every resume, which refreshes the group lists when
        // returning from another screen; before the first fetch succeeds nothing happens.
        if (goodsInfoBean != null) {
            if (goodsInfoBean.is_group == 1) {
                initData();
            }
        }
    }

    /**
     * 抢单点击
     */
    @Override
    public void onJoinGrabbingClick(GrabbingUserBean bean) {
        if (!canClick()) {
            return;
        }
        if (!CommonAppConfig.getInstance().isLogin()) {
            WxLoginActivity.forward(mContext);
            return;
        }
        // Joining someone's group: the buy-alone flag is cleared and their group id is kept, so
        // onAdded takes the group pay branch with that id.
        isOnlyBuy = false;
        mGrabbingId = bean.group_id;
        dialog.setAddCar(false);
        showSkuDialog(productId);
    }

    @Override
    public void onGrabbingGoodsClick(GrabbingGoodsBean bean) {
        if (!canClick()) {
            return;
        }
        if (!CommonAppConfig.getInstance().isLogin()) {
            WxLoginActivity.forward(mContext);
            return;
        }
        // Switches the page to the tapped group product by replacing productId and fetching again
        // in place.
        productId = bean.product_id;
        initData();
    }

    /**
     * 商品图片
     */
    private void initDetailsImg() {
        // Each detail image is a full-width, bounds-adjusting view that shows the default picture
        // until the fit-width load finishes. Views are only cleared when the new list is not
        // empty.
        if(goodsInfoBean.sub_graph_pic.size()>0){
            ll_img.removeAllViews();
            for (int i = 0; i < goodsInfoBean.sub_graph_pic.size(); i++) {
                ImageView imageView = new ImageView(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(layoutParams);
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageResource(R.mipmap.ic_default);
                ll_img.addView(imageView);
                ImgLoader.loadPicsFitWidth(mContext, goodsInfoBean.sub_graph_pic.get(i).pic_url,
                        R.mipmap.ic_default, R.mipmap.ic_default, imageView);
            }
        }
    }

    private void initLabel() {
        // Labels wrap within the screen width minus 40dp; the count and views come from labels
        // through these callbacks, each child gets a 10dp right margin, and refresh rebuilds the
        // layout.
        nll_label.init(ScreenDimenUtil.getInstance().getScreenWdith() - DpUtil.dp2px(40));
        nll_label.setGetItemCount(new NewLineLayout.GetItemCount() {
            @Override
            public int getItemCount() {
                return labels.size();
            }
        });
        nll_label.setAdd((view, childCount, lineNum) -> ViewUtil.setMargins(view, 0, 0, DpUtil.dp2px(10), 0));
        nll_label.setGetView(new NewLineLayout.GetView() {
            TextView textv;

            @Override
            public View getView(Context mContext, int position) {
                String s = labels.get(position);
                textv = new TextView(mContext);
                textv.setText(s);
                textv.setTextSize(13);
                textv.setGravity(Gravity.CENTER);
                textv.setSingleLine();
                textv.setTag(s);
                textv.setTextColor(ViewUtil.getColor(mContext, R.color.color_ff5));
                textv.setPadding(DpUtil.dp2px(8), DpUtil.dp2px(3), DpUtil.dp2px(8), DpUtil.dp2px(3));
                ViewUtil.setLayoutParams(textv, 1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ViewUtil.setStrokeDrawable(textv, DpUtil.dp2px(1) / 2, DpUtil.dp2px(3), ViewUtil.getColor(mContext, R.color.color_ff5));
                return textv;
            }
        });
        nll_label.refresh();
    }

}
