/*
 * Keeps the keyword for a search result page. setKey also re-arms the parent's first-load flag,
 * and clearData drops the keyword again.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 搜索结果页：设置新的关键字后，下一次loadData重新搜索
 */
public abstract class AbsSearchViewHolder extends AbsMainViewHolder {

    protected String mKey;

    public AbsSearchViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public void setKey(String key) {
        mKey = key;
        mFirstLoadData = true;
    }

    public void cancelHttpRequest() {
    }

    public void clearData() {
        mKey = null;
    }
}
