/*
 * A seek bar that draws a text label centered above its thumb and can block user dragging. The
 * constructor adds 16dp of top padding as room for 12dp text. onDraw places the label at the
 * thumb's horizontal center after the bar is drawn. onTouchEvent returns false without handling
 * the touch while seeking is disabled.
 */
package com.pelbelia.main.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pelbelia.common.utils.DpUtil;

/**
 * 拇指上方带文字的进度条
 */
public class IndicatorSeekBar extends AppCompatSeekBar {

    private String mIndicatorText = "";
    private boolean mUserSeekAble = true;
    private Paint mPaint;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(DpUtil.dp2px(12));
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Existing padding is kept, and the extra top padding reserves the band where the label is
        // drawn.
        setPadding(getPaddingLeft(), getPaddingTop() + DpUtil.dp2px(16), getPaddingRight(), getPaddingBottom());
    }

    public void setIndicatorText(String text) {
        mIndicatorText = text;
        // Redraws so the new label appears at once.
        invalidate();
    }

    public void setUserSeekAble(boolean seekAble) {
        mUserSeekAble = seekAble;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When seeking is disabled, the && skips the superclass, so no touch is consumed.
        return mUserSeekAble && super.onTouchEvent(event);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no thumb, an empty rect puts the label at the left padding.
        Rect thumb = getThumb() != null ? getThumb().getBounds() : new Rect();
        // Thumb bounds do not include the left padding, so it is added here. The y value is the
        // text baseline, 12dp from the top.
        canvas.drawText(mIndicatorText, getPaddingLeft() + thumb.centerX(), DpUtil.dp2px(12), mPaint);
    }
}
