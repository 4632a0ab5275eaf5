/*
 * A RelativeLayout that measures itself with the width spec in both directions, so an exact width
 * yields an equal height.
 */
package com.pelbelia.common.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Matches the four-argument RelativeLayout constructor, which exists only from API 21.
     */
    @TargetApi(21)
    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a width of exactly 300 px, the height spec also becomes exactly 300 px; the
        // original height spec is ignored entirely.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
