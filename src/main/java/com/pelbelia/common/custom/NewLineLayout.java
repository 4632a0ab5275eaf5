/*
 * A vertical LinearLayout that flows child views into horizontal rows, starting a new row when the
 * current one would pass a given width or column limit. Callers set the callbacks and optional
 * limits, call init with the available width, then refresh. refresh asks GetItemCount for a count
 * and GetView for each item, and passes each view to add. Add is told each view's index and row
 * before the view is placed. Once the row limit is reached, further items are dropped.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class NewLineLayout extends LinearLayout {
    private int mMaxWidth = 0;
    private int mRows = 0;
    /**
     * A value of zero or less means no limit, both here and in mMaxColumn.
     */
    private int mMaxRows = -1;
    private int mColumn = 0;
    private int mMaxColumn = -1;
    private LinearLayout ll_end;
    private Context mContext;
    private Add mAdd;//某一个项目添加时的回调接口
    private GetItemCount mGetItemCount;//获取全部项目的个数的回调接口
    private GetView mGetView;//创建
//单个项目的回调接口

    public NewLineLayout(Context context) {
        super(context);
        mContext = context;
        setOrientation(VERTICAL);
    }

    public NewLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(VERTICAL);
    }

    /**
     * 设置最多显示的行数
     */
    public NewLineLayout setMaxRows(int rows) {

        mMaxRows = rows;
        return this;
    }

    /**
     * 设置最大的列数
     */
    public NewLineLayout setMaxColumn(int columns) {
        this.mMaxColumn = columns;
        return this;
    }

    /**
     * 初始化
     */
    public NewLineLayout init(int width) {
        // Must run before refresh, since add writes into ll_end; it clears every row and starts
        // one empty row.
        removeAllViews();
        mMaxWidth = width;
        mRows = 0;
        mColumn = 0;
        ll_end = new LinearLayout(getContext());
        ll_end.setOrientation(HORIZONTAL);
        addView(ll_end);
        return this;
    }

    /**
     * 添加View
     */
    private NewLineLayout add(View view, int position) {
        if (view == null) {
            return this;
        }
        if (mMaxRows > 0 && mRows >= mMaxRows) {
            return this;
        }
        if (mAdd != null) {
            mAdd.add(view, position, mRows);
        }
        ll_end.addView(view);
        // Measuring with 0 specs is UNSPECIFIED, which gives the row's natural width including the
        // new view.
        ll_end.measure(0, 0);
        // E.g. width 300 with a 250-wide row and an 80-wide view gives 330, so the view moves
        // down; with a column limit of 3, the fourth view moves down.
        if (ll_end.getMeasuredWidth() <= mMaxWidth && (mMaxColumn <= 0 || mColumn < mMaxColumn)) {//没有超过最大的宽度
            mColumn++;
        } else {
            // The view is first added to test the fit, then removed; on a move, mAdd fires again
            // with the new row number.
            ++mRows;
            mColumn = 0;
            ll_end.removeView(view);
            // If the new row would pass the row limit, the view is dropped and no row is added.
            if (mMaxRows > 0 && mRows >= mMaxRows) {
                return this;
            }
            ll_end = new LinearLayout(getContext());
            ll_end.setOrientation(HORIZONTAL);
            addView(ll_end);
            if (mAdd != null) {
                mAdd.add(view, position, mRows);
            }
            ll_end.addView(view);
            mColumn++;
        }
        return this;
    }

    /**
     * 刷新
     */
    public NewLineLayout refresh() {
        if (mGetItemCount != null && mGetView != null) {
            int itemCount = mGetItemCount.getItemCount();
            for (int i = 0; i < itemCount; i++) {
                // Items are appended, so calling refresh again without init adds them a second
                // time.
                add(mGetView.getView(mContext, i), i);
            }
        }
        return this;
    }

    public void setGetItemCount(GetItemCount getItemCount) {
        mGetItemCount = getItemCount;
    }

    public void setGetView(GetView getView) {
        mGetView = getView;
    }

    public void setAdd(Add add) {
        mAdd = add;
    }

    public interface GetItemCount {
        int getItemCount();
    }

    public interface GetView {
        View getView(Context context, int position);
    }

    public interface Add {
        void add(View v, int position, int row);
    }
}
