/*
 * Draws one fixed-size bitmap and switches it to a second image on the first touch-down, redrawing
 * at once. After that, touches are still consumed but change nothing until setClicked(false)
 * resets the flag. The amount is only stored for the caller and plays no part in drawing.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelbelia.common.R;
import com.pelbelia.common.utils.DpUtil;

/**
 * 红包自定义View
 */

public class RedPacketView extends View {
    /**
     * Size in dp, turned into pixels both for scaling the bitmap and for measuring.
     */
    private int width = 80;
    private int height = 80;

    private Paint paint;
    private Bitmap redPacketBitmap;
    private float amount;
    private boolean isClicked;

    public RedPacketView(Context context) {
        this(context, null);
    }

    public RedPacketView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPacketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        redPacketBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_packet_rain_g);
        redPacketBitmap = Bitmap.createScaledBitmap(redPacketBitmap, DpUtil.dp2px(width),
                DpUtil.dp2px(height), false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored, so the view is always 80 by 80 dp whatever its
        // layout params say.
        setMeasuredDimension(DpUtil.dp2px(width), DpUtil.dp2px(height));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(redPacketBitmap, 0, 0, paint);
    }

    /**
     * Decodes and scales the second image to the same pixel size, then invalidates so that onDraw
     * shows it.
     */
    private void setRedPacketBitmap() {
        redPacketBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_packet_rain_k);
        redPacketBitmap = Bitmap.createScaledBitmap(redPacketBitmap, DpUtil.dp2px(width),
                DpUtil.dp2px(height), false);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!isClicked()) {
                setClicked(true);
                setRedPacketBitmap();
            }
        }
        // Returning true claims the whole gesture, so the parent never receives this view's
        // touches as clicks.
        return true;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }
}
