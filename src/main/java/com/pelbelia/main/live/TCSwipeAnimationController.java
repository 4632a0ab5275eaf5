/*
 * Slides a view sideways with the finger and, on release, snaps it fully off to the right or back
 * to its start.
 */
package com.pelbelia.main.live;

import android.view.MotionEvent;
import android.view.View;

/**
 * 左右滑动移开/移回直播间上的控件层
 */
public class TCSwipeAnimationController {

    private View mAnimView;
    private float mDownX;
    private boolean mMoving;

    public TCSwipeAnimationController(View animView) {
        mAnimView = animView;
    }

    public boolean isMoving() {
        return mMoving;
    }

    public void processEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Subtracting the current offset makes rawX - mDownX the new offset during a move,
                // so the view keeps its place under the finger.
                mDownX = event.getRawX() - mAnimView.getTranslationX();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX() - mDownX;
                // Dragging starts only after a move of more than 10 pixels; after that every move
                // follows. Offsets below 0 are clamped, so the view never goes left of its start.
                if (Math.abs(x - mAnimView.getTranslationX()) > 10 || mMoving) {
                    mMoving = true;
                    mAnimView.setTranslationX(Math.max(0, x));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mMoving) {
                    mMoving = false;
                    // Width 900 gives a threshold of 300, so an offset of 350 animates to 900 and
                    // 250 animates back to 0.
                    float end = mAnimView.getTranslationX() > mAnimView.getWidth() / 3f ? mAnimView.getWidth() : 0;
                    mAnimView.animate().translationX(end).setDuration(200).start();
                }
                break;
        }
    }
}
