/*
 * Keeps one background-music player for the whole process. getInstance creates the instance on its
 * first call, keeping only the application context, and returns that same instance on every later
 * call. At most one MediaPlayer is held at a time: playBackgroundMusic releases the previous one
 * before creating the next, pause and resume act only on the current one, and end stops and
 * releases it.
 */
package com.pelbelia.main.game;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 背景音乐
 */
public class BackgroundMusic {

    private static BackgroundMusic sInstance;
    private Context mContext;
    private MediaPlayer mPlayer;

    private BackgroundMusic(Context context) {
        // Holding the application context keeps the long-lived instance from referencing whichever
        // Activity first asked for it.
        mContext = context.getApplicationContext();
    }

    public static BackgroundMusic getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BackgroundMusic(context);
        }
        return sInstance;
    }

    /**
     * 播放背景音乐，isLoop 是否循环
     */
    public void playBackgroundMusic(int resId, boolean isLoop) {
        // Releasing first means two calls in a row never leave two players sounding at once.
        end();
        mPlayer = MediaPlayer.create(mContext, resId);
        // MediaPlayer.create returns null when the resource cannot be prepared; mPlayer then stays
        // null and the other methods do nothing.
        if (mPlayer != null) {
            mPlayer.setLooping(isLoop);
            mPlayer.start();
        }
    }

    public void pauseBackgroundMusic() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public void resumeBackgroundMusic() {
        if (mPlayer != null && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    public void end() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            // Nulling the field turns later pause, resume or end calls into no-ops instead of
            // calls on a released player.
            mPlayer = null;
        }
    }
}
