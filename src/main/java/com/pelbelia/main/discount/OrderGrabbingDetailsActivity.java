/*
 * Shows one group-grabbing order, chosen by the "GrabbingId" intent extra, and fetches it again on
 * every resume. getData loads the details, fills the product header and pads the participant grid
 * with placeholder entries up to group_sum. It then hands off to initState, which picks texts,
 * icons and visibility from the state code. For states 4 and 5 a one-second Timer posts ticks to
 * timeHandler, which counts the fields down through computeTime and reloads when they reach zero.
 * mTimer is shared by getData, initState, the handler and onDestroy, and is cancelled before each
 * reload replaces it. The first button's action follows the same state code: browse more
 * activities, open the SKU dialog that leads to payment, or fetch a share URL.
 */
package com.pelbelia.main.discount;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.custom.MyGridView;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.sku.ProductSkuDialog;
import com.pelbelia.common.sku.bean.Sku;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.discount.adapter.GrabbingUserGridAdapter;
import com.pelbelia.main.discount.bean.GrabbingOrderUserBean;
import com.pelbelia.main.discount.bean.OrderGrabbingDetailsBean;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.live.goods.GoodsPayInfoActivity;
import com.pelbelia.video.utils.ProgressDiglogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Clicks are routed through onClick, which ignores them whenever the inherited canClick() returns
 * false.
 */
public class OrderGrabbingDetailsActivity extends AbsActivity implements View.OnClickListener{

    private RelativeLayout rl_top;
    private ScrollView sv_root;
    private RoundedImageView img_goods;
    private TextView tv_name,tv_label_num,tv_label_money,tv_price,tv_state,tv_content,tv_btn1
            ,tv_btn2,tv_hour,tv_minute,tv_second;
    private ImageView img_icon;
    private LinearLayout ll_time;
    private MyGridView grid;
    private LinearLayout ll_user;
    //状态，1是来晚了，2是成功，3是失败，4是待参与，5是待分享
    private int state;
    /**
     * Set in main and replaced in onNewIntent; since Android calls onNewIntent before onResume,
     * the reload in onResume already uses the new id.
     */
    private String mGrabbingId;
    /**
     * Replaced on every successful load and null until the first one; button handling, the SKU
     * callback and sharing all read product_list from it.
     */
    private OrderGrabbingDetailsBean detailsBean;
    private ProgressDiglogUtils progressDiglogUtils;
    /**
     * Last SKU picked in the dialog, passed back into setData on the next opening.
     */
    private Sku mSelectedSku;

    // 商品sku的弹窗
    private ProductSkuDialog dialog;

    private TextView tv_day, tv_1;
    //时间
    private long mDay = 0;
    private long mHour = 0;
    private long mMin = 0;
    private long mSecond = 0;//天，小时，分钟，秒
    @SuppressLint("HandlerLeak")
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // 倒计时
                computeTime();
                tv_hour.setText(getTv(mHour));
                tv_minute.setText(getTv(mMin));
                tv_second.setText(getTv(mSecond));

