package com.pelbelia.main.identity;

import android.view.View;
import android.widget.TextView;

import com.pelbelia.common.custom.CommonRefreshView;

/**
 * Reads of screens for tests.
 */
public class Views {

    /**
     * The row at that position, the list laid out tall enough for a few rows.
     */
    public static View row(CommonRefreshView list, int position) {
        android.support.v7.widget.RecyclerView rv = list.getRecyclerView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The view must be a TextView, or the cast fails.
     */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
