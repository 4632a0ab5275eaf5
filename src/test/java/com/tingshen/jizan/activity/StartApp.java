/*
 * A runnable walkthrough written as a test. It loads canned replies, starts LauncherActivity, and
 * can tap one view named by the system property "open" and follow the activity that the tap
 * starts. It then prints the visible view tree and every call the server received. print() walks
 * the tree depth first and indents two spaces per level.
 */
package com.tingshen.jizan.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/**
 * The program's start (README): LauncherActivity against the server stand-in fed from
 * stubs/sample-replies.json; prints the view tree of the screen with its texts. With -Dopen=id,
 * it taps the view of that id name and prints the screen that opens.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        server.load(new File("stubs/sample-replies.json"));
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        Activity activity = controller.get();
        waitUntil(() -> true);
        String open = System.getProperty("open");
        if (open != null && !open.isEmpty()) {
            // An id name that does not resolve makes getIdentifier return 0.
            View view = activity.findViewById(activity.getResources().getIdentifier(open, "id", activity.getPackageName()));
            view.performClick();
            waitUntil(() -> true);
            // Only the first activity started by the tap is followed. It is built from that very
            // intent, so its extras reach it.
            android.content.Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
                waitUntil(() -> true);
            }
        }
        // Real time passes first, then queued work runs before the screen is printed.
        Thread.sleep(500);
        waitUntil(() -> true);
        System.out.println("== " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
        for (Object call : server.calls()) {
            System.out.println("-> " + call);
        }
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // safeName gives "" for an id that has no resource entry name, because
        // getResourceEntryName throws for it. A printed line looks like: TextView #title "first
        // video".
        String id = view.getId() > 0 ? safeName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String safeName(View view) {
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "";
        }
    }
}
