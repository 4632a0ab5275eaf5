/*
 * A vertical LinearLayout used as a side index: touching or sliding on it maps the touch Y to a
 * child index and reports each change of index to a listener. The background darkens while pressed
 * and clears on release or cancel. getPosition walks the children in order to find the one under
 * the finger.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.pelbelia.common.utils.ViewUtil;

/**
 * 右侧索引选择控件
 */

public class IndexView extends LinearLayout {
    private int mPosition;
    private OnSelectionListener mOnSelectionListener;

    public IndexView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Reset to -1 so that every new press reports its position, even if it equals the
                // previous one.
                mPosition=-1;
                setBackgroundColor(0x30000000);
                int position=getPosition(event.getY());
                if(mPosition!=position){
                    mPosition=position;
                    if(mOnSelectionListener!=null){
                        mOnSelectionListener.onSelection(mPosition);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                int position=getPosition(event.getY());
                if(mPosition!=position){
                    mPosition=position;
                    if(mOnSelectionListener!=null){
                        mOnSelectionListener.onSelection(mPosition);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:{
                setBackgroundColor(0x00000000);
                break;
            }
        }
        // Only the down branch returns true, and that alone keeps this view as the target for the
        // rest of the gesture.
        return false;
    }

    /**
     * Y above the first child's top gives 0, Y inside a child (top exclusive, bottom inclusive)
     * gives its index, and other values, such as below the last child, give the last index; with
     * no children it returns -1. E.g. three children 40 tall at 0, 40 and 80: y 50 gives 1, y 200
     * gives 2.
     */
    private int getPosition(float y) {
        int position = 0;
        for (View view : ViewUtil.getChild(this)) {
            if (position == 0) {
                if (y < view.getY()) {
                    return 0;
                }
            }
            if (y > view.getY() && y <= (view.getY() + view.getHeight())) {
                return position;
            }
            position++;
        }
        return position - 1;
    }

    public void setOnSelection(OnSelectionListener onSelectionListener) {
        mOnSelectionListener = onSelectionListener;
    }

    public interface OnSelectionListener {
        void onSelection(int position);
    }
}
