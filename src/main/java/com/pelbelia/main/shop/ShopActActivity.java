/*
 * Shows one timed shop activity fetched by the "ActType" intent extra, with a countdown and a
 * vertical list of product rows inflated into ll_root. Each onResume refetches the activity; the
 * response decides the title, banner images, background colour, the row layout (actType 0 uses the
 * seckill rows) and whether the countdown targets the start or the end time. The countdown runs on
 * a java.util.Timer whose task posts a message every second to timeHandler, which decrements the
 * day/hour/minute/second fields through computeTime and refreshes the labels. When the countdown
 * reaches zero the timer is cancelled and the activity is fetched again, so the page moves from
 * not started to running to ended without user action.
 */
package com.pelbelia.main.shop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.ViewUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.live.GoodsInfoActivity;
import com.pelbelia.main.shop.bean.ShopActData;

import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifImageView;

/**
 * 限时活动，actType 为 0 时显示秒杀样式
 */
public class ShopActActivity extends AbsActivity {

    /**
     * Read from the "ActType" extra with -1 when absent; value 0 selects the seckill row layout,
     * anything else the second layout.
     */
    private int actType;
    private ImageView btn_back;
    private GifImageView img_top, img_bottom;
    private LinearLayout ll_root,ll_view;
    private RelativeLayout rl_root;
    private TextView tv_title, tv_hour, tv_minute, tv_second,tv_content,tv_day,tv_1;
    private String actName;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_act;
    }

    @Override
    protected void main() {
        actType = getIntent().getIntExtra("ActType", -1);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume keeps stock and status current after returning from a product
        // page, and the rows are rebuilt each time.
        getData();
    }


    private void initView() {
        btn_back = findViewById(R.id.btn_back);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) btn_back.getLayoutParams();
        params1.setMargins(DpUtil.dp2px(15), ScreenDimenUtil.getInstance().getStatusBarHeight(), 0, 0);
        btn_back.setLayoutParams(params1);

        img_top = findViewById(R.id.img_top);
        img_bottom = findViewById(R.id.img_bottom);
        ll_root = findViewById(R.id.ll_root);
        rl_root = findViewById(R.id.rl_root);
        tv_title = findViewById(R.id.tv_title);
        tv_hour = findViewById(R.id.tv_hour);
        tv_minute = findViewById(R.id.tv_minute);
        tv_second = findViewById(R.id.tv_second);
        ll_view = findViewById(R.id.ll_view);
        tv_content = findViewById(R.id.tv_content);
        tv_1 = findViewById(R.id.tv_1);
        tv_day = findViewById(R.id.tv_day);
    }

    //获取活动信息
    private void getData() {
        MainHttpUtil.getShopActInfo(actType, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 0) {
                    // getData runs on every resume and whenever a countdown ends, so any running
                    // timer is stopped before a new one is built and a second ticker cannot
                    // decrement the same fields.
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    ShopActData actData = new Gson().fromJson(info, ShopActData.class);
                    actName = actData.type_name;
                    tv_title.setText(actName);
                    // Three states from server seconds: current at or past end means ended,
                    // between start and end counts down to end, and before start counts down to
                    // start.
                    if (actData.current_time >= actData.end_time) {
                        tv_content.setText("已结束");
                    } else if (actData.current_time < actData.end_time && actData.current_time >= actData.start_time) {
                        mTimer = new Timer();
                        // The added second covers the first tick, which startRun schedules with no
                        // delay; e.g. end−current = 100 gives 101, the immediate tick shows
                        // 00:01:40, and zero is shown 100 seconds later.
                        initTime(actData.end_time - actData.current_time + 1);
                        startRun();
                        tv_content.setText("距结束");
                    } else {
                        mTimer = new Timer();
                        tv_content.setText("未开始");
                        // Same extra second as the running branch, e.g. start 1000 and current 900
                        // give 101, shown first as 00:01:40.
                        initTime(actData.start_time - actData.current_time + 1);
                        startRun();
                    }

                    // Image URLs are skipped when null, the literal text "null" or empty, leaving
                    // the layout's own images in place.
                    if (actData.pic_url_top!=null && !actData.pic_url_top.equals("null") && !TextUtils.isEmpty(actData.pic_url_top)) {
                        ImgLoader.displayWithError(mContext, actData.pic_url_top, img_top, R.mipmap.ic_default);
                    }
                    if ( actData.pic_url_foot!=null && !actData.pic_url_foot.equals("null") && !TextUtils.isEmpty(actData.pic_url_foot)) {
                        ImgLoader.displayWithError(mContext, actData.pic_url_foot, img_bottom, R.mipmap.ic_default);
                    }
                    if ( actData.bottom_color!=null && !actData.bottom_color.equals("null") && !TextUtils.isEmpty(actData.bottom_color)) {
                        // The background colour is applied only when the value contains '#'.
                        if (actData.bottom_color.contains("#")) {
                            rl_root.setBackgroundColor(Color.parseColor(actData.bottom_color));
                        }
                    }
                    // Clearing first prevents repeated fetches (resume or countdown end) from
                    // appending duplicate rows.
                    ll_root.removeAllViews();
                    String actId = actData.activity_info_id;
                    // Every entry of actData.list becomes one row; each row's click carries the
                    // activity's activity_info_id.
                    if (actType==0) {
                        for (ShopActData.MyList act : actData.list) {
                            actView(act, actId);
                        }
                    } else {
                        for (ShopActData.MyList act : actData.list) {
                            actView2(act, actId);
                        }
                    }
                } else if (code == 1001) {
                    // Code 1001 shows a non-cancelable ended notice and closes the page when
                    // confirmed.
                    DialogUitl.showSimpleDialog(mContext, "当前活动已结束！", null, "知道了", false, true, new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }else {
                    // Any other code shows the server message and closes the page.
                    ToastUtil.show(msg);
                    finish();
                }
            }

            @Override
            public void onError() {
                super.onError();
                // A network failure also closes the page after a toast, so no stale activity stays
                // on screen.
                ToastUtil.show("网络连接失败，请稍后再试！");
                finish();
            }
        });
    }

    /**
     * 活动商品列表类型
     */
    private void actView(ShopActData.MyList act, String actId) {
        // Builds a seckill row; it is inflated without a parent and then appended to ll_root.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_goods_act_seckill, null);
        RoundedImageView img_act = view.findViewById(R.id.img);
        TextView tv_actName = view.findViewById(R.id.tv_name);
        TextView tv_num = view.findViewById(R.id.tv_num);
        TextView tv_price = view.findViewById(R.id.tv_price);
        TextView tv_market_price = view.findViewById(R.id.tv_market_price);
        TextView tv_desc = view.findViewById(R.id.tv_desc);

        ImgLoader.displayWithError(mContext, act.pic_url, img_act, R.mipmap.ic_default);
        tv_actName.setText(act.product_name);
        tv_num.setText("剩余" + act.current_cnt + "件");
        // Rows with stock show the red remaining count and the deal label; zero or less switches
        // to grey text and the sold-out badge.
        if (act.current_cnt>0){
            tv_num.setTextColor(mContext.getResources().getColor(R.color.color_ed));
            tv_desc.setText("特惠秒杀");
            tv_desc.setBackgroundResource(R.drawable.bg_radius_5_right_act);
            tv_desc.setTextColor(mContext.getResources().getColor(R.color.color_b6));
        }else {
            tv_num.setTextColor(mContext.getResources().getColor(R.color.color_99));
            tv_desc.setText("已售罄");
            tv_desc.setBackgroundResource(R.drawable.bg_radius_5_right_99);
            tv_desc.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        // Type 1 enlarges the integer part of the price; the market price uses type 0, so it only
        // has a trailing .00 removed.
        tv_price.setText(setMoneyText("¥".concat(act.price),1));
        tv_market_price.setText(setMoneyText("¥".concat(act.purchase_price),0));
        // setFlags replaces all paint flags, so anti-aliasing is added back alongside the
        // strike-through.
        tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线

        // actName is read when the row is tapped, so it holds the name from the latest successful
        // fetch.
        view.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, GoodsInfoActivity.class);
            intent.putExtra("ActId", actId);//活动ID
            intent.putExtra("ActName", actName);//活动名字
            intent.putExtra("productId", act.product_info_id);//商品ID
            startActivity(intent);
        });
        ll_root.addView(view);
    }

    /**
     * 活动商品列表类型2
     */
    private void actView2(ShopActData.MyList act, String actId) {
        // Builds a row for non-seckill activities with a purchase limit instead of the remaining
        // count.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_goods_act_2, null);
        RoundedImageView img_act = view.findViewById(R.id.img);
        TextView tv_actName = view.findViewById(R.id.tv_name);
        TextView tv_count = view.findViewById(R.id.tv_count);
        TextView tv_old_count = view.findViewById(R.id.tv_marketPrice);
        TextView tv_price = view.findViewById(R.id.tv_price);

        ImgLoader.displayWithError(mContext, act.pic_url, img_act, R.mipmap.ic_default);
        tv_actName.setText(act.product_name);
        // current_cnt below 1 means sold out; otherwise the label shows the per-user limit from
        // limited_purchase, not the stock.
        if (act.current_cnt<1){
            tv_count.setTextColor(ViewUtil.getColor(mContext,R.color.color_99));
            tv_count.setText("已售罄");
        }else{
            tv_count.setTextColor(ViewUtil.getColor(mContext,R.color.color_ff5));
            tv_count.setText("限购" + act.limited_purchase + "件");
        }
        // The market price is shown as plain text with the yuan suffix and struck through, without
        // size spans.
        tv_old_count.setText("市场价 ".concat(act.purchase_price).concat("元"));
        tv_old_count.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
        tv_price.setText(setMoneyText("¥".concat(act.price),1));
        view.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, GoodsInfoActivity.class);
            intent.putExtra("ActId", actId);//活动ID
            intent.putExtra("ActName", actName);//活动名字
            intent.putExtra("productId", act.product_info_id);//商品ID
            startActivity(intent);
        });
        ll_root.addView(view);
    }


    //---------------------倒计时使用的变量---------------------
    private Timer mTimer;//时间
    /**
     * The remaining time split by initTime; only computeTime decrements these fields, on the main
     * thread through timeHandler.
     */
    private long mDay=0;//剩余的天
    private long mHour=0;//剩余的小时
    private long mMin=0;//剩余的分钟
    private long mSecond=0;//剩余的秒数
    /**
     * Created in a field initializer, so it is bound to the thread that constructs the activity;
     * Timer ticks arrive on a background thread and are handed here so the TextViews are updated
     * on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler timeHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //每隔一秒减一秒；60秒向前一分钟借一次位；60分钟向前一个小时借一次位。
                    computeTime();
                    tv_hour.setText(getTv(mHour));
                    tv_minute.setText(getTv(mMin));
                    tv_second.setText(getTv(mSecond));
                    // The day count and its label appear only while at least one full day remains.
                    if (mDay>0){
                        tv_day.setVisibility(View.VISIBLE);
                        tv_1.setVisibility(View.VISIBLE);
                        tv_day.setText(String.valueOf(mDay));
                    }else {
                        tv_day.setVisibility(View.GONE);
                        tv_1.setVisibility(View.GONE);
                    }
                    // At zero the ticker stops and a fresh fetch decides the next state, e.g. a
                    // not-started countdown ending makes the page count down to end.
                    if ((mSecond == 0) && (mHour == 0) && (mMin == 0) && (mDay==0)) {
                        mTimer.cancel();
                        getData();
                    }
                    break;
            }
        };
    };

    private String getTv(long time){

        // Pads single digits to two characters, e.g. 7 becomes "07" and 12 stays "12".
        if (time>=10){
            return String.valueOf(time);
        }else {
            return "0"+String.valueOf(time);
        }
    }

    /**
     * Must run after initTime has filled the fields and after mTimer has been given a new Timer.
     */
    private void startRun() {
        // Nothing is scheduled when days, hours, minutes and seconds are all zero.
        if ((mDay != 0) || (mHour != 0) || (mMin != 0) || (mSecond != 0)) {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    Message message = Message.obtain();
                    message.what = 1;
                    timeHandler.sendMessage(message);
                }
            };
            // First run with no delay, then once every 1000 ms until mTimer is cancelled.
            mTimer.schedule(task, 0, 1000);
        }
    }

    //秒，分钟，小时,天数
    private void computeTime() {
        // Borrows seconds from minutes, minutes from hours and hours from days.
        mSecond--;
        // Borrowing example: 0 d 1 h 0 m 0 s becomes 0 d 0 h 59 m 59 s after one tick.
        if (mSecond < 0) {
            mMin--;
            mSecond = 59;
            if (mMin < 0) {
                mMin = 59;
                mHour--;
                // When no days are left to borrow from, all fields are clamped to zero instead of
                // going negative.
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
    }

    private void initTime(long time){
        // Splits total seconds into fields, e.g. 90061 gives 1 day, 1 hour (3661 / 3600), 1 minute
        // (61 / 60) and 1 second.
        long day = time / (24 * 3600);
        long hour = time % (24 * 3600) / 3600;
        long minute = time % 3600 / 60;
        long second = time % 60;
        //天的显示
        if(day>0){
            mDay=day;
        }else{
            mDay=0;
        }
        //小时的显示
        if(hour>0){
            mHour=hour;
        }else{
            mHour=0;
        }
        //分钟的显示
        if(minute>0){
            mMin=minute;
        }else{
            mMin=0;
        }
        // 秒的显示
        if (second>0) {
            mSecond=second;
        }else{
            mSecond=0;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops further ticks from posting to timeHandler after the activity is
        // destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Formats a "¥" price: a ".00" anywhere drops the last three characters, e.g. "¥12.00" becomes
     * "¥12"; type 1 then sets the digits from index 1 up to the decimal point to 18 dp, e.g. "12"
     * in "¥12.50", while other types add no span.
     */
    private CharSequence setMoneyText(String str,int type) {
        if (str.contains(".00")) {
            str = str.substring(0, str.length() - 3);
        }
        SpannableStringBuilder s = new SpannableStringBuilder(str);
        if (type==1) {
            if (str.contains(".")) {
                int a = str.indexOf(".");
                s.setSpan(new AbsoluteSizeSpan(18, true), 1, a, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                s.setSpan(new AbsoluteSizeSpan(18, true), 1, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return s;
    }
}
