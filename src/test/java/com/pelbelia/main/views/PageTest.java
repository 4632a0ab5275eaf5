/*
 * Base class for tests of the main-tab pages. start() builds and runs LauncherActivity through
 * Robolectric and keeps its controller in mController, so that the @After close() can tear the
 * activity down. openTab() starts the launcher and taps the tab with a given label. all(), text()
 * and frame() are helpers for walking views, reading a row's text and running queued main-looper
 * work.
 */
package com.pelbelia.main.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.main.R;
import com.tingshen.jizan.activity.LauncherActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A main-tab page, reached by its tab of the main screen.
 */
public abstract class PageTest extends AppTest {

    /**
     * Set only by start(). It stays null when a test never starts the launcher, and close() then
     * has nothing to tear down.
     */
    protected ActivityController<LauncherActivity> mController;

    @After
    public void close() {
        if (mController != null) {
            mController.pause().stop().destroy();
            // Runs tasks that the teardown posted, so they finish before the next test begins.
            frame();
        }
    }

    protected LauncherActivity start() {
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views exist when get() returns.
        mController = Robolectric.buildActivity(LauncherActivity.class).setup();
        return mController.get();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> List<T> all(View root, Class<T> cls, List<T> out) {
        if (cls.isInstance(root)) {
            out.add((T) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all(((ViewGroup) root).getChildAt(i), cls, out);
            }
        }
        return out;
    }

    protected LauncherActivity openTab(String title) {
        LauncherActivity activity = start();
        RadioGroup tabs = activity.findViewById(R.id.tab_group);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // The title must match a tab's text exactly. If no tab matches, nothing is clicked and
            // no error is raised. Each child of tab_group is cast to TextView.
            if (title.equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        waitUntil(() -> true);
        return activity;
    }

    protected static void frame() {
        // Runs main-looper tasks that fall due within the next 100 ms of Robolectric's clock,
        // advancing that clock.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
