/*
 * Builds the task-center screen: on start and on every restart it fetches the user's task data,
 * fills the header (avatar, name, balances, red-packet progress, member level) and inflates one
 * row per task into ll_task, or a retry view when loading fails. Header cards and task buttons
 * lead to web pages, other activities, permission-gated invitation or video recording, or a game
 * dialog. Game choices come back as a GameActEvent, so the activity registers with EventBus in
 * main() and unregisters in onDestroy(). Picking the red-packet rain shows an animated dialog
 * whose end callback posts the tap count to the server and then reloads the task data.
 */
package com.pelbelia.main.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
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
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.event.GameActEvent;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ProcessResultUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.TipHelper;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.custom.GameDialog;
import com.pelbelia.main.custom.RedPacketOpenDialog;
import com.pelbelia.main.custom.RedPacketRainView;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.model.center.CenterTaskModel;
import com.pelbelia.main.utils.Encript;
import com.pelbelia.main.view.seekbar.IndicatorSeekBar;
import com.pelbelia.video.activity.VideoRecordActivity;
import com.pelbelia.video.event.OkHttpHelper;

import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for the header cards and links, and as the end listener of the
 * red-packet rain dialog, so both kinds of callback land on this instance.
 */
public class NewTaskCenterActivity extends AbsActivity implements View.OnClickListener, RedPacketRainView.Builder.AnimEndListener {

    private ScrollView sv_root;
    private FrameLayout fl_root;
    private RoundedImageView rimg_head;
    private TextView tv_detailed;
    private TextView tv_name;
    private TextView tv_money;
    private TextView tv_fenZuan;
    private TextView tv_upgrade;
    private TextView tv_maxMoney;
    private LinearLayout ll_card_1;
    private LinearLayout ll_card_2;
    private LinearLayout ll_card_3;
    private LinearLayout ll_card_4;
    private LinearLayout ll_task;
    private TextView tv_myRecommend;

    private IndicatorSeekBar percent_indicator;  // 进度条

    /**
     * Overwritten with credit_money on each successful load, right before tv_money shows it.
     */
    private String userMoney; // 用户余额

    /**
     * Runs the runtime-permission requests; it is created in main() before any task row exists, so
     * the invite and upload buttons always find it set.
     */
    protected ProcessResultUtil mProcessResultUtil;

    private RelativeLayout rl_title;

