/*
 * A RecyclerView that owns its adapter: callers supply the item count through GetItemCount and
 * fill each row's content frame through GetView. Optional header and footer views are placed
 * inside the first and last rows, or inside one placeholder row when the list is empty. Scroll
 * callbacks refresh the cached visible range and pass it to OnScrollListener. Touch input can be
 * blocked or cut off for the rest of a gesture. setAdapter() and a setXxxLayout call must run
 * first, because getTotalHeight casts to the inner adapter and the notify methods do nothing
 * without one.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.pelbelia.common.R;
import com.pelbelia.common.utils.ArrayMap;
import com.pelbelia.common.utils.ViewUtil;

public class RecyclerViewBase extends RecyclerView {

    private Context mContext;
    /**
     * Visible range and total count cached by onScrolled; these stay 0 until the first scroll
     * callback.
     */
    public int mFirst = 0;
    public int mLast = 0;
    public int mCount = 0;
    /**
     * Header view, hosted in fl_top of row 0, or of the placeholder row when the list is empty;
     * v_bottom is the footer and goes in fl_bottom of the last row.
     */
    private View v_top;
    private View v_bottom;
    private GetItemCount mGetItemCount;
    private OnScrollListener mOnScrollListener;
    private GetView mGetView;
    private int mScrollState = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * Set by cancel(); dispatchTouchEvent then swallows events until the current gesture ends with
     * UP or CANCEL.
     */
    private boolean mCancel = false;
    /**
     * When false, every touch event is consumed before it reaches the list or its rows.
     */
    private boolean mTouch = true;
    /**
     * Chooses how onBindViewHolder sizes rows (wrap width and list height) and whether
     * getTotalHeight measures at a fixed width.
     */
    private boolean mHorizontal = false;

    public RecyclerViewBase(Context context) {
        super(context);
        init(context);
    }

    public RecyclerViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Reads the visible range from whichever layout manager is set and reports it; with any other
     * layout manager the cached values keep their previous numbers.
     */
    public void onScrolled(boolean toTop, boolean toBottom) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // GridLayoutManager extends LinearLayoutManager, so it has to be tested inside this
            // branch; both branches read the same three values.
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager lm = (GridLayoutManager) layoutManager;
                mFirst = lm.findFirstVisibleItemPosition();
                mLast = lm.findLastVisibleItemPosition();
                mCount = lm.getItemCount();
            } else {
                LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
                mFirst = lm.findFirstVisibleItemPosition();
                mLast = lm.findLastVisibleItemPosition();
                mCount = lm.getItemCount();
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) layoutManager;
            // A staggered grid reports one position per span, so only span 0's first and last
            // visible positions are used.
            mFirst = lm.findFirstVisibleItemPositions(null)[0];
            mLast = lm.findLastVisibleItemPositions(null)[0];
            mCount = lm.getItemCount();
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(mFirst, mLast, mCount, toTop, toBottom);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // Ordinary scrolling never sets the edge flags; only scrollToTop and scrollToBottom pass
        // true.
        onScrolled(false, false);
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Stored before super runs so that the getScrollState override already returns the new
        // state during the callback.
        mScrollState = state;
        super.onScrollStateChanged(state);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(state);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // While cancelling, events are consumed without being dispatched; the closing UP or CANCEL
        // clears the flag and is also not delivered.
        if (mCancel) {
            int action = e.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mCancel = false;
                return false;
            } else {
                return true;
            }
        } else if (!mTouch) {
            return true;
        } else if (super.dispatchTouchEvent(e)) {
            return true;
        }
        return false;
    }

    private void init(Context context) {
        mContext = context;
        setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);  //禁止滚动到边缘还继续滚动
        // Scroll bars are drawn over the content at the edge rather than inset into the padding.
        setScrollBarStyle(RecyclerView.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    /**
     * True when a header or footer is set, which makes an empty list still show one row.
     */
    private boolean ifAddTopOrBottom() {
        return v_top != null || v_bottom != null;
    }

    /**
     * A negative count tells getTotalHeight to measure every row the adapter reports.
     */
    public int getTotalHeight() {
        return getTotalHeight(-1);
    }

    //计算RecyclerView总高度方法
    public int getTotalHeight(int itemCount) {
        // Only the inner RecyclerAdapter is supported; an adapter set any other way fails the cast
        // below.
        if (getAdapter() == null) {
            return 0;
        }
        RecyclerAdapter adapter = (RecyclerAdapter) getAdapter();
        int spanCount = 1;
        if (getLayoutManager() instanceof GridLayoutManager) {
            //方格布局
            spanCount = ((GridLayoutManager) getLayoutManager()).getSpanCount();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            //瀑布流布局
            spanCount = ((StaggeredGridLayoutManager) getLayoutManager()).getSpanCount();
        }

        ArrayMap itemHeight = new ArrayMap();
        if (itemCount < 0) {
            itemCount = adapter.getItemCount();
        }
        // Header and footer are cleared while measuring so that binding throwaway holders does not
        // move them out of their real rows, and so their heights are left out; they are restored
        // after the loop.
        View top = v_top;
        View bottom = v_bottom;
        v_top = null;
        v_bottom = null;
        for (int i = 0; i < itemCount; i++) {
            // 为了获取条目的高度：先创建viewHolder
            RecyclerAdapter.ViewHolder viewHolder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            //绑定原理
            adapter.onBindViewHolder(viewHolder, i);
            View itemView = viewHolder.fl_root;
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // A vertical list measures rows at its own width, as onBindViewHolder sizes them; a
            // height spec of 0 means UNSPECIFIED, so each row reports its natural height.
            int widthSpec = !mHorizontal && getWidth() > 0 ? View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY) : 0;
            itemView.measure(widthSpec, 0);
            itemHeight.put(i, itemView.getMeasuredHeight());
        }
        v_top = top;
        v_bottom = bottom;
        // One span, which includes a plain linear list, adds the heights: rows of 10, 20 and 30
        // with 5 of padding at top and bottom give 70.
        if (spanCount == 1) {
            int height = 0;
            for (int i = 0; i < itemCount; i++) {
                height += (int) itemHeight.get(i);
            }
            height += getPaddingTop() + getPaddingBottom();
            return height;
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            // A grid row is as tall as its tallest cell: 3 spans with heights 10,20,30,40 give
            // rows 30 and 40, so the result is 70 plus padding.
            int total = 0;
            for (int i = 0; i < itemCount; i += spanCount) {
                int rowMax = 0;
                for (int j = i; j < i + spanCount && j < itemCount; j++) {
                    rowMax = Math.max(rowMax, (int) itemHeight.get(j));
                }
                total += rowMax;
            }
            return total + getPaddingTop() + getPaddingBottom();
        } else {
            // Rows are dealt to columns in turn: 2 spans with heights 10, 20 and 30 give columns
            // of 40 and 20, so the result is 40 plus padding.
            int[] height = new int[spanCount];
            for (int i = 0; i < spanCount; i++) {
                height[i] = 0;
            }
            for (int i = 0; i < itemCount; i++) {
                height[i % spanCount] += (int) itemHeight.get(i);
            }
            int maxH = 0;
            for (int i = 0; i < spanCount; i++) {
                if (height[i] > maxH) {
                    maxH = height[i];
                }
            }
            maxH += getPaddingTop() + getPaddingBottom();
            return maxH;
        }
    }

    @Override
    public int getScrollState() {
        return mScrollState;
    }

    /**
     * Count from the caller's supplier, without the placeholder row the adapter adds when the list
     * is empty.
     */
    public int getItemCount() {
        return mGetItemCount != null ? mGetItemCount.getItemCount() : 0;
    }

    /**
     * Returns this for chaining; see mTouch for what turning touch off does.
     */
    public RecyclerView setTouchMode(boolean touch) {
        mTouch = touch;
        return this;
    }

    public RecyclerView setLinearLayout() {
        return setLinearLayout(LinearLayoutManager.VERTICAL);
    }

    /**
     * Each setter here replaces the layout manager, and the new one takes the list's context.
     */
    public RecyclerView setLinearLayout(int orientation) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(orientation);
        setLayoutManager(layoutManager);
        return this;
    }

    public RecyclerView setGridLayout(int spanCount) {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, spanCount);
        setLayoutManager(layoutManager);
        return this;
    }

    public RecyclerView setStaggeredGridLayout(int spanCount, int orientation) {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, orientation);
        setLayoutManager(layoutManager);
        return this;
    }

    /**
     * Should match the orientation given to the layout manager, since row sizing in
     * onBindViewHolder depends on it.
     */
    public RecyclerView modeHorizontal(boolean horizontal) {
        mHorizontal = horizontal;
        return this;
    }

    /**
     * The view is detached from its old parent first, because a view can have only one parent.
     * Only row 0 is rebound; an empty list rebinds everything.
     */
    public void addTop(View topView) {
        v_top = topView;
        if (topView != null) {
            ViewParent p = topView.getParent();
            if (p != null) {
                ((ViewGroup) p).removeView(topView);
            }
        }
        if (getItemCount() > 0) {
            notifyDataSetChanged(0);
        } else {
            notifyDataSetChanged();
        }
    }

    public void removeTop() {
        v_top = null;
        if (getItemCount() > 0) {
            notifyDataSetChanged(0);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Same steps as addTop, but only the last row is rebound, because that row hosts the footer.
     */
    public void addBottom(View bottomView) {
        v_bottom = bottomView;
        if (bottomView != null) {
            ViewParent p = bottomView.getParent();
            if (p != null) {
                ((ViewGroup) p).removeView(bottomView);
            }
        }
        if (getItemCount() > 0) {
            notifyDataSetChanged(getItemCount() - 1);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Rebinding the last row makes onBindViewHolder empty its footer frame; when the list is
     * empty, every row is rebound instead.
     */
    public void removeBottom() {
        v_bottom = null;
        if (getItemCount() > 0) {
            notifyDataSetChanged(getItemCount() - 1);
        } else {
            notifyDataSetChanged();
        }
    }

    public void setAdapter() {
        final RecyclerAdapter adapter = new RecyclerAdapter();
        setAdapter(adapter);
        SimpleItemAnimator animator = (SimpleItemAnimator) getItemAnimator();
        // Change animations are turned off so that rebinding one row to add or remove a header
        // does not cross-fade it; the cast relies on the default item animator being a
        // SimpleItemAnimator.
        animator.setSupportsChangeAnimations(false);
    }

    public void notifyDataSetChanged() {
        // RecyclerView throws IllegalStateException when notified while it computes a layout or
        // scroll; the update is then dropped rather than crashing.
        try {
            Adapter adapter = getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (IllegalStateException e) {
            //忽略
        }
    }

    /**
     * An exception thrown during layout is ignored silently.
     */
    public void notifyDataSetChanged(int position) {
        try {
            Adapter adapter = getAdapter();
            if (adapter != null) {
                adapter.notifyItemChanged(position);
            }
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Touch events keep being swallowed until the current gesture ends.
     */
    public void cancel() {
        mCancel = true;
    }

    @Override
    public void scrollToPosition(int position) {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) getLayoutManager());
            // An offset of 0 aligns the target row with the start edge even when it is already
            // partly visible; grids take this path too.
            linearLayoutManager.scrollToPositionWithOffset(position, 0);
        } else {
            super.scrollToPosition(position);
        }
    }

    public void scrollToTop() {
        // Calls the base method directly, bypassing the offset override, then reports to the
        // listener at once with toTop set.
        super.scrollToPosition(0);
        onScrolled(true, false);
    }

    public void scrollToBottom() {
        // The count includes the placeholder row, so an empty list with a header scrolls to that
        // row; it needs an adapter to be set.
        super.scrollToPosition(getAdapter().getItemCount() - 1);
        onScrolled(false, true);
    }


    /**
     * Each row shares one layout holding three frames: the header frame, the content frame
     * (fl_root) and the footer frame. The header and footer frames are filled only on the rows
     * that host those views.
     */
    class RecyclerAdapter extends Adapter<RecyclerView.ViewHolder> {

        /**
         * Refreshed on each getItemCount call and read by onBindViewHolder to spot the last row
         * and the empty case.
         */
        private int mItemCount;

        public RecyclerAdapter() {
            mItemCount = 0;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every view type inflates the same root layout, with no parent, so the rows get their
            // size from onBindViewHolder.
            return new ViewHolder(View.inflate(mContext, R.layout.item_root, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (mGetView == null || mGetItemCount == null) {
                return;
            }
            // A vertical list gives rows the list's full width and wrapping height; a horizontal
            // one gives wrapping width and the list's height.
            int w;
            int h = LayoutParams.WRAP_CONTENT;
            if (mHorizontal) {
                w = LayoutParams.WRAP_CONTENT;
                h = getHeight();
            } else {
                w = getWidth();
            }
            boolean hasTop = false;
            boolean topEnable = false;
            boolean hasBottom = false;
            boolean bottomEnable = false;
            if (v_top != null) {
                hasTop = true;
            }
            if (v_bottom != null) {
                hasBottom = true;
            }
            ViewHolder vh = (ViewHolder) holder;
            // With 0 items and a header, getItemCount reports 1, and that lone row shows only the
            // header and footer with its content frame cleared.
            if (mItemCount == 0) {
                //空列表时只显示头部和底部
                topEnable = hasTop;
                bottomEnable = hasBottom;
                vh.fl_root.removeAllViews();
                vh.fl_root.setTag(null);
            } else {
                if (hasTop && position == 0) {
                    topEnable = true;
                } else {
                    topEnable = false;
                }
                // With 5 items, the footer goes only on position 4 and the header only on position
                // 0; a single item gets both.
                if (hasBottom && position == mItemCount - 1) {
                    bottomEnable = true;
                } else {
                    bottomEnable = false;
                }
                mGetView.getView(mContext, vh.fl_root, position);
                ViewUtil.setSize(vh.fl_root, w, h);
            }
            if (topEnable) {
                View top = null;
                if (vh.fl_top.getChildCount() == 1) {
                    top = vh.fl_top.getChildAt(0);
                }
                // The header is moved only when this frame does not already hold it as its only
                // child. It is first detached from its old parent, which may be another recycled
                // holder, because a view can have only one parent.
                if (top == null || top != v_top) {
                    ViewParent p = v_top.getParent();
                    if (p != null) {
                        ((ViewGroup) p).removeView(v_top);
                    }
                    vh.fl_top.removeAllViews();
                    vh.fl_top.addView(v_top);
                    ViewUtil.setSize(vh.fl_top, w, h);
                }
            } else {
                if (vh.fl_top.getChildCount() > 0) {
                    vh.fl_top.removeAllViews();
                }
            }
            if (bottomEnable) {
                View bottom = null;
                if (vh.fl_bottom.getChildCount() == 1) {
                    bottom = vh.fl_bottom.getChildAt(0);
                }
                if (bottom == null || bottom != v_bottom) {
                    ViewParent p = v_bottom.getParent();
                    if (p != null) {
                        ((ViewGroup) p).removeView(v_bottom);
                    }
                    vh.fl_bottom.removeAllViews();
                    vh.fl_bottom.addView(v_bottom);
                    ViewUtil.setSize(vh.fl_bottom, w, h);
                }
            } else {
                if (vh.fl_bottom.getChildCount() > 0) {
                    vh.fl_bottom.removeAllViews();
                }
            }
        }

        @Override
        public int getItemCount() {
            if (mGetItemCount == null) {
                return 0;
            }
            mItemCount = mGetItemCount.getItemCount();
            // Examples: 5 items give 5 rows; 0 items with a header or footer give 1 placeholder
            // row; 0 items and neither give 0.
            return mItemCount + (ifAddTopOrBottom() && mItemCount == 0 ? 1 : 0);
        }

        /**
         * Holds references to the inflated row and its three frames, looked up once per holder.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public View v_root;
            public FrameLayout fl_top;
            public FrameLayout fl_root;
            public FrameLayout fl_bottom;

            public ViewHolder(View itemView) {
                super(itemView);
                v_root = itemView;
                fl_top = itemView.findViewById(R.id.fl_top);
                fl_root = itemView.findViewById(R.id.fl_root);
                fl_bottom = itemView.findViewById(R.id.fl_bottom);
            }
        }
    }

    public void setGetItemCount(GetItemCount getItemCount) {
        mGetItemCount = getItemCount;
    }

    /**
     * Called on every adapter count query, so it should return the current size quickly.
     */
    public interface GetItemCount {
        int getItemCount();
    }

    public void setGetView(GetView getView) {
        mGetView = getView;
    }

    /**
     * Fills root with the content for position; it is called on every bind, and root is resized
     * after the call.
     */
    public interface GetView {
        void getView(Context context, FrameLayout root, int position);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    /**
     * onScroll receives the cached first, last and total values along with the edge flags from
     * scrollToTop and scrollToBottom.
     */
    public interface OnScrollListener {
        void onScroll(int first, int last, int total, boolean toTop, boolean toBottom);

        void onScrollStateChanged(int newState);
    }


}
