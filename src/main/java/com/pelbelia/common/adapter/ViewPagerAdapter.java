/*
 * Pager adapter over a fixed list of ready-made views; each page's object is its view, so pages
 * are only added to and removed from the pager container, never created.
 */
package com.pelbelia.common.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Pages that are given as ready views.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private List<FrameLayout> mViewList;

    public ViewPagerAdapter(List<FrameLayout> list) {
        mViewList = list;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mViewList.get(position);
        // A view that already has a parent is returned as is, since adding it a second time would
        // throw.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the stored view for this position from the container; it stays in the list for
        // reuse.
        container.removeView(mViewList.get(position));
    }
}
