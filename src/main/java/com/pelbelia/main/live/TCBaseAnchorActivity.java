/*
 * Base screen for an anchor's broadcast. onCreate reads the extras and creates a LiveRoom whose
 * listener forwards anchor callbacks to overridable hooks and member and praise messages to
 * counters. It then enters the room, builds the views and shows the start button. Pushing begins
 * only when onClick sees tv_start and startPush succeeds, and onCreateRoomSuccess then starts a
 * one-second timer. Leaving goes through showExitInfoDialog, which stops publishing and, if
 * anything was pushed, opens LiveEndActivity with the elapsed time, total joins and likes.
 */
package com.pelbelia.main.live;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelbelia.main.R;
import com.pelbelia.main.live.liveroom.LiveRoom;
import com.pelbelia.main.live.liveroom.roomutil.commondef.AnchorInfo;
import com.pelbelia.main.live.msg.TCSimpleUserInfo;
import com.tencent.liteav.demo.videoediter.common.utils.TCUtils;

/**
 * 主播推流基类：extras live_title、cover_img、flow（推流地址）、roomId、sceneId。
 * 预览就绪后点“开始直播”推流并计时，退出时结束推流并打开直播结束页。
 */
public abstract class TCBaseAnchorActivity extends AppCompatActivity {

    protected LiveRoom mLiveRoom;
    protected Handler mMainHandler;
    protected String mSceneId;
    protected String userRoomId;
    protected TCSwipeAnimationController mTCSwipeAnimationController;
    protected TextView tv_start;

    private String mCoverImg;
    private String mPushUrl;
    /**
     * Seconds broadcast so far, counted by mTimer. It stays 0 until the first tick, one second
     * after pushing starts.
     */
    private long mSecond;
    /**
     * The total counts every join, including repeat visits. The current count drops on each exit
     * but never below 0.
     */
    private long mTotalMemberCount;
    private long mCurrentMemberCount;
    private long mHeartCount;

    /**
     * Reposts itself every second on mMainHandler, adding one to mSecond on each run. Only
     * removeCallbacks in stopPublish ends the chain.
     */
    private Runnable mTimer = new Runnable() {
        @Override
        public void run() {
            mSecond++;
            onBroadcasterTimeUpdate(mSecond);
            mMainHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mCoverImg = intent.getStringExtra("cover_img");
        mPushUrl = intent.getStringExtra("flow");
        userRoomId = intent.getStringExtra("roomId");
        mSceneId = intent.getStringExtra("sceneId");
        mMainHandler = new Handler();
        mLiveRoom = new LiveRoom(this);
        mLiveRoom.setListener(new LiveRoom.LiveRoomListener() {
            @Override
            public void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason) {
                TCBaseAnchorActivity.this.onRequestJoinAnchor(anchorInfo, reason);
            }

            @Override
            public void onAnchorEnter(AnchorInfo anchorInfo) {
                TCBaseAnchorActivity.this.onAnchorEnter(anchorInfo);
            }

            @Override
            public void onAnchorExit(AnchorInfo anchorInfo) {
                TCBaseAnchorActivity.this.onAnchorExit(anchorInfo);
            }

            @Override
            public void onMemberEnter(TCSimpleUserInfo userInfo) {
                handleMemberJoinMsg(userInfo);
            }

            @Override
            public void onMemberExit(TCSimpleUserInfo userInfo) {
                handleMemberQuitMsg(userInfo);
            }

            @Override
            public void onPraise(TCSimpleUserInfo userInfo) {
                handlePraiseMsg(userInfo);
            }
        });
        mLiveRoom.enterRoom(userRoomId);
        initView();
        // startPublish only reveals the start button; the actual push waits for the tap in
        // onClick.
        startPublish();
    }

    protected void initView() {
        tv_start = findViewById(R.id.tv_start);
        ((TextView) findViewById(R.id.tv_live_title)).setText(getIntent().getStringExtra("live_title"));
        mTCSwipeAnimationController = new TCSwipeAnimationController(findViewById(R.id.rl_controllLayer));
    }

    /**
     * 预览已开，等主播点“开始直播”
     */
    protected void startPublish() {
        tv_start.setVisibility(View.VISIBLE);
    }

    protected void stopPublish() {
        mMainHandler.removeCallbacks(mTimer);
        mLiveRoom.stopPush();
        mLiveRoom.stopLocalPreview();
    }

    protected void onCreateRoomSuccess() {
        mSecond = 0;
        mMainHandler.postDelayed(mTimer, 1000);
    }

    protected void onBroadcasterTimeUpdate(long time) {
    }

    public void onClick(View v) {
        if (v.getId() == R.id.tv_start) {
            // Any non-zero return is a failure. Publishing stops and a non-cancellable dialog
            // shows the code, e.g. "推流失败[-1]" for -1.
            int ret = mLiveRoom.startPush(mPushUrl);
            if (ret != 0) {
                showErrorAndQuit(ret, "推流失败");
                return;
            }
            tv_start.setVisibility(View.GONE);
            // Hiding the button first means a second tap cannot push again or restart the timer.
            onCreateRoomSuccess();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches the swipe controller before normal dispatch, so the controls layer
        // can slide even when a child view handles the touch.
        mTCSwipeAnimationController.processEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void onAnchorEnter(AnchorInfo anchorInfo) {
    }

    public void onAnchorExit(AnchorInfo anchorInfo) {
    }

    public void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason) {
    }

    protected void handleMemberJoinMsg(TCSimpleUserInfo userInfo) {
        mTotalMemberCount++;
        mCurrentMemberCount++;
    }

    protected void handleMemberQuitMsg(TCSimpleUserInfo userInfo) {
        if (mCurrentMemberCount > 0) {
            mCurrentMemberCount--;
        }
    }

    protected void handlePraiseMsg(TCSimpleUserInfo userInfo) {
        mHeartCount++;
    }

    protected void showErrorAndQuit(int errorCode, String errorMsg) {
        stopPublish();
        // An error dialog is not cancellable and has no cancel button, so confirming, which closes
        // the screen, is the only way out.
        showExitInfoDialog(errorMsg + "[" + errorCode + "]", true);
    }

    /**
     * 确认后结束推流；推过流的打开直播结束页
     */
    protected void showExitInfoDialog(String msg, boolean isError) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setCancelable(!isError)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // This is read before stopPublish ends the push. mSecond > 0 also counts a
                        // push that had already stopped, e.g. after an error, as long as the timer
                        // ticked once.
                        boolean pushed = mLiveRoom.getIsPushing() || mSecond > 0;
                        stopPublish();
                        if (pushed) {
                            Intent intent = new Intent(TCBaseAnchorActivity.this, LiveEndActivity.class);
                            intent.putExtra("time", TCUtils.formattedTime(mSecond));
                            // lookNum is the running total of joins, not the viewers still
                            // present.
                            intent.putExtra("lookNum", String.valueOf(mTotalMemberCount));
                            intent.putExtra("zanNum", String.valueOf(mHeartCount));
                            intent.putExtra("img", mCoverImg);
                            intent.putExtra("sceneId", mSceneId);
                            startActivity(intent);
                        }
                        finish();
                    }
                });
        if (!isError) {
            builder.setNegativeButton("取消", null);
        }
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer and push even when the screen is destroyed without going through the
        // dialog.
        mLiveRoom.exitRoom();
        stopPublish();
    }
}
