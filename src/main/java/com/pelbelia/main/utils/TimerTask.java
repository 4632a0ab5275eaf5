/*
 * Runs a callback a set number of times on the main thread. start creates a single-thread executor
 * that posts a message to a main-looper Handler every delay milliseconds. The Handler calls the
 * listener and counts down the remaining calls, and once the count is 0 it shuts the executor down
 * on the next tick. setOnTime must come before start, because start does nothing without a
 * listener, and each start first stops any earlier run.
 */
package com.pelbelia.main.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TimerTask {

    private OnTimeListener mOnTimeListener;
    private ScheduledExecutorService mScheduledExecutorService;
    private MainHandler mHandler;

    public static TimerTask create() {
        return new TimerTask();
    }

    public boolean ifDone(){
       // True when the timer was never started or has been stopped, or when the countdown has
       // reached zero; a negative count never finishes.
       return mHandler == null || mHandler.mTime == 0;
    }

    public void start(int delay) {
        start(delay, 1, null);
    }

    public void start(int delay, int time) {
        start(delay, time, null);
    }

    /**
     * @param delay 延迟多少毫秒后再启动，也是每次回调的间隔
     * @param obj   回调时传回的对象
     */
    public void start(int delay, Object obj) {
        start(delay, 1, obj);
    }

    /**
     * @param delay 延迟多少毫秒后再启动，也是每次回调的间隔
     * @param time  回调多少次，负数为不限次数
     * @param obj   回调时传回的对象
     */
    public void start(final int delay, int time, Object obj) {
        if (mOnTimeListener == null) {
            return;
        }
        int tempDelay;
        // A delay of 0 or less becomes 1 ms, because scheduleWithFixedDelay rejects a non-positive
        // delay.
        if (delay <= 0) {
            tempDelay = 1;
        } else {
            tempDelay = delay;
        }
        // stop zeroes the old handler's count, so messages still queued from the earlier run reach
        // no listener.
        stop();
        mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        mHandler = new MainHandler();
        mHandler.mScheduledExecutorService = mScheduledExecutorService;
        mHandler.mOnTimeListener = mOnTimeListener;
        // For example, time 3 gives three onTime calls, and the fourth tick shuts the executor
        // down.
        mHandler.mTime = time;
        mScheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // obj is passed unchanged to every onTime call.
                mHandler.sendMessage(mHandler.obtainMessage(0,obj));
            }
        }, tempDelay, tempDelay, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        if (mHandler != null) {
            // Zeroing the count before dropping the handler makes messages already queued skip the
            // listener.
            mHandler.mTime = 0;
            mHandler = null;
        }
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdown();
            mScheduledExecutorService = null;
        }
    }

    public TimerTask setOnTime(OnTimeListener onTimeListener) {
        mOnTimeListener = onTimeListener;
        return this;
    }

    public interface OnTimeListener {
        void onTime(Object obj);
    }

    private static class MainHandler extends Handler {

        OnTimeListener mOnTimeListener;
        ScheduledExecutorService mScheduledExecutorService;
        int mTime;

        public MainHandler() {
            super(Looper.getMainLooper());
            mTime = 0;
        }

        @Override
        public void handleMessage(Message msg) {
            // A count of 0 means the run is finished; negative counts are never decremented, so
            // they keep going until stop is called.
            if (mTime != 0) {
                if (mTime > 0) {
                    mTime--;
                }
                mOnTimeListener.onTime(msg.obj);
            } else {
                mScheduledExecutorService.shutdown();
            }
        }
    }

}
