package com.pelbelia.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.to.aboomy.banner.IndicatorView;

/**
 * 轮播图指示器：底部居中一排圆点，当前页为短横线
 */
public class DashPointView extends IndicatorView {

    /**
     * Brush shared by all draws; only its colour changes per item.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();
    private float mRadius;
    private float mDashWidth;
    private float mSpacing;
    private int mNormalColor = 0x88ffffff;
    private int mSelectedColor = Color.WHITE;

    public DashPointView(Context context) {
        super(context);
        // Sizes are given in dp and converted to pixels here.
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 2.5f * density;
        mDashWidth = 12 * density;
        mSpacing = 5 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no pages the indicator takes no space at all.
        if (getPagerCount() == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        // Width is one dash plus a dot and a gap for each other page, with no gap after the last.
        // With 5 pages at density 2: 4 × (10 + 10) + 24 = 104 px.
        int width = (int) ((getPagerCount() - 1) * (mRadius * 2 + mSpacing) + mDashWidth);
        setMeasuredDimension(width, (int) (mRadius * 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = 0;
        for (int i = 0; i < getPagerCount(); i++) {
            if (i == getCurrentPosition()) {
                mPaint.setColor(mSelectedColor);
                // The bar's height is one dot and its corner radius is the dot radius, so its ends
                // are half-circles.
                mRect.set(left, 0, left + mDashWidth, mRadius * 2);
                canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
                left += mDashWidth + mSpacing;
            } else {
                mPaint.setColor(mNormalColor);
                canvas.drawCircle(left + mRadius, mRadius, mRadius, mPaint);
                left += mRadius * 2 + mSpacing;
            }
        }
    }
}
