/*
 * Applies a vertical LinearLayoutManager to a RecyclerView. For a positive dp gap it also adds an
 * ItemDecoration that only reserves space below each item without painting it.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView 常用设置：竖直线性布局，item 间留 dividerHeight（dp）
 */
public class ReclyViewSetting {

    private Context mContext;
    private int mDividerHeight;

    private ReclyViewSetting(Context context, int dividerHeight) {
        mContext = context;
        mDividerHeight = dividerHeight;
    }

    public static ReclyViewSetting createLinearSetting(Context context) {
        return new ReclyViewSetting(context, 0);
    }

    public static ReclyViewSetting createLinearSetting(Context context, int dividerHeight) {
        return new ReclyViewSetting(context, dividerHeight);
    }

    public void settingRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // A zero or negative gap adds no decoration. Each call with a positive gap adds one more
        // decoration, and the offsets from repeated calls add up.
        if (mDividerHeight > 0) {
            ItemDecoration decoration = new ItemDecoration(mContext, 0, 0, mDividerHeight);
            decoration.setOnlySetItemOffsetsButNoDraw(true);
            recyclerView.addItemDecoration(decoration);
        }
    }
}
