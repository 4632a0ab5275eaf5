/*
 * Shows the notice for a scheduled live broadcast. It loads the notice for the scene id from the
 * launching intent, fills in the cover, name and time, and sets up the two buttons according to
 * the broadcast state and whether the viewer is the anchor. Before the broadcast starts, a
 * countdown runs: initTime splits the remaining seconds into day, hour, minute and second fields,
 * startRun schedules a one-second Timer whose ticks are posted to timeHandler, and computeTime
 * decrements the fields with borrowing. When the countdown reaches zero the notice is requested
 * again, so the screen switches to whatever state the server reports. Starting, cancelling and
 * entering the broadcast each call the server with the room and scene ids kept from the last
 * notice, and each opens the next screen and finishes this one on success.
 */
package com.pelbelia.main.live;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.live.bean.EnterRoomBean;
import com.pelbelia.main.live.bean.LiveNoticeBean;
import com.pelbelia.video.utils.ProgressDiglogUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 直播预告页面
 */
public class LiveNoticeActivity extends AbsActivity {

    RoundedImageView img_head;
    TextView tv_name;
    TextView tv_time;
    TextView tv_status;
    TextView tv_follow;
    TextView tv_other;
    /**
     * Title, cover URL, room id and scene id are overwritten by each successful notice response.
     * The share button, startLive, cancelLive and enterLiveRoom read them from there.
     */
    String mLiveTitle;
    String mLiveImg;
    String mRoomId;
    String mSceneId;
    ImageView img_bg;
    private ImageView btn_share;
    private TextView tv_day;
    private TextView tv_hour;
    private TextView tv_minute;
    private TextView tv_second;
    /**
     * Remaining countdown time. initTime keeps the hour below 24 and the minute and second below
     * 60, and computeTime preserves those ranges while it counts down.
     */
    private long mDay = 0, mHour = 0, mMin = 0, mSecond = 0;//天，小时，分钟，秒
    /**
     * Only one Timer schedules ticks. It is replaced rather than reused after cancel, because a
     * cancelled java.util.Timer throws if asked to schedule again.
     */
    private Timer mTimer;
    private ProgressDiglogUtils progressDiglogUtils;
    private String mFlowUrl;
    private int source;
    /**
     * Created during activity construction, so it belongs to the main looper. TimerTask runs on
     * the Timer's own thread, so ticks arrive here as messages with what == 1 and the views are
     * updated on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {//开始计时
                computeTime(); // 倒计时计算
                tv_day.setText(mDay + "");
                tv_hour.setText(getTv(mHour));
                tv_minute.setText(getTv(mMin));
                tv_second.setText(getTv(mSecond));
                // At 00:00:00 the Timer is replaced (a cancelled one cannot schedule again) and
                // the notice is reloaded to pick up its new state.
                if (mSecond==0&&mDay==0&&mHour==0&&mMin==0){
                    mTimer.cancel();
                    mTimer = new Timer();
                    initData();
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_notice;
    }

    @Override
    protected void main() {
        // Everything that initData and startRun depend on is set before initData runs. The Timer
        // must exist before a countdown can be scheduled on it, and mSceneId is the key used to
        // request the notice.
        progressDiglogUtils = new ProgressDiglogUtils(mContext);
        mTimer = new Timer();
        source = getIntent().getIntExtra("source", 0);
        mSceneId = getIntent().getStringExtra("sceneId");

        initView();
        initData();
    }

    private void initView() {
        img_bg = (ImageView) findViewById(R.id.img_bg);
        img_head = (RoundedImageView) findViewById(R.id.img_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_day = (TextView) findViewById(R.id.tv_day);
        tv_hour = (TextView) findViewById(R.id.tv_hour);
        tv_minute = (TextView) findViewById(R.id.tv_minute);
        tv_second = (TextView) findViewById(R.id.tv_second);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_follow = (TextView) findViewById(R.id.tv_follow);
        tv_other = (TextView) findViewById(R.id.tv_other);
        btn_share = (ImageView) findViewById(R.id.btn_share);

        btn_share.setOnClickListener(v -> {
            // The shared mini-program path carries the current scene id and the invitation code
            // stored under "login_user". Before the first notice arrives, mSceneId is still the
            // value from the intent.
            String url = "pages/child/livePrevue/livePrevue?scene_id=" + mSceneId + "&invitation_code=" + SpUtil.getInstance().getStringValue("login_user");
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            Platform.ShareParams wechatShare = new Platform.ShareParams();
            wechatShare.setWxUserName("YOUR_MINI_PROGRAM_ID");
            wechatShare.setWxPath(url);
            wechatShare.setTitle(mLiveTitle);
            wechatShare.setText(mLiveTitle);
            wechatShare.setImageUrl(mLiveImg);
            wechatShare.setUrl("http://app.example");
            wechatShare.setShareType(11);
            wechat.share(wechatShare);
        });
    }

    /**
     * Pads to two digits for the clock display: 5 becomes "05" and 12 stays "12".
     */
    private String getTv(long u) {
        if (u >= 10)
            return u + "";
        else return "0" + u;
    }

