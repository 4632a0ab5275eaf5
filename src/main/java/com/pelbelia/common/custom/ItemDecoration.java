/*
 * Gives every RecyclerView item a gap on its right and bottom and paints those gaps with one
 * solid-colour Paint, unless drawing is turned off. The gap sizes are given in dp and converted to
 * pixels once in the constructor. getItemOffsets reserves the space and onDraw fills it beneath
 * the items.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 分割线，每个item右边留 dividerWidth，下边留 dividerHeight（dp）
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {

    private Paint mPaint;
    private int mDividerWidth;
    private int mDividerHeight;
    private boolean mOnlySetItemOffsetsButNoDraw;

    public ItemDecoration(Context context, int color, float dividerWidth, float dividerHeight) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Converts dp to px, rounded to nearest: 0.5 dp at density 3 gives (int)(1.5 + 0.5) = 2
        // px.
        mDividerWidth = (int) (dividerWidth * scale + 0.5f);
        mDividerHeight = (int) (dividerHeight * scale + 0.5f);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 只留间距，不画分割线
     */
    public void setOnlySetItemOffsetsButNoDraw(boolean onlySetItemOffsetsButNoDraw) {
        mOnlySetItemOffsetsButNoDraw = onlySetItemOffsetsButNoDraw;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the same offsets, including the last row and column, because no position
        // check is made.
        outRect.set(0, 0, mDividerWidth, mDividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOnlySetItemOffsetsButNoDraw) {
            return;
        }
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            int top = child.getTop() - params.topMargin;
            int right = child.getRight() + params.rightMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            if (mDividerWidth > 0) {
                // The right strip runs down to bottom + mDividerHeight, so it also covers the
                // corner square where it meets the bottom strip.
                c.drawRect(right, top, right + mDividerWidth, bottom + mDividerHeight, mPaint);
            }
            if (mDividerHeight > 0) {
                c.drawRect(left, bottom, right, bottom + mDividerHeight, mPaint);
            }
        }
    }
}
