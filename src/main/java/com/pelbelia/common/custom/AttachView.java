/*
 * A RelativeLayout the user can drag inside its parent, which bounces to the nearer left or right
 * edge after a drag. Each press reads the parent's size and window top. Each move shifts the view
 * by the raw pointer delta, clamped so the view stays inside the parent. Release runs a 500 ms
 * bounce animation when snapping is on and a drag happened. A move of at least 2 pixels marks the
 * gesture as a drag, and a drag is reported as consumed rather than passed to the default click
 * handling.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.RelativeLayout;

/**
 * 可以拖动和贴边的悬浮按钮
 */
public class AttachView extends RelativeLayout {

    private final String TAG = "AttachView";
    /**
     * Raw coordinates of the last pointer position that was applied; each move's offset is
     * measured from here.
     */
    private float mLastRawX, mLastRawY;
    private boolean isDrug = false;
    /**
     * Parent size and window Y, captured on each down event and used as bounds for the whole
     * gesture.
     */
    private int mRootMeasuredWidth = 0;
    private int mRootMeasuredHeight = 0;
    private int mRootTopY = 0;
    private boolean customIsAttach = true; // 是否自动吸附侧边
    private boolean customIsDrag = true; // 是否可以拖动

    public AttachView(Context context) {
        super(context);
    }


    public AttachView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AttachView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Always reports the event as handled, whatever the children and onTouchEvent return, so the
     * view keeps getting the rest of a gesture after its down event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (customIsDrag) {
            float currentX = event.getRawX();
            float currentY = event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isDrug = false;
                    mLastRawX = currentX;
                    mLastRawY = currentY;

                    ViewGroup parent = (ViewGroup) getParent();
                    if (parent != null) {
                        int[] location = new int[2];
                        parent.getLocationInWindow(location);
                        mRootMeasuredHeight = parent.getMeasuredHeight();
                        mRootMeasuredWidth = parent.getMeasuredWidth();
                        mRootTopY = location[1];
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves whose raw pointer lies outside the parent's horizontal span (0 to its
                    // width) or vertical span (its window top to top plus height) are skipped, and
                    // the last position is left unchanged.
                    if (currentX < 0 || currentX > mRootMeasuredWidth) break;
                    if (currentY < mRootTopY || currentY > mRootTopY + mRootMeasuredHeight)
                        break;
                    //偏移量
                    float offsetX = currentX - mLastRawX;
                    float offsetY = currentY - mLastRawY;
                    // Once one move covers 2 pixels or more, the gesture stays a drag until the
                    // next press; e.g. offsets 1 and 1 give about 1.41, not yet a drag, while 3
                    // and 0 give 3.
                    if (!isDrug) {
                        double sqrt = Math.sqrt(offsetX * offsetX + offsetY * offsetY);
                        if (sqrt < 2) {
                            isDrug = false;
                        }else {
                            isDrug = true;
                        }
                    }
                    float x = getX();
                    float y = getY();
                    float afterTransitionX = x + offsetX;
                    float afterTransitionY = y + offsetY;

                    // Largest X and Y that keep the view fully inside the parent; e.g. a parent
                    // 1080 wide with a view 200 wide gives 880.
                    float mRootMeasuredWidthX = mRootMeasuredWidth - getWidth();
                    float mRootMeasuredWidthY = mRootMeasuredHeight - getHeight();


                    if (afterTransitionX < 0) {
                        afterTransitionX = 0;
                    } else if (afterTransitionX > mRootMeasuredWidthX) {
                        afterTransitionX = mRootMeasuredWidthX;
                    }

                    if (afterTransitionY < 0) {
                        afterTransitionY = 0;
                    } else if (afterTransitionY > mRootMeasuredWidthY) {
                        afterTransitionY = mRootMeasuredWidthY;
                    }

                    setX(afterTransitionX);
                    setY(afterTransitionY);

                    // Updated only after a move is applied, so the next offset is relative to this
                    // move.
                    mLastRawX = currentX;
                    mLastRawY = currentY;
                    break;
                case MotionEvent.ACTION_UP:
                    if (customIsAttach && isDrug) {
                        // The side is chosen from the last raw X, and only X is animated; e.g.
                        // with width 1080, half is 540, so a release at 500 snaps to 0 and one at
                        // 600 snaps to 880 for a 200-wide view.
                        float half = mRootMeasuredWidth / 2;
                        if (mLastRawX <= half) {
                            animate().setInterpolator(new BounceInterpolator())
                                    .setDuration(500)
                                    .x(0)
                                    .start();
                        } else {
                            animate().setInterpolator(new BounceInterpolator())
                                    .setDuration(500)
                                    .x(mRootMeasuredWidth - getWidth())
                                    .start();
                        }

                    }
                    break;
            }

        }


        // A press without a drag falls through to the RelativeLayout handling, so it can still act
        // as a click.
        return isDrug ? isDrug : super.onTouchEvent(event);//返回true 是指 我消耗掉此事件
    }


}
