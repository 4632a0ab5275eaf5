/*
 * Camera anchor screen built on TCBaseAnchorActivity. It lays out the preview, a broadcast timer,
 * a blinking record dot, audio effects and a beauty panel. It then starts local preview with
 * default beauty values before handing off to the base publish step. mPusherList tracks co-hosting
 * anchors, deduplicated by case-insensitive userID. Join requests are auto-declined once it holds
 * three or more entries, and an exit removes the entry and stops that anchor's remote view. Clicks
 * for camera, beauty, close, audio and shopping are handled here, and any other id falls through
 * to the base class.
 */
package com.pelbelia.main.live;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.liteav.demo.beauty.BeautyPanel;
import com.tencent.liteav.demo.beauty.BeautyParams;
import com.tencent.liteav.demo.videoediter.common.utils.TCUtils;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.live.liveroom.roomutil.commondef.AnchorInfo;
import com.pelbelia.main.live.msg.TCSimpleUserInfo;
import com.pelbelia.main.live.music.TCAudioControl;
import com.pelbelia.main.live.shopping.dialog.AnchorLiveGoodsDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 视频推流主界面
 */
public class TCCameraAnchorActivity extends TCBaseAnchorActivity {
    private static final String TAG = TCCameraAnchorActivity.class.getSimpleName();

