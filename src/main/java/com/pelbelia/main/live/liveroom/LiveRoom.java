/*
 * Drives the anchor side of a live room through one TXLivePusher and its TXLivePushConfig: camera
 * preview, stream pushing, beauty and background music calls go straight to the pusher. Room
 * messages arrive as JSON text through mReceiver once enterRoom has registered it with
 * RoomMessages, and each one is routed by its cmd to the LiveRoomListener given to setListener.
 * Replies to join requests go the other way, as a JSON message sent through the pusher. exitRoom
 * leaves the room id stored by enterRoom, so enterRoom must run first.
 */
package com.pelbelia.main.live.liveroom;

import android.content.Context;

import com.pelbelia.main.live.liveroom.roomutil.commondef.AnchorInfo;
import com.pelbelia.main.live.msg.TCSimpleUserInfo;
import com.pelbelia.server.RoomMessages;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主播端直播间：摄像头预览、推流、背景音乐，直播间消息交给 listener
 */
public class LiveRoom {

    /**
     * 直播间消息：连麦请求、连麦主播进出、观众进出、点赞
     */
    public interface LiveRoomListener {
        void onRequestJoinAnchor(AnchorInfo anchorInfo, String reason);

        void onAnchorEnter(AnchorInfo anchorInfo);

        void onAnchorExit(AnchorInfo anchorInfo);

        void onMemberEnter(TCSimpleUserInfo userInfo);

        void onMemberExit(TCSimpleUserInfo userInfo);

        void onPraise(TCSimpleUserInfo userInfo);
    }

    private TXLivePusher mPusher;
    private TXLivePushConfig mConfig;
    /**
     * True only between a startPush that returned 0 and the next stopPush.
     */
    private boolean mIsPushing;
    /**
     * Stored by enterRoom so exitRoom unregisters from the same room.
     */
    private String mRoomId;
    private LiveRoomListener mListener;

    /**
     * 消息是 JSON：cmd（requestJoinAnchor、anchorEnter、anchorExit、memberEnter、memberExit、praise）、
     * userID、userName、reason
     */
    private RoomMessages.Receiver mReceiver = new RoomMessages.Receiver() {
        @Override
        public void onMessage(String message) {
            // Messages that arrive while no listener is set are dropped without being parsed.
            if (mListener == null) {
                return;
            }
            try {
                JSONObject json = new JSONObject(message);
                String cmd = json.optString("cmd");
                // optString gives an empty string for a missing key, so an AnchorInfo is always
                // built, even from a message that lacks userID or userName.
                AnchorInfo anchorInfo = new AnchorInfo();
                anchorInfo.userID = json.optString("userID");
                anchorInfo.userName = json.optString("userName");
                // A missing or unknown cmd matches no branch, and the message is ignored.
                if ("requestJoinAnchor".equals(cmd)) {
                    mListener.onRequestJoinAnchor(anchorInfo, json.optString("reason"));
                } else if ("anchorEnter".equals(cmd)) {
                    mListener.onAnchorEnter(anchorInfo);
                } else if ("anchorExit".equals(cmd)) {
                    mListener.onAnchorExit(anchorInfo);
                } else if ("memberEnter".equals(cmd)) {
                    // Member and praise commands pass a new TCSimpleUserInfo rather than the
                    // AnchorInfo built above.
                    mListener.onMemberEnter(new TCSimpleUserInfo());
                } else if ("memberExit".equals(cmd)) {
                    mListener.onMemberExit(new TCSimpleUserInfo());
                } else if ("praise".equals(cmd)) {
                    mListener.onPraise(new TCSimpleUserInfo());
                }
            } catch (JSONException e) {
                // Text that is not valid JSON is only logged, and the listener gets no call.
                e.printStackTrace();
            }
        }
    };

    public LiveRoom(Context context) {
        mPusher = new TXLivePusher(context);
        mConfig = new TXLivePushConfig();
        // mConfig is kept as a field so startLocalPreview can change it and apply it again.
        mPusher.setConfig(mConfig);
    }

    public void setListener(LiveRoomListener listener) {
        mListener = listener;
    }

    /**
     * 进入直播间，收它的消息
     */
    public void enterRoom(String roomId) {
        mRoomId = roomId;
        RoomMessages.join(roomId, mReceiver);
    }

    public void exitRoom() {
        RoomMessages.leave(mRoomId, mReceiver);
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        // The camera choice is written into the shared config and reapplied before the preview
        // starts, so it takes effect for this preview.
        mConfig.setFrontCamera(frontCamera);
        mPusher.setConfig(mConfig);
        mPusher.startCameraPreview(view);
    }

    public void stopLocalPreview() {
        mPusher.stopCameraPreview(true);
    }

    /**
     * @return 0 推流开始，其它为错误码
     */
    public int startPush(String url) {
        int ret = mPusher.startPusher(url);
        // Any nonzero code leaves mIsPushing false, so a later stopPush makes no stopPusher call
        // for a push that never started.
        mIsPushing = ret == 0;
        return ret;
    }

    public void stopPush() {
        if (mIsPushing) {
            mPusher.stopPusher();
            mIsPushing = false;
        }
    }

    public boolean getIsPushing() {
        return mIsPushing;
    }

    public void switchCamera() {
        mPusher.switchCamera();
    }

    public TXBeautyManager getBeautyManager() {
        return mPusher.getBeautyManager();
    }

    public boolean playBGM(String path) {
        return mPusher.playBGM(path);
    }

    public boolean stopBGM() {
        return mPusher.stopBGM();
    }

    public void setBGMVolume(float volume) {
        mPusher.setBGMVolume(volume);
    }

    /**
     * 连麦请求的答复随推流消息发给请求者
     */
    public void responseJoinAnchor(String userID, boolean agree, String reason) {
        // The message carries cmd linkmic, the target userID, result accept or reject, and the
        // reason.
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "linkmic");
            json.put("userID", userID);
            json.put("result", agree ? "accept" : "reject");
            json.put("reason", reason);
        } catch (JSONException e) {
            // If a put fails, the error is only logged, and the keys already added are still sent.
            e.printStackTrace();
        }
        mPusher.sendMessageEx(json.toString().getBytes());
    }

    /**
     * 本直播间不拉连麦者的画面，没有要停的远端画面
     */
    public void stopRemoteView(AnchorInfo anchorInfo) {
    }
}
