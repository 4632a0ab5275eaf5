package com.pelbelia.main.identity;

import android.view.View;
import android.widget.TextView;

import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.utils.ClickUtil;

import java.lang.reflect.Field;

/**
 * Taps and reads of screens for tests.
 */
public class Views {

    /**
     * Taps the view past the app's repeated-tap filter.
     */
    public static void tap(View view) {
        try {
            Field field = ClickUtil.class.getDeclaredField("sLastClickTime");
            field.setAccessible(true);
            field.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
    }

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

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