    /**
     * 开始倒计时
     */
    final void startRun() {
        // If the whole countdown is zero there is nothing to count. Returning here also avoids
        // ticks that would immediately reach zero and trigger a reload.
        if (mDay==0&&mHour==0&&mMin==0&&mSecond==0){
            return;
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 1;
                timeHandler.sendMessage(message);
            }
        };
        // The first tick fires with no delay, so the display shows one second less at once. For
        // example, 5 remaining seconds shows 00:00:04 straight away, then one second less each
        // 1000 ms.
        mTimer.schedule(task, 0, 1000);
    }

    /**
     * 倒计时计算
     */
    private void computeTime() {
        // Borrows downward through the units. Example: 1 day 00:00:00 becomes 0 days 23:59:59.
        // Only if the day count drops below zero is everything set back to zero and the notice
        // reloaded.
        mSecond--;
        if (mSecond < 0) {
            mMin--;
            mSecond = 59;
            if (mMin < 0) {
                mMin = 59;
                mHour--;
                if (mHour < 0) {
                    mHour = 23;
                    mDay--;
                    if (mDay < 0) {
                        mDay = 0;
                        mHour = 0;
                        mMin = 0;
                        mSecond = 0;

                        initData();
                    }
                }
            }
        }
    }

    private void initData() {
        // Requests the notice for mSceneId. Nothing changes unless the response code is 0. Each
        // response replaces the click listeners set by the previous one.
        MainHttpUtil.getLiveNotice(mSceneId, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                if (code == 0) {
                    Gson gson = new Gson();
                    LiveNoticeBean bean = gson.fromJson(data, LiveNoticeBean.class);
                    ImgLoader.display(mContext, bean.scene_room_img, img_head);
                    ImgLoader.display(mContext, bean.scene_room_img, img_bg);
                    tv_name.setText(bean.scene_room_name);
                    tv_time.setText(bean.date_time);
                    mLiveTitle = bean.scene_room_name;
                    mLiveImg = bean.scene_room_img;
                    mRoomId = bean.room_number_id;
                    // The scene id is replaced by the one in the response, so later share, start,
                    // cancel and enter requests use the server's value.
                    mSceneId = bean.scene_id;
                    // The scene state selects the screen. 0 shows the countdown (with one set of
                    // buttons for the anchor and another for viewers), 1 lets the user enter the
                    // room, and 2 only offers to leave. Any other value leaves the views as they
                    // were.
                    if (bean.scene_state == 0) {
                        if (bean.user_type == 2) {//主播
                            tv_status.setText("直播未开始");
                            tv_follow.setText("开始直播");
                            tv_other.setText("取消直播预告");
                            // Countdown fields are always reset from the server's remaining time,
                            // but ticking only starts when that time is positive.
                            initTime(bean.is_time);
                            if (bean.is_time > 0) {
                                startRun();
                            }
                            tv_follow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!canClick()) {
                                        return;
                                    }
                                    startLive();
                                }
                            });

                            tv_other.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!canClick()) {
                                        return;
                                    }
                                    cancelLive();
                                }
                            });
                        } else {
                            tv_status.setText("敬请期待");
                            if (bean.is_follow == 0) {
                                tv_follow.setText("预约直播间");
                            } else {
                                tv_follow.setText("已预约直播间");
                            }
                            tv_other.setText("去其他直播间逛逛");
                            initTime(bean.is_time);
                            if (bean.is_time > 0) {
                                startRun();
                            }
                            tv_other.setOnClickListener(view -> finish());
                            tv_follow.setOnClickListener(view -> {
                                // Taps after a successful follow are ignored.
                                if (bean.is_follow == 0) {
                                    // The follow request uses the anchor's uid. Only a result of 1
                                    // marks the captured bean as followed and updates the label;
                                    // any other result leaves the button able to retry.
                                    CommonHttpUtil.setAttention(bean.uid, new CommonCallback<Integer>() {
                                        @Override
                                        public void callback(Integer result) {
                                            if (result == 1) {
                                                bean.is_follow = 1;
                                                tv_follow.setText("已预约直播间");
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    } else if (bean.scene_state == 1) {
                        tv_status.setText("正在直播");
                        tv_follow.setText("进入直播间");
                        tv_other.setText("去其他直播间逛逛");
                        tv_follow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                enterLiveRoom();
                            }
                        });
                        tv_other.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    } else if (bean.scene_state == 2) {
                        tv_status.setText("直播已结束");
                        tv_follow.setText("返回");
                        tv_other.setText("去其他直播间逛逛");
                        tv_follow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                        tv_other.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Treats times as seconds. Example: 90061 gives 1 day (86400), hour 3661 / 3600 = 1, minute 61
     * / 60 = 1 and second 1, which is 1 day 01:01:01. Java's remainder keeps the sign of a
     * negative input, so the checks below turn any non-positive part into 0.
     */
    final void initTime(long times) {
        long day = times / (24 * 60 * 60); // 天
        long hour = times % (24 * 60 * 60) / (60 * 60);
        long minute = times % (3600) / 60;
        long second = times % 60;
        if (day > 0) {
            mDay = day;
        } else mDay = 0;
        if (hour > 0) {
            mHour = hour;
        } else mHour = 0;
        if (minute > 0) {
            mMin = minute;
        } else mMin = 0;
        if (second > 0) {
            mSecond = second;
        } else mSecond = 0;
    }

    final void startLive() {
        progressDiglogUtils.showLoadDialog("请稍后...", false);
        // The anchor's stream address is fetched for the current room and scene. On code 0 the
        // "flow" value is passed to TCCameraAnchorActivity along with the title, cover and ids,
        // and this screen finishes. Any other code shows the server message and stays here.
        MainHttpUtil.getFlowAddress(mRoomId, mSceneId, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                progressDiglogUtils.dismiss();
                if (code == 0) {
                    JSONObject object = JSON.parseObject(data);
                    mFlowUrl = object.getString("flow");

                    Intent intent = new Intent(mContext, TCCameraAnchorActivity.class);
                    intent.putExtra("live_title", mLiveTitle);
                    intent.putExtra("cover_img", mLiveImg);
                    intent.putExtra("flow", mFlowUrl);
                    intent.putExtra("roomId", mRoomId);
                    intent.putExtra("sceneId", mSceneId);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                // A network failure only closes the loading dialog. This method shows no toast, so
                // the user can tap again.
                super.onError();
                progressDiglogUtils.dismiss();
            }
        });
    }

    final void cancelLive() {
        progressDiglogUtils.showLoadDialog("请稍后...", false);
        // Deletes the notice for the current scene. On success it confirms and closes the screen.
        // A server error shows the server's message, and a network failure shows a generic
        // connection message.
        MainHttpUtil.deletLiveNotice(mSceneId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                progressDiglogUtils.dismiss();
                if (code == 0) {
                    ToastUtil.show("取消成功");
                    finish();
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                super.onError();
                progressDiglogUtils.dismiss();
                ToastUtil.show("网络链接失败！");
            }
        });
    }

    /**
     * 进入直播间
     */
    final void enterLiveRoom() {
        progressDiglogUtils.showLoadDialog("请稍后...", false);
        // Asks the server to admit the user to the room. The response fields are mapped onto
        // TCAudienceActivity's extras: for example, the scene id goes in as pusher_id and the room
        // number id as group_id.
        MainHttpUtil.enterLiveRoom(mRoomId, mSceneId, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                progressDiglogUtils.dismiss();
                if (code == 0) {
                    Gson gson = new Gson();
                    EnterRoomBean bean = gson.fromJson(data, EnterRoomBean.class);

                    Intent intent = new Intent(mContext, TCAudienceActivity.class);
                    intent.putExtra("pusher_id", bean.scene_id);
                    intent.putExtra("pusher_name", bean.room_autograph);
                    intent.putExtra("pusher_avatar", bean.avatar);
                    intent.putExtra("heart_count", bean.praise_points);
                    intent.putExtra("member_count", bean.scene_number_count);
                    intent.putExtra("group_id", bean.room_number_id);
                    intent.putExtra("play_type", bean.type);
                    intent.putExtra("cover_pic", bean.scene_room_img);
                    intent.putExtra("room_title", bean.scene_room_name);
                    mContext.startActivity(intent);
                    finish();
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                super.onError();
                progressDiglogUtils.dismiss();
                ToastUtil.show("网络链接失败！");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so no messages reach timeHandler after the views are gone, and a
        // notice still on its way, whose countdown would schedule on the cancelled Timer.
        MainHttpUtil.cancel("getLiveNotice");
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }
}
