// Stand-in for the Banner library (com.to.aboomy.banner): a row of dots at the bottom centre of the
// banner, the current page's dot drawn in a stronger colour.
package com.to.aboomy.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class IndicatorView extends View implements Indicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RelativeLayout.LayoutParams mParams;
    private int mPagerCount;
    private int mCurrentPosition;
    private float mRadius;
    private float mSpacing;
    private int mNormalColor = 0x88ffffff;
    private int mSelectedColor = Color.WHITE;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mSpacing = 6 * density;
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

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public int getPagerCount() {
        return mPagerCount;
    }

    @Override
    public RelativeLayout.LayoutParams getParams() {
        if (mParams == null) {
            mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mParams.bottomMargin = (int) (mRadius * 3);
        }
        return mParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (mPagerCount * mRadius * 2 + Math.max(mPagerCount - 1, 0) * mSpacing);
        setMeasuredDimension(width, (int) (mRadius * 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mPagerCount; i++) {
            mPaint.setColor(i == mCurrentPosition ? mSelectedColor : mNormalColor);
            float cx = mRadius + i * (mRadius * 2 + mSpacing);
            canvas.drawCircle(cx, mRadius, mRadius, mPaint);
        }
    }

    /**
     * This is empty here, so the selected dot moves only when a page is selected; the library's
     * IndicatorView moves it along with the scroll offset.
     */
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
