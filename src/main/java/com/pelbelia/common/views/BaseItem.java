package com.pelbelia.common.views;

import android.content.Context;
import android.view.View;

/**
 * 代码构建的列表项，子类创建自己的视图，由 getRootView 交出
 */
public abstract class BaseItem {

    protected Context mContext;

    public BaseItem(Context context) {
        mContext = context;
    }

    public int dip2px(int dpValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        // Same rounding as DpUtil, but reads the density of this item's context each call: density
        // 2 and 5 dp give 10 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public abstract View getRootView();
}
