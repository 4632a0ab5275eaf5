package com.pelbelia.main;

import android.app.Dialog;
import android.view.View;

import com.pelbelia.common.utils.ClickUtil;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * Taps for tests: each tap passes the app's repeated-tap filter.
 */
public class Taps {

    /**
     * Zeroes the static sLastClickTime before every click, so a tap made right after another one
     * in the same test is not dropped as a repeat.
     */
    public static void tap(View view) {
        try {
            Field field = ClickUtil.class.getDeclaredField("sLastClickTime");
            field.setAccessible(true);
            field.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            // A renamed or removed field fails the test here instead of leaving the click
            // filtered.
            throw new IllegalStateException(e);
        }
        view.performClick();
    }

    /**
     * Taps the view of that id in the dialog shown last.
     */
    public static void tapInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(id));
    }
}
