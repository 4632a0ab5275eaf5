/*
 * Draws five star characters in a horizontal row, coloring the first level of them yellow and the
 * rest gray.
 */
package com.pelbelia.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 评分：五颗星，前 level 颗点亮
 */
public class MyRatingBar extends LinearLayout {

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < 5; i++) {
            TextView star = new TextView(context);
            star.setText("★");
            addView(star);
        }
        // All stars start gray.
        setLevel(0);
    }

    public void setLevel(int level) {
        // For example, level 3 lights indexes 0 to 2. Values of 0 or below light none, and values
        // above 5 light all five.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < level ? 0xffffd100 : 0xffcccccc);
        }
    }
}
