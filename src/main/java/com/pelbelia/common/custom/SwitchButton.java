/*
 * A pill-shaped on/off switch drawn on a plain View: a green or grey rounded track with a white
 * circular thumb at the right or left end. Its state starts from the android:checked XML
 * attribute, and every click toggles it. setChecked redraws and notifies the listener only when
 * the value actually changes. The thumb jumps between ends with no animation.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * 开关按钮，点击切换选中状态
 */
public class SwitchButton extends View implements Checkable {

    private static final int COLOR_ON = 0xff4cd964;
    private static final int COLOR_OFF = 0xffdddddd;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();
    private boolean mChecked;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // Reads android:checked from the framework namespace directly; if the attribute is
            // absent, the value is false.
            mChecked = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "checked", false);
        }
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 50×30 dp (100×60 px at density 2). It is used as is when
        // unconstrained, capped by an AT_MOST size and replaced by an EXACTLY size.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // A radius of h/2 makes the track ends semicircles. The thumb sits at the same inset with
        // a radius 2 px smaller, so it stays inside the track.
        float radius = h / 2;
        mPaint.setColor(mChecked ? COLOR_ON : COLOR_OFF);
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        float cx = mChecked ? w - radius : radius;
        canvas.drawCircle(cx, radius, radius - 2, mPaint);
    }

    @Override
    public void setChecked(boolean checked) {
        // Returning early on an unchanged value keeps no-op calls from reaching the listener.
        // Calls from code reach it just like clicks do.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        invalidate();
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }
}
