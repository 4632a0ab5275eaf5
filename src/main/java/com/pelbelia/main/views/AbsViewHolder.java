/*
 * The constructor fixes the setup order: it stores context and parent, passes the extra arguments
 * to processArguments, inflates getLayoutId, and then calls init. Because the content view exists
 * before init, findViewById works there. A subclass's own field initialisers run only after this
 * constructor returns, so they come after both hooks.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A part of a screen with its own layout, added into a parent view.
 */
public abstract class AbsViewHolder {

    protected Context mContext;
    protected ViewGroup mParentView;
    protected View mContentView;

    public AbsViewHolder(Context context, ViewGroup parentView, Object... args) {
        mContext = context;
        mParentView = parentView;
        processArguments(args);
        // attachToRoot is false, so the parent supplies layout params but the view joins it only
        // through addToParent.
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), parentView, false);
        init();
    }

    protected void processArguments(Object... args) {
    }

    protected abstract int getLayoutId();

    public abstract void init();

    protected <T extends View> T findViewById(int res) {
        return mContentView.findViewById(res);
    }

    public void addToParent() {
        // The getParent check makes repeated calls do nothing, because addView throws for a view
        // that already has a parent.
        if (mParentView != null && mContentView != null && mContentView.getParent() == null) {
            mParentView.addView(mContentView);
        }
    }

    public void removeFromParent() {
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
    }

    public void release() {
    }
}