                // The day number and its separator tv_1 appear only while at least one whole day
                // remains.
                if (mDay > 0) {
                    tv_day.setVisibility(View.VISIBLE);
                    tv_1.setVisibility(View.VISIBLE);
                    tv_day.setText(String.valueOf(mDay));
                } else {
                    tv_day.setVisibility(View.GONE);
                    tv_1.setVisibility(View.GONE);
                }
                // Example: at 00:00:01 the next tick turns seconds to 0, all four fields are zero,
                // so ticking stops and the server is asked for the new state.
                if (mSecond == 0 && mHour == 0 && mMin == 0 && mDay == 0) {
                    mTimer.cancel();
                    getData();
                }
            }
        }
    };
    /**
     * A fresh Timer is made for each countdown because a cancelled java.util.Timer cannot schedule
     * again.
     */
    private Timer mTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_grabing_details;
    }

    @Override
    protected void main() {
        progressDiglogUtils = new ProgressDiglogUtils(mContext);
        int statusBarHeight = ScreenDimenUtil.getInstance().getStatusBarHeight();
        rl_top = findViewById(R.id.rl_top);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_top.getLayoutParams();
        // Pushes the top bar below the status bar, whose height is read at runtime.
        layoutParams.setMargins(0,statusBarHeight,0,0);
        rl_top.setLayoutParams(layoutParams);

        sv_root = findViewById(R.id.sv_root);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) sv_root.getLayoutParams();
        // The scroll view starts 45dp further down than the top bar, below the status bar height.
        layoutParams1.setMargins(0,statusBarHeight+ DpUtil.dp2px(45),0,0);
        sv_root.setLayoutParams(layoutParams1);



        mGrabbingId = getIntent().getStringExtra("GrabbingId");
        initView();
        initSkuDialog();
    }

    @Override
    public void onClick(View v) {
        if (!canClick()) {

            return;
        }
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();

        } else if (id == R.id.tv_btn1) {
            // States 1 to 3 are final and lead to other activities, 4 joins through the SKU
            // dialog, 5 shares; any other value, including 0 before the first load, does nothing.
            switch (state) {

                case 1:
                case 2:
                case 3:
                    startActivity(new Intent(mContext,OrderGrabbingActivity.class));
                    break;
                case 4:
                    showSkuDialog(detailsBean.product_list.product_id);
                    break;
                case 5:
                    getShareCode();
                    break;
            }

        } else if (id == R.id.tv_btn2) {
            // This button opens the list screen in every state.
            startActivity(new Intent(mContext,GrabbingListInfoActivity.class));

        }
    }
    private void initView() {
        img_goods = findViewById(R.id.img_goods);
        tv_name = findViewById(R.id.tv_name);
        tv_label_num = findViewById(R.id.tv_label_num);
        tv_label_money = findViewById(R.id.tv_label_money);
        tv_price = findViewById(R.id.tv_price);
        tv_state = findViewById(R.id.tv_state);
        img_icon = findViewById(R.id.img_icon);
        ll_time = findViewById(R.id.ll_time);

        tv_day = findViewById(R.id.tv_day);
        tv_1 = findViewById(R.id.tv_1);
        tv_hour = findViewById(R.id.tv_hour);
        tv_minute = findViewById(R.id.tv_minute);
        tv_second = findViewById(R.id.tv_second);
        tv_content = findViewById(R.id.tv_content);
        tv_btn1 = findViewById(R.id.tv_btn1);
        tv_btn2 = findViewById(R.id.tv_btn2);

        ll_user = findViewById(R.id.ll_user);
        grid = findViewById(R.id.grid);
    }
    /**
     * Called from onResume and when the countdown reaches zero; a non-zero code or a network error
     * shows a toast and closes the screen.
     */
    private void getData() {
        progressDiglogUtils.showLoadDialog("请稍后...",true);
        MainHttpUtil.getOrderGrabbingDetails(mGrabbingId, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                progressDiglogUtils.dismiss();
                if (code == 0) {
                    sv_root.setVisibility(View.VISIBLE);

                    // Stops any running countdown before re-rendering, so a reload does not leave
                    // two timers decrementing the same fields.
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    Gson gson = new Gson();
                    detailsBean = gson.fromJson(info,OrderGrabbingDetailsBean.class);
                    ImgLoader.displayWithError(mContext,detailsBean.product_list.pic_url,img_goods,R.mipmap.ic_default);
                    tv_name.setText(detailsBean.product_list.product_name);
                    tv_label_num.setText(detailsBean.product_list.group_sum.concat("人抢"));
                    tv_label_money.setText(detailsBean.product_list.group_bonus.concat("元"));
                    // The price gets a ¥ prefix, passes through the inherited moneyShow, then
                    // moneyText enlarges its integer part.
                    tv_price.setText(moneyText(moneyShow("¥"+detailsBean.product_list.price)));

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) grid.getLayoutParams();
                    // Width of one cell: with a 1080px screen at density 3, (1080 - 300) / 5 =
                    // 156px.
                    int size = (ScreenDimenUtil.getInstance().getScreenWdith() - DpUtil.dp2px(100)) / 5 ;
                    // More than five members fill the full width (-1 is MATCH_PARENT) in five
                    // columns that wrap into rows.
                    if (detailsBean.group_sum > 5) {
                        layoutParams.width = -1;
                        grid.setNumColumns(5);
                    } else {
                        // Fewer members shrink the grid to fit: group_sum 3 at density 3 gives
                        // 156*3 + 36*2 = 540px.
                        layoutParams.width = size * detailsBean.group_sum + DpUtil.dp2px(12) * (detailsBean.group_sum -1);
                        grid.setNumColumns(detailsBean.group_sum);

                    }
                    grid.setLayoutParams(layoutParams);
                    grid.setSelector(new ColorDrawable(0));
                    // Open seats become placeholder entries: group_sum 5 with 2 members adds 3
                    // entries labelled 待邀请 with an empty uid.
                    if (detailsBean.group_sum > detailsBean.group_user_sum) {
                        for (int i = 0; i < detailsBean.group_sum - detailsBean.group_user_sum ; i++) {
                            GrabbingOrderUserBean userBean = new GrabbingOrderUserBean();
                            userBean.is_group = 0;
                            userBean.avatar="zy_head";
                            userBean.group_bonus = "0";
                            userBean.is_goods = 0;
                            userBean.user_nicename = "待邀请";
                            userBean.uid = "";
                            detailsBean.users_list.add(userBean);
                        }

                    }
                    grid.setAdapter(new GrabbingUserGridAdapter(mContext,detailsBean.users_list));
                    state = detailsBean.state;
                    // The result list is hidden by default; only state 2 shows it and hides the
                    // grid.
                    ll_user.setVisibility(View.GONE);
                    initState(detailsBean);
                } else {
                    ToastUtil.show(msg);
                    finish();
                }
            }

            @Override
            public void onError() {
                super.onError();
                progressDiglogUtils.dismiss();
                ToastUtil.show(R.string.load_failed);
                finish();
            }
        });

    }
    /**
     * 重新定义价格文字
     */
    private CharSequence moneyText(String content) {
        // Puts a 17dip size span on the characters between the first ¥ and the first '.', or to
        // the end; for "¥12.50" only "12" is enlarged. Text without ¥ is returned unchanged.
        if(content.contains("¥")){
            int index = content.indexOf("¥");
            SpannableStringBuilder ssb = new SpannableStringBuilder(content);
            if (content.contains(".")) {
                int index2 = content.indexOf(".");
                AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(17,true);
                ssb.setSpan(textSizeSpan,index+1,index2,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(17,true);
                ssb.setSpan(textSizeSpan,index+1,content.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            return ssb;
        }else{
            return content;
        }
    }
    /**
     * Switches on the field state, which getData sets just before the call, not on the parameter.
     */
    private void initState(OrderGrabbingDetailsBean detailsBean) {


        switch (state) {
            case 1:
                img_icon.setVisibility(View.VISIBLE);
                img_icon.setImageResource(R.mipmap.ic_grabbing_details_1);
                tv_state.setText("来晚了");
                tv_content.setText("来晚了一步，看看其他队伍吧");
                ll_time.setVisibility(View.GONE);
                tv_btn1.setText("更多优惠活动");
                break;
            case 2:
                img_icon.setVisibility(View.VISIBLE);

                ll_time.setVisibility(View.GONE);
                img_icon.setImageResource(R.mipmap.ic_grabbing_details_3);
                tv_state.setText("抢单完成");
                tv_content.setText("抢单完成，您可以在下方查看结果");
                tv_btn1.setText("更多优惠活动");
                grid.setVisibility(View.GONE);
                ll_user.setVisibility(View.VISIBLE);
                // Clearing first keeps repeated loads on resume from stacking duplicate rows.
                ll_user.removeAllViews();
                for(GrabbingOrderUserBean userBean : detailsBean.users_list){
                    ll_user.addView(userView(userBean));
                }
                break;
            case 3:
                img_icon.setVisibility(View.VISIBLE);
                img_icon.setImageResource(R.mipmap.ic_grabbing_details_2);
                ll_time.setVisibility(View.GONE);
                tv_state.setText("抢单失败");
                tv_content.setText("时间已到，人数不足");
                tv_btn1.setText("更多优惠活动");
                break;
            case 4:
                img_icon.setVisibility(View.GONE);
                tv_state.setText("距结束");
                ll_time.setVisibility(View.VISIBLE);
                // The previous Timer, if any, was cancelled in getData, so a new one is needed.
                mTimer = new Timer();
                // The remaining time is endtime minus the current time plus one second, so the
                // first tick, fired with no delay, shows the full difference. For example, endtime
                // 1000 and a current time of 100 give 901 seconds, which computeTime turns into
                // 00:15:00 on the first tick.
                initTime(detailsBean.endtime - System.currentTimeMillis() / 1000 + 1);
                startRun();
                // Example: group_sum 5 and group_user_sum 2 show 5人开抢，还差3人.
                int chaSum = detailsBean.group_sum - detailsBean.group_user_sum;
                tv_content.setText(detailsBean.group_sum+"人开抢，还差"+chaSum+"人");
                tv_btn1.setText("立即参与");
                break;
            case 5:
                img_icon.setVisibility(View.GONE);
                tv_state.setText("距结束");
                ll_time.setVisibility(View.VISIBLE);
                // The countdown is the same as in state 4; only the button text and its click
                // action differ.
                mTimer = new Timer();
                initTime(detailsBean.endtime - System.currentTimeMillis() / 1000 + 1);
                startRun();
                int chaSum2 = detailsBean.group_sum - detailsBean.group_user_sum;
                tv_content.setText(detailsBean.group_sum+"人开抢，还差"+chaSum2+"人");
                tv_btn1.setText("邀请好友抢单");
                break;
        }
    }
    /**
     * Pads to two digits, 7 becoming "07" and 12 staying "12"; inputs are never negative, because
     * initTime clamps them and computeTime stops at zero.
     */
    private String getTv(long textTV) {
        if (textTV >= 10) {
            return "" + textTV;
        }
        return "0" + textTV;
    }
    /**
     * Ticks start at once and repeat every 1000ms on the Timer's own thread. If endtime has
     * already passed, initTime leaves all fields at zero, so nothing ticks and 00:00:00 stays
     * shown without a reload.
     */
    private void startRun() {
        // When days, hours, minutes and seconds are all zero the task is not scheduled.
        if (mDay == 0 && mHour == 0 && mMin == 0 && mSecond == 0) {
            return;
        }
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Message.obtain takes a message from the shared pool instead of allocating one.
                Message message = Message.obtain();
                message.what = 1;
                timeHandler.sendMessage(message);

            }
        };
        mTimer.schedule(mTimerTask, 0, 1000);
    }
    /**
     * Example: 1 day 00:00:00 borrows through seconds, minutes and hours, then drops the day,
     * giving 0 days 23:59:59.
     */
    private void computeTime() {
        // The countdown takes away one second and borrows up the chain, a day rolling over to
        // 23:59:59.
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
                        // 倒计时结束
                        mHour = 0;
                        mMin = 0;
                        mSecond = 0;
                    }
                }
            }
        }
    }

    /**
     * Splits a count of seconds: 90061 gives 1 day, 1 hour, 1 minute and 1 second. A negative
     * count yields negative quotients and remainders in Java, which the checks below turn into
     * zero.
     */
    private void initTime(long chaTime) {


        long day = chaTime / (24 * 60 * 60);// 计算差多少天
        long hour = chaTime % (24 * 60 * 60) / (60 * 60);// 计算差多少小时
        long min = chaTime % (60 * 60) / 60;// 计算差多少分钟
        long sec = chaTime % 60;// 计算差多少秒

        if (day > 0) {
            mDay = day;
        } else {
            mDay = 0;
        }
        if (hour > 0) {
            mHour = hour;
        } else {
            mHour = 0;
        }
        if (min > 0) {
            mMin = min;
        } else {
            mMin = 0;
        }
        if (sec > 0) {
            mSecond = sec;
        } else {
            mSecond = 0;
        }
    }

    @Override
    protected void onDestroy() {
        // Without this, the Timer thread would keep posting to the handler after the screen is
        // gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen returns to the front, such as after payment or sharing, so
        // the shown state follows the server.
        getData();
    }

    /**
     * Builds one row of the state-2 result list from an item layout inflated without a parent.
     */
    private View userView(GrabbingOrderUserBean bean) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_grabbing_user_success,null,false);
        RoundedImageView img_head = inflate.findViewById(R.id.img_head);
        TextView tv_identity = inflate.findViewById(R.id.tv_identity);
        TextView tv_name = inflate.findViewById(R.id.tv_name);
        TextView tv_text = inflate.findViewById(R.id.tv_text);
        ImageView img = inflate.findViewById(R.id.img);

        ImgLoader.displayWithError(mContext,bean.avatar,img_head,R.mipmap.ic_head_default);
        // Calls equals on bean.uid, so it must not be null; placeholders use an empty string.
        if (bean.uid.equals(CommonAppConfig.getInstance().getUid())) {
            tv_name.setText("我");
        } else {
            tv_name.setText(bean.user_nicename);
        }
        if (bean.is_group == 1) {
            tv_identity.setVisibility(View.VISIBLE);
        } else {
            tv_identity.setVisibility(View.GONE);
        }
        // A member who won the product gets gold text and the extra icon; the others show their
        // bonus, as 奖金5红包 for a bonus of "5".
        if (bean.is_goods == 1) {
            tv_text.setText("获得此产品");
            tv_text.setTextColor(0xffffba00);
            img.setVisibility(View.VISIBLE);
        } else {
            tv_text.setText("奖金".concat(bean.group_bonus).concat("红包"));
            tv_text.setTextColor(getResources().getColor(R.color.color_33));
            img.setVisibility(View.GONE);
        }
        return inflate;
    }
    /**
     * The callback's overrides make HttpCallback2 show a loading dialog during the request; on
     * code 0 the "url" field of the info JSON is handed to the share dialog along with the
     * product.
     */
    private void getShareCode() {
        MainHttpUtil.getGrabbingWXCode(mGrabbingId, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 0) {
                    JSONObject jsonObject = JSON.parseObject(info);
                    String url = jsonObject.getString("url");
                    GrabbingShareDialog instance = new GrabbingShareDialog(url, detailsBean.product_list);
                    instance.show(((FragmentActivity) mContext).getSupportFragmentManager(), "GrabbingShareDialog");

                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(mContext, "请稍后...");
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        mGrabbingId = intent.getStringExtra("GrabbingId");
    }

    /**
     * 商品sku 弹窗
     */

    private void showSkuDialog(String productId) {
        MainHttpUtil.getLiveGoodsInfo(productId, null, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                List<Sku> skuList = new ArrayList<>();
                Gson gson = new Gson();
                if (code == 0) {
                    for(int i=0;i<info.length;i++){
                        Sku sku=gson.fromJson(info[i],Sku.class);
                        skuList.add(sku);
                    }
                }
                showSkuDialog(skuList);
            }
        });
    }

    /**
     * Needs mContext, so it runs in main rather than at field initialisation.
     */
    private void initSkuDialog() {
        dialog = new ProductSkuDialog(mContext);
    }

    /**
     * Confirming a SKU opens payment with the SKU id, product id, quantity as a string, the
     * grabbing id and JoinIn set to 1; a null SKU only shows a toast.
     */
    private void showSkuDialog(List<Sku> skuList) {
        dialog.setData(skuList, new ProductSkuDialog.Callback() {
            @Override
            public void onAdded(Sku sku, int number, boolean isAddCart) {
                if(sku == null) {
                    ToastUtil.show("商品信息错误");
                    return;
                }
                Intent intent=new Intent(mContext,GoodsPayInfoActivity.class);
                intent.putExtra("productId", sku.getSid());
                intent.putExtra("ID",detailsBean.product_list.product_id);
                intent.putExtra("productNum", String.valueOf(number));
                intent.putExtra("GrabbingId", mGrabbingId);
                intent.putExtra("JoinIn", 1);
                mContext.startActivity(intent);
            }

            @Override
            public void onSelect(Sku sku, String selectedSkuNameStr) {
                mSelectedSku = sku;
            }

            @Override
            public void reUnSelect() {

            }
        }, mSelectedSku);
        dialog.show();
    }


}
