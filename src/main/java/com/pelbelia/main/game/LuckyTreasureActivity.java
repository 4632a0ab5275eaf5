/*
 * Runs one room of a multi-player elimination draw: it loads the room from the server, seats up to
 * eight users on the lucky panel, and lets the room owner start once at least three have joined.
 * When a loaded snapshot shows a started round, a one-second Timer drives timeHandler, which
 * counts mTime down. At zero it spins the panel and fetches the draw result, and mHandler hands
 * that result back four seconds later so the panel can stop on the chosen user. onGameStop then
 * shows the outcome, updates isOut and reloads the room through initData. EventBus room events, a
 * background marquee thread and looping music run alongside, sharing the isGameRunning, isOut and
 * canPlayBg flags.
 */
package com.pelbelia.main.game;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.custom.UpRollView;
import com.pelbelia.common.event.LuckeyRoomEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.mob.MobShareUtil;
import com.pelbelia.common.mob.ShareData;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.ViewUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.game.bean.LuckyRoomDataBean;
import com.pelbelia.main.game.bean.LuckyRoomRecordBean;
import com.pelbelia.main.game.bean.LuckyRoomUserBean;
import com.pelbelia.main.game.bean.OpenLuckyDataBean;
import com.pelbelia.main.game.view.LuckyMonkeyPanelView;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.video.utils.ProgressDiglogUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 幸运夺宝
 */

public class LuckyTreasureActivity extends AbsActivity implements View.OnClickListener, DialogInterface.OnDismissListener, LuckyMonkeyPanelView.OnGameStop, LuckyRoomResultDialog.Revive {

    /**
     * Scrolling strip of record rows, rebuilt by initRecord on every successful room load.
     */
    private UpRollView up_view;
    /**
     * Two views the marquee thread swaps between visible and gone every 300 ms.
     */
    private View v_1, v_2;
    private RelativeLayout rl_bg;
    /**
     * Loop flag read by the marquee's background thread; set on attach and cleared on detach.
     */
    private boolean isMarqueeRunning = false;
    private RelativeLayout rl_center;
    private LuckyMonkeyPanelView lucky_panel;
    private ImageView btn_back;
    private TextView tv_time;
    private LinearLayout ll_btn, ll_inv, ll_out;
    private RelativeLayout rl_btn;
    /**
     * Receives the delayed draw result and tells the panel where to stop. It is set to null once
     * the room reports it has ended, so later results are no longer delivered.
     */
    private Handler mHandler;
    private BackgroundMusic backgroundMusic;
    /**
     * Seconds left before the spin starts, set in initData as endtime minus time plus 2 and
     * decremented once per timer tick.
     */
    private int mTime;
    /**
     * Current outcome dialog; it may also be the instance the fragment manager restored under the
     * tag used in showResultDialog.
     */
    private LuckyRoomResultDialog resultDialog;
    /**
     * 胜利用户头像
     */
    private String victoryHead;
    /**
     * 胜利获得的金额
     */
    private String victoryMoney;
    /**
     * Ticker for the countdown, created anew each time a started round is loaded and cancelled
     * before it is replaced or when the count reaches zero.
     */
    private Timer mTimer;
    private String mRoomId;
    private MobShareUtil mobShareUtil;
    /**
     * Only the first room load shows the blocking progress dialog; later reloads refresh silently.
     */
    private boolean isFirst = true;
    /**
     * 是否淘汰了
     */
    private boolean isOut = false;
    /**
     * 是否是房主
     */
    private boolean isHomeowner = false;
    /**
     * Latest room snapshot from getLuckyRoomData; click handling and the start-button animation
     * read it, and it stays null until the first load succeeds.
     */
    private LuckyRoomDataBean dataBean;
    /**
     * 是否点击了开始游戏
     */
    private boolean isClickStart = false;
    /**
     * Blocking progress dialog shown during the first load and during start or leave requests.
     */
    private ProgressDiglogUtils progressDiglogUtils;
    /**
     * 房间状态
     */
    private int gameState;
    /**
     * Last draw result from getOpenReward, read by onGameStop once the panel has stopped.
     */
    private OpenLuckyDataBean openLuckyDataBean;
    /**
     * 是否可以显示胜利用户
     */
    private boolean canShowVictory = false;
    /**
     * 是否可以播放背景音乐
     */
    private boolean canPlayBg = true;
    /**
     * Music toggle; selected means the music is paused, and the timer, onPause and onResume keep
     * it in step with the player.
     */
    private ImageView img_mic;

