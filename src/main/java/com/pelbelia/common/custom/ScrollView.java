/*
 * When the focused view is a multi-line EditText whose requested rectangle falls outside its
 * visible band, adjusts that rectangle before the base ScrollView works out how far to scroll. The
 * cursor's line is found from the selection start, and the rectangle is moved to track that line
 * inside the field. Other focused views and single-line fields use the default behaviour. Every
 * scroll change is also passed to an optional listener.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.pelbelia.common.utils.ArrayMap;

/**
 * 修复编辑框未编辑完自动滚动到顶部bug
 */
public class ScrollView extends android.widget.ScrollView {

    private OnScrollChangeListener mOnScrollChangeListener;

    public ScrollView(Context context) {
        super(context);
    }

    public ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        View view = findFocus();
        if (view == null || !(view instanceof EditText)) {
            return super.computeScrollDeltaToGetChildRectOnScreen(rect);
        }
        EditText editText = (EditText) view;
        if (editText.getLineCount() > 1) {
            //多行文本框
            Layout layout = editText.getLayout();
            int lineHeight = editText.getLineHeight();
            // Visible band for the rectangle's top: from the field's top minus twice its top
            // padding, down to its bottom minus one line and its bottom padding.
            int minY = editText.getTop() - editText.getPaddingTop() * 2;
            int maxY = editText.getBottom() - lineHeight - editText.getPaddingBottom();
            if (rect.top < minY || rect.top > maxY) {
                //输入框内光标不在可视区
                ArrayMap<Integer, Integer> lineOffsets = new ArrayMap<>();
                int line = 0;
                int count = editText.getLineCount();
                int offset = editText.getSelectionStart();
                for (int i = 0; i < count; ++i) {
                    lineOffsets.put(i, layout.getLineStart(i));
                }
                for (int i = 0; i < lineOffsets.size(); ++i) {
                    if (i == lineOffsets.size() - 1) {
                        line = i;
                        break;
                    } else {
                        if (offset >= lineOffsets.get(i) && offset < lineOffsets.get(i + 1)) {
                            line = i;
                            break;
                        }
                    }
                }
                int height = rect.height();
                // Above the band, the rectangle is pinned to the band's top, keeping its height.
                if (rect.top < minY) {
                    //光标需要上移
                    rect.top = minY;
                    rect.bottom = rect.top + height;
                } else if (rect.top > maxY) {
                    //光标需要下移
                    rect.top = minY + (layout.getLineTop(line) + lineHeight - editText.getScrollY());
                    rect.bottom = rect.top + height;
                }
            }
        }
        // Reached by both adjusted and untouched multi-line cases; the base class computes the
        // scroll from the possibly modified rectangle.
        return super.computeScrollDeltaToGetChildRectOnScreen(rect);
    }


    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // The listener is told after the base class has applied the new scroll position.
        super.onScrollChanged(x, y, oldX, oldY);
        if (mOnScrollChangeListener != null) {
            mOnScrollChangeListener.onScrollChange(this, x, y, oldX, oldY);
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        mOnScrollChangeListener = onScrollChangeListener;
    }

    public interface OnScrollChangeListener {
        void onScrollChange(ScrollView scrollView, int x, int y, int oldX, int oldY);
    }

}
