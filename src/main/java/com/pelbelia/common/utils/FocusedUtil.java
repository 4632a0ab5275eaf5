/*
 * Gives views a focused look through ViewUtil.setFocused callbacks. A filled button fades to 70%
 * alpha. A stroked button switches between an outline and a filled shape of the same colour, and
 * the colour variant also flips its text to white.
 */
package com.pelbelia.common.utils;

import android.view.View;
import android.widget.TextView;

import com.pelbelia.common.R;

public class FocusedUtil {

    /**
     * Both directions animate over 250 ms, returning to full opacity when focus is lost.
     */
    public static void buttonFill(View view) {
        ViewUtil.setFocused(view, new ViewUtil.OnFocusedListener() {
            @Override
            public void onFocused(View v, boolean focused) {
                if (focused) {
                    v.animate().alpha(0.7f).setDuration(250).start();
                } else {
                    v.animate().alpha(1f).setDuration(250).start();
                }
            }
        });
    }

    public static void buttonStroke(TextView view, final float radius) {
        // Half of one dp in pixels, rounded down by integer division. For example, if dp2px(1)
        // returns 3, the stroke is 1 px wide.
        final int dp05 = DpUtil.dp2px(1) / 2;
        ViewUtil.setStrokeDrawable(view, dp05, radius, ViewUtil.getColor(view.getContext(), R.color.line));
        ViewUtil.setFocused(view, new ViewUtil.OnFocusedListener() {
            @Override
            public void onFocused(View v, boolean focused) {
                if (focused) {
                    // The focused state fills and strokes with the line colour; the unfocused
                    // state draws only the outline.
                    ViewUtil.setDrawable(v, dp05, radius, ViewUtil.getColor(v.getContext(), R.color.line), ViewUtil.getColor(v.getContext(), R.color.line));
                } else {
                    ViewUtil.setStrokeDrawable(v, dp05, radius, ViewUtil.getColor(v.getContext(), R.color.line));
                }
            }
        });
    }

    public static void buttonStrokeMain(TextView view, final float radius) {
        // Delegates with one fixed opaque ARGB colour.
        buttonStrokeMain(view, radius, 0xffed213a);
    }

    /**
     * Text starts in color and turns white while focused, against a fill of the same color.
     * Unfocused restores the colored text and the outline only.
     */
    public static void buttonStrokeMain(TextView textv, final float radius, final int color) {
        final int dp05 = DpUtil.dp2px(1) / 2;
        textv.setTextColor(color);
        ViewUtil.setStrokeDrawable(textv, dp05, radius, color);
        ViewUtil.setFocused(textv, new ViewUtil.OnFocusedListener() {
            @Override
            public void onFocused(View v, boolean focused) {
                if (focused) {
                    textv.setTextColor(0xffffffff);
                    ViewUtil.setDrawable(v, dp05, radius, color, color);
                } else {
                    textv.setTextColor(color);
                    ViewUtil.setStrokeDrawable(v, dp05, radius, color);
                }
            }
        });
    }
}
