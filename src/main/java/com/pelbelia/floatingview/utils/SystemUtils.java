package com.pelbelia.floatingview.utils;

import android.content.Context;

/**
 * Both values are in pixels, read from the resources' display metrics.
 */
public class SystemUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
