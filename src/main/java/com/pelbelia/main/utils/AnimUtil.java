/*
 * Wraps one ValueAnimator that runs a float from start to end, and forwards each frame's value and
 * the end event to at most one listener of each kind. setValueAnimator must run before
 * startAnimator, which otherwise does nothing. Listeners may be set before or after, since each is
 * read when its event fires.
 */
package com.pelbelia.main.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * 数值动画：回调每一帧的值和结束
 */
public class AnimUtil {

    private ValueAnimator mValueAnimator;
    private UpdateListener mUpdateListener;
    private EndListener mEndListener;

    public void setValueAnimator(float start, float end, long duration) {
        mValueAnimator = ValueAnimator.ofFloat(start, end);
        mValueAnimator.setDuration(duration);
        mValueAnimator.addUpdateListener(animation -> {
            if (mUpdateListener != null) {
                // The animated value is a Float because the animator was built with ofFloat.
                mUpdateListener.progress((Float) animation.getAnimatedValue());
            }
        });
        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mEndListener != null) {
                    mEndListener.onEndListener(animation);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener rather than adding another.
     */
    public void addUpdateListener(UpdateListener updateListener) {
        mUpdateListener = updateListener;
    }

    /**
     * Replaces any earlier end listener as well.
     */
    public void addEndListner(EndListener endListener) {
        mEndListener = endListener;
    }

    public void startAnimator() {
        if (mValueAnimator != null) {
            mValueAnimator.start();
        }
    }

    public interface UpdateListener {
        void progress(float progress);
    }

    public interface EndListener {
        void onEndListener(Animator animator);
    }
}
