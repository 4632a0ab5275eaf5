/*
 * Shows a camera preview at medium quality and toggles recording with one button. A tap while idle
 * starts recording, and only a successful start switches the flag and the button text. A tap while
 * recording asks the recorder to stop, and the outcome arrives in onRecordComplete. That method
 * resets the button and then either shows the error text or posts the video path in a
 * VideoPublishEvent on the default EventBus and closes. onDestroy detaches the listener and stops
 * the preview.
 */
package com.pelbelia.video.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.video.R;
import com.pelbelia.video.event.VideoPublishEvent;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCRecord;

import org.greenrobot.eventbus.EventBus;

/**
 * 录制视频：相机预览，点一下开始录，再点一下停止，录好的视频交给发布
 */
public class VideoRecordActivity extends AbsActivity implements TXRecordCommon.ITXVideoRecordListener {

    private TXUGCRecord mRecorder;
    private TextView mBtnRecord;
    private boolean mRecording;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_record;
    }

    @Override
    protected void main() {
        TXCloudVideoView preview = findViewById(R.id.video_view);
        mBtnRecord = findViewById(R.id.btn_record);
        mRecorder = TXUGCRecord.getInstance(getApplicationContext());
        mRecorder.setVideoRecordListener(this);
        TXRecordCommon.TXUGCSimpleConfig config = new TXRecordCommon.TXUGCSimpleConfig();
        config.videoQuality = TXRecordCommon.VIDEO_QUALITY_MEDIUM;
        mRecorder.startCameraSimplePreview(config, preview);
        mBtnRecord.setOnClickListener(v -> {
            // mRecording stays true after stopRecord until onRecordComplete arrives, so a tap in
            // between calls stopRecord again instead of starting a new take.
            if (mRecording) {
                mRecorder.stopRecord();
            } else if (mRecorder.startRecord() == TXRecordCommon.START_RECORD_OK) {
                mRecording = true;
                mBtnRecord.setText(R.string.video_record_stop);
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
    }

    @Override
    public void onRecordEvent(int event, Bundle bundle) {
    }

    @Override
    public void onRecordProgress(long milliSecond) {
    }

    @Override
    public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
        mRecording = false;
        mBtnRecord.setText(R.string.video_record);
        // A negative retCode means the take failed; the button was already reset above, so
        // recording can be tried again.
        if (result.retCode < 0) {
            ToastUtil.show(result.descMsg);
            return;
        }
        VideoPublishEvent event = new VideoPublishEvent();
        event.setVideoPath(result.videoPath);
        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The null check covers destruction before main has assigned the recorder. The listener is
        // cleared first so no further record callbacks reach this activity.
        if (mRecorder != null) {
            mRecorder.setVideoRecordListener(null);
            mRecorder.stopCameraPreview();
        }
        super.onDestroy();
    }
}
