/*
 * A LinearLayout holding one button that opens the system picker for audio content, using request
 * code 1 from the hosting Activity. That Activity has to pass the chosen Uri to
 * processActivityResult, which plays it through the LiveRoom given to setPusher. A Uri that is not
 * a file Uri is copied to a cache file first. Every call here does nothing until a pusher has been
 * set.
 */
package com.pelbelia.main.live.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelbelia.main.live.liveroom.LiveRoom;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 背景音乐：选一首本地音乐在推流中播放（选择结果经 Activity 的 onActivityResult 请求码 1 回来）
 */
public class TCAudioControl extends LinearLayout {

    private LiveRoom mPusher;

    public TCAudioControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        Button button = new Button(context);
        button.setText("选择背景音乐");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context must be an Activity, since the picker result has to come back
                // through its onActivityResult.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("audio/*");
                ((Activity) getContext()).startActivityForResult(intent, 1);
            }
        });
        addView(button);
    }

    public void setPusher(LiveRoom pusher) {
        mPusher = pusher;
    }

    public void processActivityResult(Uri uri) {
        // A null pusher or a null Uri, for example from a cancelled pick, is ignored.
        if (mPusher != null && uri != null) {
            // A file Uri is played from its path directly. Any other scheme, such as content, is
            // copied first.
            mPusher.playBGM("file".equals(uri.getScheme()) ? uri.getPath() : copyToFile(uri));
        }
    }

    /**
     * The player takes a file path, so a song that the picker hands over as content is copied
     * into the cache first.
     */
    private String copyToFile(Uri uri) {
        // The copy always uses the same name, so each pick overwrites the previous one.
        File file = new File(getContext().getCacheDir(), "bgm");
        try {
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int len;
            // Copies the stream in 4096-byte chunks until read returns -1 at the end.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the player is given the Uri string instead of a file path.
            return uri.toString();
        }
        return file.getPath();
    }

    public void stopBGM() {
        if (mPusher != null) {
            mPusher.stopBGM();
        }
    }

    /**
     * Teardown only stops the background music; the pusher reference is kept.
     */
    public void unInit() {
        stopBGM();
    }
}
