package com.pelbelia.main.live.liveroom;

import android.content.Context;

import com.pelbelia.main.live.liveroom.roomutil.commondef.AnchorInfo;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主播端直播间：摄像头预览、推流、背景音乐
 */
public class LiveRoom {

    private TXLivePusher mPusher;
    private TXLivePushConfig mConfig;
    private boolean mIsPushing;

    public LiveRoom(Context context) {
        mPusher = new TXLivePusher(context);
        mConfig = new TXLivePushConfig();
        mPusher.setConfig(mConfig);
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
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
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "linkmic");
            json.put("userID", userID);
            json.put("result", agree ? "accept" : "reject");
            json.put("reason", reason);
        } catch (JSONException e) {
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
