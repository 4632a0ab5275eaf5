/*
 * Shared throttle across all callers: returns false within 500 ms of the last accepted click.
 */
package com.pelbelia.common.utils;

/**
 * 防止重复点击
 */
public class ClickUtil {

    private static long sLastClickTime;

    public static boolean canClick() {
        long curTime = System.currentTimeMillis();
        // The time is updated only on an accepted click, so repeated taps do not extend the wait.
        if (curTime - sLastClickTime < 500) {
            return false;
        }
        sLastClickTime = curTime;
        return true;
    }
}
