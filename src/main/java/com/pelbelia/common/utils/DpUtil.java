/*
 * Converts dp to pixels with the cached display density, rounding to nearest; e.g. density 2.75
 * and 10 dp give 28 px.
 */
package com.pelbelia.common.utils;

import com.pelbelia.common.CommonAppContext;

public class DpUtil {

    private static float sScale;

    public static int dp2px(int dpVal) {
        // Density is read once on first use; zero marks it as not yet read.
        if (sScale == 0) {
            sScale = CommonAppContext.sInstance.getResources().getDisplayMetrics().density;
        }
        return (int) (sScale * dpVal + 0.5f);
    }
}
