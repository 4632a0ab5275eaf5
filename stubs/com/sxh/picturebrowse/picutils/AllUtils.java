// Stand-in for the picturebrowse library (com.sxh.picturebrowse): opens the full-screen image pager on
// the given image urls at the given index. The thumbnail views are not used.
package com.sxh.picturebrowse.picutils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sxh.picturebrowse.ImagePageActivity;

import java.util.ArrayList;
import java.util.List;

public class AllUtils {

    public static void startImagePage(Activity activity, List<String> urls, List<? extends View> views, int index) {
        if (activity == null || urls == null || urls.isEmpty()) {
            return;
        }
        Intent intent = new Intent(activity, ImagePageActivity.class);
        intent.putStringArrayListExtra(ImagePageActivity.EXTRA_URLS, new ArrayList<>(urls));
        intent.putExtra(ImagePageActivity.EXTRA_INDEX, index);
        activity.startActivity(intent);
    }
}
