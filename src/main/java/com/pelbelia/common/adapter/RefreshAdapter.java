/*
 * Base list adapter that holds its items in mList. CommonRefreshView replaces the items with
 * refreshData after page 1 and extends them with insertList for later pages. Subclasses supply the
 * view holders and read mList and mOnItemClickListener.
 */
package com.pelbelia.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.ClickUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter that CommonRefreshView fills page by page.
 */
public abstract class RefreshAdapter<T> extends RecyclerView.Adapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mList;
    protected OnItemClickListener<T> mOnItemClickListener;

    public RefreshAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public RefreshAdapter(Context context, List<T> list) {
        mContext = context;
        // The given list is kept by reference, so refreshData and clearData change the caller's
        // list too.
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public List<T> getList() {
        return mList;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    protected boolean canClick() {
        return ClickUtil.canClick();
    }

    public void refreshData(List<T> list) {
        mList.clear();
        // A null list clears the adapter and leaves it empty.
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void insertList(List<T> list) {
        if (list != null && list.size() > 0) {
            // Only the new rows are announced: with 5 items and 3 added, positions 5 to 7 are
            // inserted.
            int start = mList.size();
            mList.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }
}
