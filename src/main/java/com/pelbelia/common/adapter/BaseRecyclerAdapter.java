package com.pelbelia.common.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends BaseQuickAdapter<T, BaseReclyViewHolder> {
    public Context context;//上下文

    /**
     * The layout id is taken from the subclass during construction, so getLayoutId must not depend
     * on fields the subclass sets in its own constructor.
     */
    public BaseRecyclerAdapter(List<T> data) {
        super(data);
        setLayoutId();
    }

    /**
     * 关联上下文
     */
    public void bindContext(Context context) {
        this.context = context;
    }

    /**
     * Null empties the current list and refreshes all rows; a non-null list replaces it by reference
     * and refreshes all rows.
     */
    public void setData(List<T> data) {
        if (data == null) {
            if (mData != null) {
                mData.clear();
            }
            notifyDataSetChanged();
        } else {
            mData = data;
            notifyDataSetChanged();
        }
    }

    public void setLayoutId() {
        mLayoutResId = getLayoutId();
    }

    public abstract int getLayoutId();
}