    private ImageView img_memberType;
    private TextView tv_memberType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_center_new;
    }

    @Override
    protected void main() {
        // Registered before the first load so initGame can receive game events; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        mProcessResultUtil = new ProcessResultUtil(this);
        initView();
        initData();
    }

    private void initView() {
        fl_root = findViewById(R.id.fl_root);

        rl_title = findViewById(R.id.rl_title);

        // The title bar gets a top margin equal to the status-bar height, placing it just below
        // the status bar.
        int statusH = ScreenDimenUtil.getInstance().getStatusBarHeight();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl_title.getLayoutParams();
        lp.setMargins(0, statusH, 0, 0);
        rl_title.setLayoutParams(lp);

        sv_root = findViewById(R.id.sv_root);
        rimg_head = findViewById(R.id.rimg_head);
        tv_detailed = findViewById(R.id.tv_detailed);
        tv_name = findViewById(R.id.tv_name);
        tv_money = findViewById(R.id.tv_money);
        tv_fenZuan = findViewById(R.id.tv_fenZuan);
        tv_upgrade = findViewById(R.id.tv_upgrade);
        tv_maxMoney = findViewById(R.id.tv_maxMoney);
        ll_card_1 = findViewById(R.id.ll_card_1);
        ll_card_2 = findViewById(R.id.ll_card_2);
        ll_card_3 = findViewById(R.id.ll_card_3);
        ll_card_4 = findViewById(R.id.ll_card_4);
        ll_task = findViewById(R.id.ll_task);
        tv_myRecommend = findViewById(R.id.tv_myRecommend);

        img_memberType = findViewById(R.id.img_memberType);
        tv_memberType = findViewById(R.id.tv_memberType);

        percent_indicator = findViewById(R.id.percent_indicator);
        percent_indicator.setUserSeekAble(false);   // 设置是否可以点击拖动
        percent_indicator.setIndicatorText("0");    // 设置初始化的金额

        ll_card_1.setOnClickListener(this);
        ll_card_2.setOnClickListener(this);
        ll_card_3.setOnClickListener(this);
        ll_card_4.setOnClickListener(this);
        tv_upgrade.setOnClickListener(this);
        tv_myRecommend.setOnClickListener(this);
        tv_detailed.setOnClickListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads whenever the user returns from another screen, such as a web page, the recommend
        // list or the income details, so balances and task states are current.
        initData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Each successful load with code 0 clears both fl_root and ll_task before refilling them.
     * Restarts, retries and red-packet results can all call this again, and without the clearing
     * rows would stack up.
     */
    private void initData() {
        MainHttpUtil.userCenterTask(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    sv_root.setVisibility(View.VISIBLE);
                    // fl_root holds only the retry view, so emptying it removes any earlier error
                    // state.
                    fl_root.removeAllViews();
                    ll_task.removeAllViews();
                    // Only the first element of info is parsed as the task-center model.
                    CenterTaskModel centerTaskModel = new Gson().fromJson(info[0], CenterTaskModel.class);

                    String avatar = centerTaskModel.avatar;
                    // Null and one-character avatar values are skipped, which leaves the layout's
                    // default head image.
                    if (avatar != null && avatar.length() > 1) {
                        ImgLoader.display(mContext, avatar, rimg_head);
                    }
                    tv_name.setText(centerTaskModel.user_login);
                    userMoney = centerTaskModel.credit_money;
                    tv_money.setText(moneyText(userMoney));
                    tv_fenZuan.setText(moneyText(centerTaskModel.valid_drill));


                    // 红包进度条
                    String percentage_code_branch = centerTaskModel.percentage_code_branch;
                    String percentage_code = centerTaskModel.percentage_code;
                    tv_maxMoney.setText(percentage_code_branch.concat("红包"));

                    int round;

                    // The progress is the share of percentage_code in percentage_code_branch,
                    // scaled to 0–100 and cut down by the int cast. For example, "30" of "200"
                    // gives 15, and "1" of "3" gives 33.3, which becomes 33.
                    round = (int) (Double.valueOf(percentage_code) / Double.valueOf(percentage_code_branch) * 100);

                    // 设置用户金额
                    percent_indicator.setIndicatorText(percentage_code);
                    // 会员等级进度
                    percent_indicator.setProgress(round);

                    // 会员类型
                    int memberType = centerTaskModel.isvip;
                    // Maps isvip to an icon, a label and a label background. Code 2 uses the vip3
                    // resources and code 3 uses the vip2 resources. Any other value leaves these
                    // views as they were.
                    switch (memberType) {
                        case 0: // 普通会员
                            img_memberType.setImageResource(R.mipmap.ic_vip0);
                            tv_memberType.setText("普通会员");
                            tv_memberType.setBackgroundResource(R.drawable.bg_vip_color_0);
                            break;

                        case 1: // 群主
                            img_memberType.setImageResource(R.mipmap.ic_vip1);
                            tv_memberType.setText("群主");
                            tv_memberType.setBackgroundResource(R.drawable.bg_vip_color_1);
                            break;

                        case 2: // 帮主
                            img_memberType.setImageResource(R.mipmap.ic_vip3);
                            tv_memberType.setText("帮主");
                            tv_memberType.setBackgroundResource(R.drawable.bg_vip_color_3);
                            break;

                        case 3: // 盟主
                            img_memberType.setImageResource(R.mipmap.ic_vip2);
                            tv_memberType.setText("盟主");
                            tv_memberType.setBackgroundResource(R.drawable.bg_vip_color_2);
                            break;
                    }


                    if (centerTaskModel.task_list.size() > 0) {
                        for (CenterTaskModel.TaskModel bean : centerTaskModel.task_list) {
                            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_task_center_new, null);
                            ImageView img_ic = inflate.findViewById(R.id.img_ic);
                            // This local tv_name hides the header field of the same name inside
                            // the loop; the header name has already been set above.
                            TextView tv_name = inflate.findViewById(R.id.tv_n);
                            TextView tv_content = inflate.findViewById(R.id.tv_c);
                            TextView tv_bue = inflate.findViewById(R.id.tv_b);
                            TextView btn_task = inflate.findViewById(R.id.tv_btn);

                            tv_name.setText(bean.name);
                            tv_content.setText(bean.content);

                            String completion_amount = bean.completion_amount;
                            // The earnings label shows only when the amount parses above zero. For
                            // example, "2.5" shows 已赚2.5元, while null or "0" hides the label.
                            if (completion_amount != null && Double.valueOf(completion_amount) > 0) {
                                tv_bue.setText("已赚".concat(completion_amount).concat("元"));
                                tv_bue.setVisibility(View.VISIBLE);
                            } else {
                                tv_bue.setVisibility(View.GONE);
                            }

                            int taskType = bean.type;
                            int isFinish = bean.is_complete;
                            // An is_complete of 1 gets the solid finished style. Any other value
                            // gets the outlined in-progress style, and game tasks (type 6) are
                            // relabelled.
                            if (isFinish == 1) {
                                btn_task.setText("已完成");
                                btn_task.setTextColor(mContext.getResources().getColor(R.color.white));
                                btn_task.setBackgroundResource(R.drawable.bg_radius_90_eb);
                            } else {
                                btn_task.setText("进行中");
                                if (taskType == 6) {
                                    btn_task.setText("玩游戏");
                                }
                                btn_task.setTextColor(mContext.getResources().getColor(R.color.color_eb));
                                btn_task.setBackgroundResource(R.drawable.bg_radius_90_eb_50);
                            }

                            // This switch runs after the completion styling and overrides parts of
                            // it. Invite tasks (1) always read 去邀请 in white on the solid
                            // background, even when complete. Game tasks (6) always get the solid
                            // colors. Types 2–5 only set their icon.
                            switch (taskType) {
                                case 1:
                                    img_ic.setImageResource(R.mipmap.ic_task_yq);
                                    btn_task.setText("去邀请");
                                    btn_task.setTextColor(mContext.getResources().getColor(R.color.white));
                                    btn_task.setBackgroundResource(R.drawable.bg_radius_90_eb);
                                    break;
                                case 2:
                                    img_ic.setImageResource(R.mipmap.ic_task_look);
                                    break;
                                case 3:
                                    img_ic.setImageResource(R.mipmap.ic_task_up);
                                    break;
                                case 4:
                                    img_ic.setImageResource(R.mipmap.ic_task_zan);
                                    break;
                                case 5:
                                    img_ic.setImageResource(R.mipmap.ic_task_pl);
                                    break;
                                case 6:
                                    img_ic.setImageResource(R.mipmap.ic_task_game);
                                    btn_task.setTextColor(mContext.getResources().getColor(R.color.white));
                                    btn_task.setBackgroundResource(R.drawable.bg_radius_90_eb);
                                    break;
                            }

                            // taskType and isFinish are per-row locals captured by this listener,
                            // so each button acts on its own task.
                            btn_task.setOnClickListener(new View.OnClickListener() {
                                @RequiresApi(api = Build.VERSION_CODES.M)
                                @Override
                                public void onClick(View v) {
                                    // Watch, like and comment tasks (2, 4, 5) close this activity
                                    // only while unfinished. Upload (3) opens recording only while
                                    // unfinished. Invite and game act whatever the completion
                                    // state.
                                    switch (taskType) {
                                        case 5:
                                        case 2:
                                        case 4:  // 去观看
                                            if (isFinish == 0) {
                                                finish();
                                            }
                                            break;
                                        case 1: // 去邀请
                                            checkPromession();
                                            break;
                                        case 3: // 去上传
                                            if (isFinish == 0 ) {
                                                startRecordVideo();
                                            }
                                            break;
                                        case 6: // 游戏中心
                                            showGameDialog();
                                            break;
                                    }

                                }
                            });
                            ll_task.addView(inflate);
                        }

                    } else { // 没有数据
                        // An empty task list puts the retry view inside the task area, while the
                        // header stays filled.
                        ll_task.addView(loadError());
                    }

                } else {
                    // A non-zero code toasts the server message and replaces fl_root's content
                    // with the retry view; sv_root's visibility is not changed on this path.
                    ToastUtil.show(msg);
                    fl_root.removeAllViews();
                    fl_root.addView(loadError());
                }
            }

            @Override
            public void onError() {
                // A transport failure gets the same retry view as a non-zero code.
                super.onError();
                fl_root.removeAllViews();
                fl_root.addView(loadError());
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v == ll_card_1) { // 掌上娱乐
            ToastUtil.show("即将上线，敬请期待！");
        } else if (v == ll_card_2) { // 掌上生活
            // The shop URL carries the stored uid and a sign computed from that same uid (see
            // getSign).
            String url = CommonAppConfig.SHOP_HOST + "/mobile/index.php?islogin=1" + "&uid=" + SpUtil.getInstance().getStringValue("uid")
                    + "&sign=" + getSign();
            WebViewActivity.forward2(mContext, url);
        } else if (v == ll_card_3) { // 掌上明灯 人气明师
            ToastUtil.show("人气名师，即将入驻！");
        } else if (v == ll_card_4 || v == tv_upgrade) { // 掌上推广 立即升级
            if (!canClick()) return;
            String url = CommonAppConfig.SHOP_HOST + "/mobile/powder_drill.php?islogin=1" + "&uid=" + SpUtil.getInstance().getStringValue("uid")
                    + "&sign=" + getSign();
            WebViewActivity.forward2(mContext, url);
        } else if (v == tv_myRecommend) { // 我的推广
            if (!canClick()) return;
            startActivity(new Intent(mContext, MyRecommendActivity.class));
        } else if (v == tv_detailed) { // 收益明细
            startActivity(new Intent(mContext, IncomeDetailsActivity.class));
        }
    }

    /**
     * Each call inflates a fresh view whose tap re-runs initData. A successful reload then clears
     * fl_root and ll_task, which removes this view again.
     */
    private View loadError() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.view_load_error, null);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        return inflate;
    }

    //跳转到邀请好友页面
    private Runnable mStartRunnable;

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkPromession() {
        // Built once and reused on later taps; it is the action handed to requestPermissions along
        // with the three permissions.
        if (mStartRunnable == null) {
            mStartRunnable = new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction("com.tingshen.jizan.activity.inv");
                    startActivity(intent);
                }
            };
        }
        mProcessResultUtil.requestPermissions(new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        }, mStartRunnable);
    }

    /**
     * Enlarges the part before the first dot to 18dp (true means dip units), and the fraction
     * keeps the view's own text size. For example, "12.50" gets the span over "12" (indexes 0 to
     * 2); "12" with no dot is enlarged whole.
     */
    private CharSequence moneyText(String res) {
        SpannableStringBuilder builder = new SpannableStringBuilder(res);
        if (res.contains(".")) {
            int i = res.indexOf(".");
            AbsoluteSizeSpan absoluteSpan = new AbsoluteSizeSpan(18, true);
            builder.setSpan(absoluteSpan, 0, i, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            AbsoluteSizeSpan absoluteSpan = new AbsoluteSizeSpan(18, true);
            builder.setSpan(absoluteSpan, 0, res.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * 设置状态栏颜色
     */
    private static void setWindowStatusBarColor(Activity activity, int colorId) {
        try {
            // setStatusBarColor exists only from API 21. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
            // needed for the window to paint the status bar in that color. Any exception is only
            // printed.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(colorId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 商城链接的签名
     */
    private String getSign() {
        // The sign is the MD5 of the stored uid with a fixed suffix appended, so it changes with
        // the uid placed in the same URL.
        return Encript.md5(SpUtil.getInstance().getStringValue("uid") + "SIGN_SALT_PLACEHOLDER");
    }

    //跳转到发送视频页面
    private Runnable mStartVideoRunnable;

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void startRecordVideo() {
        // A logged-out user is sent to login and this screen closes, without asking for any
        // permission.
        if (!CommonAppConfig.getInstance().isLogin()) {
            LoginActivity.forward(mContext);
            finish();
            return;
        }
        // Created once and reused. After the permission request it opens recording and closes this
        // screen, so the task list is not returned to.
        if (mStartVideoRunnable == null) {
            mStartVideoRunnable = new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(mContext, VideoRecordActivity.class));
                    finish();
                }
            };
        }
        mProcessResultUtil.requestPermissions(new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE
        }, mStartVideoRunnable);
    }

    /**
     * 游戏处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initGame(GameActEvent event) {
        // Type 1 starts the red-packet rain, and any other type opens the event's game URL in a
        // web view. ThreadMode.MAIN delivers the event on the UI thread, which showing dialogs and
        // starting activities require.
        if (event.getType() == 1) {
            showRedPacketRain();
        } else {
            WebViewActivity.forward2(mContext, event.getGameUrl());
        }
    }

    private RedPacketRainView.Builder rainBuilder;
    private RedPacketRainView redPacketRainView;

    private void showRedPacketRain() {
        // A new builder and view are made on every call, replacing the previous references.
        rainBuilder = new RedPacketRainView.Builder(mContext);
        rainBuilder.setAnimEndListener(this);
        redPacketRainView = rainBuilder.create();
        // Not cancelable, so the rain ends only through its animation, which calls end() with the
        // tap count.
        redPacketRainView.setCancelable(false);
        redPacketRainView.show();
    }

    @Override
    public void end(int luckCount) {
        // A count of zero or less gets a toast and sends no request.
        if (luckCount <= 0) {
            ToastUtil.show("很遗憾，您没有点中红包！");
            return;
        }

        String url = CommonAppConfig.HOST + "/index.php?g=Appapi&m=Game&a=getRedEnvelopedRain";
        Map<String, String> params = new ArrayMap<>();
        params.put("uid", CommonAppConfig.getInstance().getUid());
        // sum is the number of packets tapped; for example, 7 taps sends "7".
        params.put("sum", String.valueOf(luckCount));

        OkHttpHelper.postAsyn(mContext, url, params, new OkHttpHelper.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A network failure shows a dialog whose only confirm action dismisses it; nothing
                // is retried.
                DialogUitl.showSimpleDialog(mContext, "网络连接失败，未能获得红包。请检查网络后重新开启！",
                        null, "知道了", true, true, new DialogUitl.SimpleCallback() {
                            @Override
                            public void onConfirmClick(Dialog dialog, String content) {
                                dialog.dismiss();
                            }
                        });

            }

            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                int code = jsonObject.getInteger("code");
                String msg = jsonObject.getString("msg");
                if (code == 0) {
                    JSONObject object = jsonObject.getJSONObject("info");
                    // money is appended as a Double, so 1.5 becomes "1.5元" and 0 becomes "0.0元". A
                    // value of zero or less opens the dialog in its missed state (isMiss true).
                    Double money = object.getDouble("money");
                    // 显示红包
                    String res = money + "元";
                    if (money <= 0) {
                        showOpenRedPacketDialog(res, true, "");
                    } else {
                        showOpenRedPacketDialog(res, false, "");
                    }
                    // Vibrates for 500 ms, then reloads the task data so the header shows the new
                    // totals.
                    TipHelper.Vibrate(NewTaskCenterActivity.this, 500);
                    // 刷新任务中心数据
                    initData();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }


    /**
     * 显示提现红包 对话框界面
     */
    private RedPacketOpenDialog.Builder openRedPacketDialogBuilder;
    private RedPacketOpenDialog redPacketOpenDialog;

    /**
     * Each call builds a new dialog and replaces the stored builder and dialog; the dialog can be
     * cancelled. The only caller in this file passes an empty note.
     */
    private void showOpenRedPacketDialog(String res, boolean isMiss, String note) {
        openRedPacketDialogBuilder = new RedPacketOpenDialog.Builder(mContext, res, isMiss, note);
        redPacketOpenDialog = openRedPacketDialogBuilder.create();
        redPacketOpenDialog.setCancelable(true);
        redPacketOpenDialog.show();
    }

    /**
     * 游戏中心对话框
     */

    private GameDialog.Builder gameBuilder;
    private GameDialog gameDialog;

    private void showGameDialog() {
        // A new builder and dialog are created on every tap of a game task, and the dialog can be
        // cancelled.
        gameBuilder = new GameDialog.Builder(mContext);
        gameDialog = gameBuilder.create();
        gameDialog.setCancelable(true);
        gameDialog.show();
    }
}
