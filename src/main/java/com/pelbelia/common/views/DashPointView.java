package com.pelbelia.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

import com.to.aboomy.banner.Indicator;

/**
 * 轮播图指示器：底部居中一排圆点，当前页为短横线
 */
public class DashPointView extends View implements Indicator {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();
    private RelativeLayout.LayoutParams mParams;
    private int mPagerCount;
    private int mCurrentPosition;
    private float mRadius;
    private float mDashWidth;
    private float mSpacing;
    private int mNormalColor = 0x88ffffff;
    private int mSelectedColor = Color.WHITE;

    public DashPointView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 2.5f * density;
        mDashWidth = 12 * density;
        mSpacing = 5 * density;
    }

    @Override
    public void initIndicatorCount(int pagerCount) {
        mPagerCount = pagerCount;
        mCurrentPosition = 0;
        setVisibility(pagerCount > 1 ? VISIBLE : GONE);
        requestLayout();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public RelativeLayout.LayoutParams getParams() {
        if (mParams == null) {
            mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mParams.bottomMargin = (int) (mRadius * 4);
        }
        return mParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mPagerCount == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        int width = (int) ((mPagerCount - 1) * (mRadius * 2 + mSpacing) + mDashWidth);
        setMeasuredDimension(width, (int) (mRadius * 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = 0;
        for (int i = 0; i < mPagerCount; i++) {
            if (i == mCurrentPosition) {
                mPaint.setColor(mSelectedColor);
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

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
