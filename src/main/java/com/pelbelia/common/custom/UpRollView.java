/*
 * A ViewFlipper that cycles through views supplied by the caller on a timer, using the in and out
 * animations. It reports a click on any shown view with that view's index in the list. setViews
 * replaces the children and starts flipping straight away.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import com.pelbelia.common.R;

import java.util.List;

/**
 * 循环上下翻动VIew
 */

public class UpRollView extends ViewFlipper {
    private Context content;
    /**
     * Time between flips in milliseconds, 3000 by default.
     */
    private int Interval = 3000;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int n, View view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public UpRollView(Context context) {
        super(context);
        init(context);
    }

    public UpRollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context content) {
        this.content = content;
        //设置间隔时间
        setFlipInterval(Interval);
        // 设置进出动画
        setInAnimation(content, R.anim.in);
        setOutAnimation(content, R.anim.out);
    }

    /**
     * Applied straight away to the flipper, so it also affects flipping that is already running.
     */
    public void setInterval(int time) {
        this.Interval = time;
        //设置间隔时间
        setFlipInterval(Interval);
    }

    public void setViews(final List<View> views) {
        // A null or empty list is ignored, and the current views keep flipping.
        if (views == null || views.size() == 0) {
            return;
        }
        removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            final int finalposition = i;
            // Each listener captures its own index, and it overrides any click listener the caller
            // had already set on that view.
            views.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(finalposition, views.get(finalposition));
                    }
                }
            });
            //滚动显示控件
            addView(views.get(i));
        }
        startFlipping();
    }
}