    private TXCloudVideoView mTXCloudVideoView;     //预览view
    private TextView mBroadcastTime;
    private ImageView mRecordBall;
    private TCAudioControl mAudioCtrl;
    private LinearLayout mAudioPluginLayout;
    private BeautyPanel mBeautyControl;
    private RoundedImageView mHeadIcon;
    private boolean mShowLog = false;
    private ObjectAnimator mObjAnim;
    private boolean mFlashOn = false;
    private List<AnchorInfo> mPusherList;           //当前图像集
    private ImageView img_beauty;
    private TextView tv_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to views inflated afterwards.
        setTheme(R.style.BeautyTheme);
        super.onCreate(savedInstanceState);
        mPusherList = new ArrayList<>();
        // mBeautyControl is assigned in initView, so it must already exist when super.onCreate
        // returns. The kit wraps mLiveRoom so that panel changes reach the room.
        LiveRoomBeautyKit beautyKit = new LiveRoomBeautyKit(mLiveRoom);
        mBeautyControl.setProxy(beautyKit);
    }

    @Override
    protected void initView() {
        // The layout is inflated first so that view lookups, here and in super.initView, find
        // their views.
        setContentView(R.layout.activity_live_plug_flow);
        super.initView();

        mTXCloudVideoView = (TXCloudVideoView) findViewById(R.id.anchor_video_view);
        mTXCloudVideoView.setLogMargin(10, 10, 45, 55);

        mBroadcastTime = (TextView)findViewById(R.id.anchor_tv_broadcasting_time);
        // The timer shows zero until onBroadcasterTimeUpdate replaces it.
        mBroadcastTime.setText(String.format(Locale.US, "%s", "00:00:00"));

        mRecordBall = (ImageView)findViewById(R.id.anchor_iv_record_ball);
        mHeadIcon = (RoundedImageView) findViewById(R.id.anchor_iv_head_icon);

        showHeadIcon(mHeadIcon, CommonAppConfig.getInstance().getUserBean().getAvatar());

        tv_name = (TextView) findViewById(R.id.tv_name);

        tv_name.setText(CommonAppConfig.getInstance().getUserBean().getUserNiceName());

        mAudioCtrl = (TCAudioControl)findViewById(R.id.anchor_audio_control);
        mAudioPluginLayout = (LinearLayout)findViewById(R.id.anchor_ll_audio_plugin);
        img_beauty = (ImageView) findViewById(R.id.img_beauty);

        mBeautyControl = (BeautyPanel)findViewById(R.id.beauty_panel);
    }

    /**
     * Receives the avatar value passed from initView, not a user id, and hands it to ImgLoader.
     */
    private void showHeadIcon(RoundedImageView view, String uid) {
        ImgLoader.display(this, uid, view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the handler also drops any pending join-request dialog and its 10-second
        // auto-dismiss.
        stopRecordAnimation();
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
    }

    //开始推流
    @Override
    protected void startPublish() {
        // The audio control is bound to the room before preview starts, so effects and background
        // music act on this pusher.
        mAudioCtrl.setPusher(mLiveRoom);
        mTXCloudVideoView.setVisibility(View.VISIBLE);
        mLiveRoom.startLocalPreview(true, mTXCloudVideoView);

        // A fresh BeautyParams holds the defaults, so each publish starts from those values and
        // not from earlier panel changes.
        BeautyParams params    = new BeautyParams();
        mLiveRoom.getBeautyManager().setBeautyStyle(params.mBeautyStyle);
        mLiveRoom.getBeautyManager().setBeautyLevel(params.mBeautyLevel);
        mLiveRoom.getBeautyManager().setWhitenessLevel(params.mWhiteLevel);
        mLiveRoom.getBeautyManager().setRuddyLevel(params.mRuddyLevel);
        mLiveRoom.getBeautyManager().setFaceSlimLevel(params.mFaceSlimLevel);
        mLiveRoom.getBeautyManager().setEyeScaleLevel(params.mBigEyeLevel);


        //判断是否有录音权限
        if (TCUtils.checkRecordPermission(this)) {
            super.startPublish();
        }
    }


    @Override
    protected void stopPublish() {
        super.stopPublish();
        // The audio control is released and nulled, and dispatchTouchEvent and onActivityResult
        // check for null afterwards.
        if (mAudioCtrl != null) {
            mAudioCtrl.unInit();
            mAudioCtrl.setPusher(null);
            mAudioCtrl = null;
        }
    }

    @Override
    protected void onCreateRoomSuccess() {
        super.onCreateRoomSuccess();
        // The record dot starts blinking only after room creation succeeds.
        startRecordAnimation();
    }

    //加入直播间
    @Override
    public void onAnchorEnter(AnchorInfo anchorInfo) {
        if (anchorInfo == null) return;
        if (anchorInfo.userID == null) return;
        if (mPusherList == null) return;
        boolean bFound = false;

        for (AnchorInfo theAnchor : mPusherList) {
            // The match ignores case, so userIDs "Abc" and "abc" count as one anchor and the
            // second is not added.
            if (anchorInfo.userID.equalsIgnoreCase(theAnchor.userID)) {
                bFound = true;
                break;
            }
        }
        if (!bFound) {
            mPusherList.add(anchorInfo);
        }
    }

    //退出直播间
    @Override
    public void onAnchorExit(AnchorInfo anchorInfo) {
        onDoAnchorExit(anchorInfo);
    }

    /**
     * Removes only the first matching entry. stopRemoteView is called even if no entry matched.
     */
    private void onDoAnchorExit(AnchorInfo anchorInfo) {
        if (mPusherList != null) {
            Iterator<AnchorInfo> iterator = mPusherList.iterator();
            while (iterator.hasNext()) {
                AnchorInfo theAnchor = iterator.next();
                if (anchorInfo.userID.equalsIgnoreCase(theAnchor.userID)) {
                    iterator.remove();
                    break;
                }
            }
        }

        mLiveRoom.stopRemoteView(anchorInfo);
    }

    /**
     * 请求连麦
     */
    @Override
    public void onRequestJoinAnchor(final AnchorInfo pusherInfo, String reason) {
        // The dialog is prepared here but created and shown inside the main-handler post below.
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this)
                        .setCancelable(true)
                        .setTitle("提示")
                        .setMessage(pusherInfo.userName + "向您发起连麦请求")
                        .setPositiveButton("接受", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                mLiveRoom.responseJoinAnchor(pusherInfo.userID, true, "");
                                dialog.dismiss();
                            }
                        }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                mLiveRoom.responseJoinAnchor(pusherInfo.userID, false, "主播拒绝了您的连麦请求");
                                dialog.dismiss();
                            }
                        });

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                //自定义规则，超过连麦人数，拒绝连麦请求
                if (mPusherList.size() >= 3) {
                    mLiveRoom.responseJoinAnchor(pusherInfo.userID, false, "主播端连麦人数超过最大限制");
                    return;
                }
                AlertDialog dialog = builder.create();
                // Neither back nor outside taps close it, so only the two buttons or the timeout
                // below end it.
                dialog.setCancelable(false);
                //不允许点击边框取消
                //点击边框不会触发取消事件！包括返回键！
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

                // After 10000 ms the dialog is dismissed without sending any response to the
                // requester.
                mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 10000);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent){
        // A touch whose raw Y lies above the audio control's top hides the control. The event is
        // still dispatched normally.
        if (mAudioCtrl != null && mAudioCtrl.getVisibility() != View.GONE) {
            if (motionEvent.getRawY() < mAudioCtrl.getTop()) {
                mAudioCtrl.setVisibility(View.GONE);
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 equals Activity.RESULT_OK. Request code 1 delivers a picked music Uri to the audio
        // control.
        if (resultCode == -1) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        Uri uri = data.getData();
                        if (mAudioCtrl != null) {
                            mAudioCtrl.processActivityResult(uri);
                        } else {
                            Log.e(TAG, "NULL Pointer! Get Music Failed");
                        }
                    } else {
                        Log.e(TAG, "null data");
                    }
                    break;
            }
        }
    }

    /**
     * 开始录制动画
     */
    private void startRecordAnimation() {
        // Alpha goes 1 to 0 to 1 over 1000 ms and repeats until stopRecordAnimation cancels it.
        mObjAnim = ObjectAnimator.ofFloat(mRecordBall, "alpha", 1f, 0f, 1f);
        mObjAnim.setDuration(1000);
        mObjAnim.setRepeatCount(ObjectAnimator.INFINITE);
        mObjAnim.start();
    }

    /**
     * 停止录制动画
     */
    private void stopRecordAnimation() {
        if (mObjAnim != null) {
            mObjAnim.cancel();
        }
    }

    @Override
    protected void onBroadcasterTimeUpdate(long time) {
        super.onBroadcasterTimeUpdate(time);

        // The time text is left unchanged while the swipe controller is moving.
        if (!mTCSwipeAnimationController.isMoving()) {
            mBroadcastTime.setText(TCUtils.formattedTime(time));
        }
    }

    /**
     * 各种点击
     */
    public void onClick(View v) {

        //切换摄像头
        if (v.getId() == R.id.rl_camera) {
            //切换摄像头
            if (mLiveRoom != null) {
                mLiveRoom.switchCamera();
            }
            //美颜
        } else if (v.getId() == R.id.rl_beauty) {
            // Hiding the panel restores the start button only while not pushing. Showing the panel
            // always hides the start button.
            if (mBeautyControl.isShown()) {
                img_beauty.setSelected(false);
                mBeautyControl.setVisibility(View.GONE);
                if (!mLiveRoom.getIsPushing()) {
                    tv_start.setVisibility(View.VISIBLE);
                }
            } else {
                img_beauty.setSelected(true);
                mBeautyControl.setVisibility(View.VISIBLE);
                tv_start.setVisibility(View.GONE);
            }

            //关闭
        } else if (v.getId() == R.id.rl_close) {
            showExitInfoDialog("当前正在直播，是否退出直播？", false);
            // 音效
        } else if (v.getId() == R.id.btn_audio_effect) {
            mAudioCtrl.setVisibility(mAudioCtrl.getVisibility() != View.VISIBLE? View.VISIBLE : View.GONE);
        } else if(v.getId() == R.id.btn_audio_close){
            // Stops background music and hides both the plugin bar and the control.
            mAudioCtrl.stopBGM();
            mAudioPluginLayout.setVisibility(View.GONE);
            mAudioCtrl.setVisibility(View.GONE);
            //直播购物
        } else if (v.getId() == R.id.ll_shop) {
            showGoodsDialog();
        }else {
            super.onClick(v);
        }
    }

    @Override
    protected void showErrorAndQuit(int errorCode, String errorMsg) {
        // The animation is stopped before the base class handles the error and quits.
        stopRecordAnimation();
        super.showErrorAndQuit(errorCode, errorMsg);
    }


    @Override
    protected void handleMemberJoinMsg(TCSimpleUserInfo userInfo) {
        super.handleMemberJoinMsg(userInfo);
    }

    @Override
    protected void handleMemberQuitMsg(TCSimpleUserInfo userInfo) {
        super.handleMemberQuitMsg(userInfo);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            boolean bPermissionOK = true;
            // An empty grantResults leaves bPermissionOK true, so startPublish still runs.
            for (int ret : grantResults) {
                if (ret != PackageManager.PERMISSION_GRANTED) {
                    bPermissionOK = false;
                    break;
                }
            }

            if (bPermissionOK) {
                startPublish();
            } else {
                showErrorAndQuit(-1314, "获取权限失败");
            }
        }
    }

    //---------------------------直播购物------------------------//
    private AnchorLiveGoodsDialog.Builder goodsBuilder;
    private AnchorLiveGoodsDialog liveGoodsDialog;
    private void showGoodsDialog() {
        // Each tap creates a new builder and dialog from mSceneId and userRoomId, replacing the
        // previous references.
        goodsBuilder = new AnchorLiveGoodsDialog.Builder(this,mSceneId,userRoomId);
        liveGoodsDialog = goodsBuilder.create();
        liveGoodsDialog.setCancelable(true);
        liveGoodsDialog.show();
    }

}