    /**
     * 游戏是否正在进行中
     */
    private boolean isGameRunning = false;

    /**
     * Built on the main thread, so the ticks that the Timer thread posts here update views on the
     * main thread; each message with what 1 counts one second.
     */
    @SuppressLint("HandlerLeak")
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // With mTime at 12 the first tick shows 11, and after twelve ticks the count
                // reaches zero and the branch below runs.
                mTime -= 1;
                if (isOut) {
                    tv_time.setText("观看中\n（" + mTime + "s）");
                } else {
                    tv_time.setText("淘汰开始\n（" + mTime + "s）");
                }

                // Closes any outcome dialog in the last three seconds so it does not cover the
                // coming spin.
                if (mTime <= 3) {
                    if (resultDialog != null && resultDialog.getShowsDialog()) {
                        resultDialog.dismiss();
                    }
                }

                // At zero: pause music unless the user muted it, start the spin, request the
                // result and stop the ticker so this branch runs only once per countdown.
                if (mTime <= 0) {
                    if (backgroundMusic != null && canPlayBg) {
                        backgroundMusic.pauseBackgroundMusic();
                        img_mic.setSelected(true);
                    }

                    // The isGameRunning guard keeps a spin that is already under way from being
                    // started again.
                    if (!isGameRunning) {
                        if (resultDialog != null && resultDialog.getShowsDialog()) {
                            resultDialog.dismiss();
                        }
                        isGameRunning = true;
                        lucky_panel.startGame();
                        if (!isOut) {
                            tv_time.setText("夺宝中");
                        } else {
                            tv_time.setText("观看中");
                        }
                    }
                    // Requests the result even when a spin was already running; the panel then
                    // stops when mHandler receives it.
                    getOpenReward();

                    mTimer.cancel();
                }
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_lucky_treasure;
    }

    /**
     * Registers for room events, reads the room id, reconnects a restored result dialog, sizes the
     * board from the screen width, then loads data, prepares the result handler and starts music.
     */
    @Override
    protected void main() {
        EventBus.getDefault().register(this);
        progressDiglogUtils = new ProgressDiglogUtils(mContext);
        mRoomId = getIntent().getStringExtra("RoomId");
        // A result dialog that the system brought back after a rotation can still revive.
        resultDialog = (LuckyRoomResultDialog) getSupportFragmentManager().findFragmentByTag("LuckyRoomResultDialog");
        if (resultDialog != null) {
            resultDialog.setRevive(this);
        }
        rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
        rl_btn = (RelativeLayout) findViewById(R.id.rl_btn);
        rl_center = (RelativeLayout) findViewById(R.id.rl_center);
        lucky_panel = (LuckyMonkeyPanelView) findViewById(R.id.lucky_panel);
        up_view = (UpRollView) findViewById(R.id.up_view);
        v_1 = findViewById(R.id.v_1);
        v_2 = findViewById(R.id.v_2);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        tv_time = (TextView) findViewById(R.id.tv_time);
        ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
        ll_inv = (LinearLayout) findViewById(R.id.ll_inv);
        ll_out = (LinearLayout) findViewById(R.id.ll_out);
        img_mic = (ImageView) findViewById(R.id.img_mic);
        img_mic.setSelected(false);
        lucky_panel.setOnGameStop(this);
        //获取状态栏高度，设置顶部距离

        int statusbarh = ScreenDimenUtil.getInstance().getStatusBarHeight();
        ll_btn.setPadding(0, statusbarh, 0, 0);
        RelativeLayout.LayoutParams btnLp = (RelativeLayout.LayoutParams) btn_back.getLayoutParams();
        btnLp.setMargins(0, statusbarh, 0, 0);
        btn_back.setLayoutParams(btnLp);
        // Board background is screen width less dp2px(20) wide and dp2px(15) taller than it is
        // wide.
        int bgWidth = ScreenDimenUtil.getInstance().getScreenWdith() - DpUtil.dp2px(20);
        RelativeLayout.LayoutParams bgLp = (RelativeLayout.LayoutParams) rl_bg.getLayoutParams();
        bgLp.height = bgWidth + DpUtil.dp2px(15);
        bgLp.width = bgWidth;
        rl_bg.setLayoutParams(bgLp);

        // Center area and lucky panel share one square side, the screen width less dp2px(91).
        int centerWidth = ScreenDimenUtil.getInstance().getScreenWdith() - DpUtil.dp2px(91);
        RelativeLayout.LayoutParams centerLp = (RelativeLayout.LayoutParams) rl_center.getLayoutParams();
        centerLp.width = centerWidth;
        centerLp.height = centerWidth;
        rl_center.setLayoutParams(centerLp);

        RelativeLayout.LayoutParams panelLp = (RelativeLayout.LayoutParams) lucky_panel.getLayoutParams();
        panelLp.height = centerWidth;
        panelLp.width = centerWidth;
        lucky_panel.setLayoutParams(panelLp);

        // The center start button is a square one third of the screen width less dp2px(107).
        int centerBtnWidth = (ScreenDimenUtil.getInstance().getScreenWdith() - DpUtil.dp2px(107)) / 3;
        RelativeLayout.LayoutParams btnCenterLp = (RelativeLayout.LayoutParams) rl_btn.getLayoutParams();
        btnCenterLp.height = centerBtnWidth;
        btnCenterLp.width = centerBtnWidth;
        rl_btn.setLayoutParams(btnCenterLp);
        // initData runs before mHandler exists; its ended-room branch checks mHandler for null
        // before clearing it.
        initData();
        // Created on the main thread. On each delayed result it closes any outcome dialog and, if
        // a spin is running, asks the panel to stop at the user id carried in the bundle.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (resultDialog != null && resultDialog.getShowsDialog()) {
                    resultDialog.dismiss();
                }
                Bundle bundle = msg.getData();
                if (isGameRunning) {
                    lucky_panel.tryToStop(bundle.getString("id"));
                }
            }
        };
        initMusic();
    }

    @Override
    public void onClick(View v) {
        // Every click is ignored while canClick() returns false.
        if (!canClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_back) {
            // Leaves at once when the user is already out or the room state is 1; otherwise it
            // warns before leaving.
            if (isOut || (dataBean != null && dataBean.state == 1)) {
                onBackPressed();
            } else {
                DialogUitl.showSimpleDialog(mContext, "离开夺宝页面后系统会帮您完成游戏！您可以去夺宝记录查看结果", null, "知道了", true, true, new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        dialog.dismiss();
                        onBackPressed();
                    }
                });
            }
        } else if (id == R.id.rl_btn) {
            //开始游戏
            if (isHomeowner && dataBean.is_start == 0 && dataBean.list.size() >= 3) {
                // Only marks the request; initData fetches fresh data and calls startGame only if
                // the room is still unstarted with three or more users.
                isClickStart = true;
                initData();
            }
        } else if (id == R.id.ll_out) {
            //如果已经开始夺宝了,不置处理
            if (dataBean != null && dataBean.is_start == 1) {
                return;
            }
            //退出/解散
            String alertDesc = "确定退出该夺宝房间？（不扣除夺宝资格）";
            // The owner's prompt speaks of dissolving the room instead of leaving it; both go
            // through outGame.
            if (isHomeowner) {
                alertDesc = "确定解散该夺宝房间？（不扣除夺宝资格）";
            }
            // outGame runs from onCancelClick, while onConfirmClick only dismisses the prompt.
            DialogUitl.showSimpleDialog(mContext, alertDesc, "确定", "点错了", true, true, new DialogUitl.SimpleCallback2() {
                @Override
                public void onCancelClick() {
                    outGame();
                }

                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    dialog.dismiss();
                }
            });
        } else if (id == R.id.ll_inv) {
            //邀请好友
            if (mobShareUtil == null) {
                mobShareUtil = new MobShareUtil();
            }
            // The shared link carries the room id and the invitation code stored under login_user,
            // so an invited user can open this room.
            ShareData shareData = new ShareData();
            shareData.setTitle("拼团夺宝，不止是免单！");
            shareData.setImgUrl(CommonAppConfig.HOST.concat("/public/PreferredShop/images/luckyTreasure/bg.png"));
            shareData.setDes("我正在参与拼团夺宝拿现金奖励，快来参与吧！");
            shareData.setWebUrl(HtmlConfig.LUCKY_TREASURE_SHOP.concat("&roomId=").concat(mRoomId).concat("&invitation_code=")
                    .concat(SpUtil.getInstance().getStringValue("login_user")));
            mobShareUtil.execute("wx", shareData, null);
        } else if (id == R.id.img_mic) {
            //开关音乐
            if (img_mic.isSelected()) {
                if (backgroundMusic != null) {
                    backgroundMusic.resumeBackgroundMusic();
                }
                img_mic.setSelected(false);
                canPlayBg = true;
            } else {
                if (backgroundMusic != null) {
                    backgroundMusic.pauseBackgroundMusic();
                }
                img_mic.setSelected(true);
                canPlayBg = false;
            }
        }
    }


    /**
     * A plain thread sleeps 300 ms and posts each toggle to rl_bg, so all view changes happen on
     * the main thread. After isMarqueeRunning is cleared, the loop ends after at most one more
     * post.
     */
    private void startMarquee() {
        isMarqueeRunning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isMarqueeRunning) {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    rl_bg.post(new Runnable() {
                        @Override
                        public void run() {
                            if (rl_bg != null) {
                                rl_bg.setBackgroundResource(R.mipmap.ic_lucky_treasure_frame);
                                if (v_1.getVisibility() == View.VISIBLE) {
                                    v_1.setVisibility(View.GONE);
                                    v_2.setVisibility(View.VISIBLE);
                                } else {
                                    v_1.setVisibility(View.VISIBLE);
                                    v_2.setVisibility(View.GONE);
                                }

                            }
                        }
                    });
                }

            }
        }).start();
    }

    /**
     * Runs the marquee only while the window is attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startMarquee();
    }

    @Override
    public void onDetachedFromWindow() {
        isMarqueeRunning = false;
        super.onDetachedFromWindow();
    }

    /**
     * Starts this screen for one room; the id becomes mRoomId through the RoomId extra.
     */
    public static void forward(Context context, String id) {
        Intent intent = new Intent(context, LuckyTreasureActivity.class);
        intent.putExtra("RoomId", id);
        context.startActivity(intent);
    }

    /**
     * Fetches the room and rebuilds everything from that snapshot: ownership, out state, seats,
     * records, status text, buttons and the countdown timer.
     */
    private void initData() {
        if (isFirst) {
            progressDiglogUtils.showLoadDialog("请稍后...", false);
        }
        MainHttpUtil.getLuckyRoomData(mRoomId, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (progressDiglogUtils.isShowing()) {
                    progressDiglogUtils.dismiss();
                }
                if (code == 0) {
                    Gson gson = new Gson();
                    dataBean = gson.fromJson(info, LuckyRoomDataBean.class);
                    //判断是否是房主
                    if (dataBean.uid.equals(CommonAppConfig.getInstance().getUid())) {
                        isHomeowner = true;
                    }
                    //判断自己状态
                    if (dataBean.type == 1) {
                        isOut = true;
                    }
                    //显示用户
                    if (dataBean.list.size() > 8) {
                        List<LuckyRoomUserBean> list = new ArrayList<>();
                        int m = 0;
                        for (LuckyRoomUserBean bean : dataBean.list) {
                            if (m >= 8) {
                                break;
                            }
                            list.add(bean);
                            m++;
                        }
                        lucky_panel.setUserList(list);
                    } else {
                        lucky_panel.setUserList(dataBean.list);
                    }
                    //显示记录
                    initRecord(dataBean.money_list);
                    // State 1 means the room has ended: stop delivering results, pause music and,
                    // if this user was knocked out in the last spin, show the winner.
                    gameState = dataBean.state;
                    if (gameState == 1) {
                        tv_time.setText("已结束");

                        if (mHandler != null) {
                            mHandler.removeCallbacksAndMessages(null);
                            mHandler = null;
                        }
                        if (backgroundMusic != null && canPlayBg) {
                            backgroundMusic.pauseBackgroundMusic();
                            img_mic.setSelected(true);
                        }
                        //游戏结束且已淘汰，显示中奖用户
                        if (isOut && canShowVictory) {
                            showVictoryUser();
                        }
                    } else {
                        // Fewer than three users means waiting; with three or more, the owner gets
                        // the start prompt and a pulsing button while others wait.
                        if (dataBean.list.size() < 3) {
                            tv_time.setText("等待加入");
                            rl_btn.setBackgroundResource(R.mipmap.ic_lucky_room_center);
                        } else {
                            if (isHomeowner) {
                                tv_time.setText("点击开始");
                                rl_btn.setBackgroundResource(R.drawable.ic_lucky_monkey_item_overlay_1);
                                initAnimStartButton();
                            } else {
                                tv_time.setText("等待开始");
                            }
                        }
                        // The out label replaces whatever status was chosen above.
                        if (isOut) {
                            tv_time.setText("已淘汰");
                        }
                    }
                    //是房主且没有开始游戏，显示邀请好友
                    if (isHomeowner && dataBean.is_start == 0) {
                        ll_inv.setVisibility(View.VISIBLE);
                    } else {
                        ll_inv.setVisibility(View.GONE);
                        rl_btn.setBackgroundResource(R.mipmap.ic_lucky_room_center);
                    }

                    if (dataBean.is_start == 1) {
                        ll_out.setVisibility(View.GONE);
                    }
                    //时间+播放轮盘动画
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    // For endtime 1000 and time 990, mTime becomes 12.
                    mTime = (int) (dataBean.endtime - dataBean.time);
                    mTime += 2;

                    // The countdown runs only for a started, unfinished round with three or more
                    // users whose end time has not passed.
                    if (dataBean.list.size() >= 3 && dataBean.endtime - dataBean.time >= 0 && gameState == 0 && dataBean.is_start == 1) {
                        mTimer = new Timer();
                        startRun();
                        rl_btn.clearAnimation();
                    }

                    isFirst = false;

                    //房主点击了开始游戏
                    if (isClickStart && dataBean.list.size() >= 3 && dataBean.is_start == 0) {
                        startGame();
                    }

                    // Cleared on every outcome, including failures, so a stale click never starts
                    // a later round.
                    isClickStart = false;
                } else {
                    isClickStart = false;
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                super.onError();
                isClickStart = false;
                if (progressDiglogUtils.isShowing()) {
                    progressDiglogUtils.dismiss();
                }
            }
        });
    }

    /**
     * Ticks first at once and then every 1000 ms on the Timer thread; each tick is only a message,
     * and timeHandler does the work.
     */
    private void startRun() {
        if (mTime == 0) {
            return;
        }
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 1;
                timeHandler.sendMessage(message);
            }
        };
        mTimer.schedule(timerTask, 0, 1000);
    }

    /**
     * Parses the room event JSON; any exception, such as one from a missing type, is printed and
     * the event is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLuckyRoomEvent(LuckeyRoomEvent e) {
        try {
            JSONObject jsonObject = JSON.parseObject(e.getRoomEventInfo());
            int type = jsonObject.getInteger("type");
            switch (type) {
                // Types 1024 to 1026 reload the room unless a spin is running, so a spin is never
                // disturbed by a refresh.
                case 1024:
                    if (!isGameRunning) {
                        initData();
                    }
                    break;
                // Non-owners get a toast, and the top button row is hidden for everyone.
                case 1025:
                    String desc = "";
                    if (!isHomeowner) {
                        desc = "房主开始了游戏！";
                        ToastUtil.show(desc);
                    }
                    ll_btn.setVisibility(View.INVISIBLE);
                    if (!isGameRunning) {
                        initData();
                    }
                    break;
                case 1026:
                    ToastUtil.show("有用户退出了房间！");
                    if (!isGameRunning) {
                        initData();
                    }
                    break;
                case 1027:
                    //房主解散了房间
                    if (!isHomeowner) {
                        String desc2 = "房主解散了夺宝房间！请前往其他房间夺宝";
                        DialogUitl.showSimpleDialog(mContext, desc2, null, "知道了", false, true, new DialogUitl.SimpleCallback() {
                            @Override
                            public void onConfirmClick(Dialog dialog, String content) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }
                    break;
                case 1028:
                    // The message names the user's seat number from the panel; if that user is the
                    // current one, they are no longer out.
                    String usereviveDesc = lucky_panel.getUserIndex(jsonObject.getString("uid")) + "号位的用户，复活了！";
                    if (jsonObject.getString("uid").equals(CommonAppConfig.getInstance().getUid())) {
                        isOut = false;
                    }
                    ToastUtil.show(usereviveDesc);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (backgroundMusic != null) {
            backgroundMusic.end();
        }
        super.onDestroy();
    }

    /**
     * 获取开奖信息
     */
    private void getOpenReward() {
        // Packs the result into a bundle and posts it to mHandler after 4000 ms, so the spin runs
        // at least four seconds before stopping. Any failure shows a dialog that finishes the
        // screen.
        MainHttpUtil.getLuckyRoomOpenData(mRoomId, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 0) {
                    Gson gson = new Gson();
                    openLuckyDataBean = gson.fromJson(info, OpenLuckyDataBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", openLuckyDataBean.uid);
                    bundle.putInt("state", openLuckyDataBean.state);
                    bundle.putString("money", openLuckyDataBean.money);
                    bundle.putInt("type", openLuckyDataBean.type);
                    // Only results with type 1 carry the winner's amount and avatar, which
                    // showVictoryUser shows.
                    if (openLuckyDataBean.type == 1) {
                        victoryMoney = openLuckyDataBean.money_end;
                        victoryHead = openLuckyDataBean.avatar;
                    }
                    // No stop message is sent once mHandler is null, that is, after a reload found
                    // the room ended.
                    if (mHandler != null) {
                        Message message = new Message();
                        message.setData(bundle);
                        mHandler.sendMessageDelayed(message, 4000);
                    }
                } else {
                    DialogUitl.showSimpleDialog(mContext, msg, null, "返回", false, true, new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onError() {
                super.onError();
                DialogUitl.showSimpleDialog(mContext, "网络连接失败，请返回重新进入房间查看", null, "返回", false, true, new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }
        });

    }

    /**
     * 显示结果
     */
    private void showResultDialog(int state, String money, int is_revive) {
        // Closes the previous dialog first so only one outcome dialog is shown at a time.
        if (resultDialog != null && resultDialog.getShowsDialog()) {
            resultDialog.dismiss();
        }
        try {
            resultDialog = new LuckyRoomResultDialog(state, money, is_revive);
            // The tag lets main() find this dialog again after recreation and reconnect it.
            resultDialog.setRevive(this);
            resultDialog.show(getSupportFragmentManager(), "LuckyRoomResultDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Puts two records into each row: with five records the rows hold 0 and 1, 2 and 3, and 4
     * alone with the second line hidden.
     */
    private void initRecord(List<LuckyRoomRecordBean> list) {
        up_view.removeAllViews();
        List<View> views = new ArrayList<>();
        for (int i = 0; i < list.size(); i += 2) {
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            ViewUtil.setLayoutParams(layout, 1, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView textView = new TextView(mContext);
            ViewUtil.setLayoutParams(textView, 1, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setTextColor(ViewUtil.getColor(mContext, R.color.white));
            textView.setText(list.get(i).user_nicename);
            textView.setGravity(Gravity.CENTER);
            layout.addView(textView);
            TextView textView2 = new TextView(mContext);
            textView2.setTextColor(ViewUtil.getColor(mContext, R.color.white));
            textView2.setText(list.get(i).user_nicename);
            textView2.setGravity(Gravity.CENTER);
            ViewUtil.setLayoutParams(textView2, 1, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The second line first copies record i and is overwritten only when a partner record
            // exists.
            if (list.size() > i + 1) {
                textView2.setText(list.get(i + 1).user_nicename);
            } else {
                textView2.setVisibility(View.GONE);
            }
            // Leaves a gap of dp2px(8) between the two names in a row.
            ViewUtil.getLinearLayoutParams(textView2).setMargins(0, DpUtil.dp2px(8), 0, 0);

            layout.addView(textView2);
            views.add(layout);
        }
        up_view.setViews(views);
    }

    /**
     * Plays two scale animations in turn, each end starting the other, while the latest snapshot
     * has not started; clearAnimation or a started snapshot ends the loop.
     */
    private void initAnimStartButton() {
        final Animation out = AnimationUtils.loadAnimation(mContext, R.anim.anim_repeat_scale1);
        final Animation in = AnimationUtils.loadAnimation(mContext, R.anim.anim_repeat_scale_second1);
        rl_btn.startAnimation(out);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (dataBean.is_start == 0) {
                    rl_btn.startAnimation(in);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (dataBean.is_start == 0) {
                    rl_btn.startAnimation(out);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Sends start request 1; on success it only updates labels, and the countdown itself starts
     * when a later reload sees the started room.
     */
    private void startGame() {
        progressDiglogUtils.showLoadDialog("请稍后...", false);
        MainHttpUtil.getLuckyRoomStart(1, mRoomId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                progressDiglogUtils.dismiss();
                if (code == 0) {
                    rl_btn.clearAnimation();
                    tv_time.setText("即将开始");
                    ll_btn.setVisibility(View.INVISIBLE);
                } else {
                    DialogUitl.showSimpleDialog(mContext, msg, null, "取消", true, true, new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            dialog.dismiss();
                        }
                    });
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

    /**
     * Sends request 0 to leave the room, or to dissolve it for the owner, and finishes the screen
     * on success.
     */
    private void outGame() {
        progressDiglogUtils.showLoadDialog("请稍后...", false);
        MainHttpUtil.getLuckyRoomStart(0, mRoomId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                progressDiglogUtils.dismiss();
                if (code == 0) {
                    if (isHomeowner) {
                        ToastUtil.show("房间已解散！");
                    } else {
                        ToastUtil.show("退出成功！");
                    }
                    finish();
                } else {
                    DialogUitl.showSimpleDialog(mContext, msg, null, "取消", true, true, new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            dialog.dismiss();
                        }
                    });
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

    /**
     * Uses the winner avatar and amount kept from the last result whose type was 1.
     */
    private void showVictoryUser() {
        LuckyRoomGameOverDialog overDialog = new LuckyRoomGameOverDialog(mContext, victoryHead, victoryMoney);
        overDialog.show(getSupportFragmentManager(), "LuckyRoomGameOverDialog");
    }


    /**
     * 游戏停止
     */
    @Override
    public void onGameStop(int soppedIndex) {
        isGameRunning = false;

        // State 1 allows the next reload of an ended room to show the winner to this user.
        if (openLuckyDataBean.state == 1) {
            canShowVictory = true;
        }

        if (!isOut) {
            double money = Double.valueOf(openLuckyDataBean.money);
            // Shows the amount with two decimals, so 3.5 appears as 3.50.
            DecimalFormat df = new DecimalFormat("0.00");
            //胜利
            if (openLuckyDataBean.type == 1 && openLuckyDataBean.state == 0) {
                showVictoryUser();
            } else {
                canShowVictory = false;
                int is_revive;
                if (openLuckyDataBean.type == 1 || openLuckyDataBean.state == 0) {
                    is_revive = 1;
                } else {
                    is_revive = openLuckyDataBean.is_revive;
                }
                showResultDialog(openLuckyDataBean.state, df.format(money), is_revive);
            }
        }

        // The result decides the new out state even if the user was already out, and the reload
        // below then redraws the room with it.
        if (openLuckyDataBean.state == 1) {
            isOut = true;
            tv_time.setText("已淘汰");
        } else {
            isOut = false;
        }

        initData();

        // Music comes back after the spin only if the user has not muted it.
        if (backgroundMusic != null && canPlayBg) {
            backgroundMusic.resumeBackgroundMusic();
            img_mic.setSelected(false);
        }
    }

    /**
     * Starts the looping background track as soon as the screen is set up.
     */
    private void initMusic() {
        backgroundMusic = BackgroundMusic.getInstance(mContext);
        backgroundMusic.playBackgroundMusic(R.raw.music_bg, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the toggle as paused without changing canPlayBg, so onResume can restore the
        // track.
        if (backgroundMusic != null) {
            backgroundMusic.pauseBackgroundMusic();
            img_mic.setSelected(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Music is not resumed while a spin is running, matching the pause at the end of the
        // countdown.
        if (backgroundMusic != null && !isGameRunning && canPlayBg) {
            backgroundMusic.resumeBackgroundMusic();
            img_mic.setSelected(false);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }

    @Override
    public void onRevive() {
        MainHttpUtil.getLuckyRoomResurrection(mRoomId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    resultDialog.dismiss();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }
}
