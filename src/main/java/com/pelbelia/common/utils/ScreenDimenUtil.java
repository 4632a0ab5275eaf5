package com.pelbelia.common.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.pelbelia.common.CommonAppContext;

/**
 * 屏幕尺寸
 */
public class ScreenDimenUtil {

    private static ScreenDimenUtil sInstance;
    private Resources mResources;
    private int mStatusBarHeight;

    private ScreenDimenUtil() {
        mResources = CommonAppContext.sInstance.getResources();
        // getIdentifier returns 0 when the name is unknown, and the height then stays 0.
        int resourceId = mResources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            mStatusBarHeight = mResources.getDimensionPixelSize(resourceId);
        }
    }

    public static ScreenDimenUtil getInstance() {
        if (sInstance == null) {
            synchronized (ScreenDimenUtil.class) {
                if (sInstance == null) {
                    sInstance = new ScreenDimenUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Read on every call, so the value follows changes to the display metrics.
     */
    public int getScreenWdith() {
        DisplayMetrics dm = mResources.getDisplayMetrics();
        return dm.widthPixels;
    }

    public int getStatusBarHeight() {
        return mStatusBarHeight;
    }
}
