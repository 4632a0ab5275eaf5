// Stand-in for the ImageSelector library (com.donkingliang.imageselector): the gallery picker. No
// gallery here: start() opens ImageSelectorActivity, which hands back the paths set through
// setNextResult (RESULT_OK, extra SELECT_RESULT), or cancels when none are set.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

import java.util.ArrayList;

public class ImageSelector {
    public static final String SELECT_RESULT = "select_result";
    public static final String IS_CAMERA_IMAGE = "is_camera_image";
    public static final String EXTRA_SINGLE = "single";
    public static final String EXTRA_MAX_COUNT = "max_count";

    private static ArrayList<String> sNextResult;

    public static void setNextResult(ArrayList<String> paths) {
        sNextResult = paths;
    }

    public static ArrayList<String> takeNextResult() {
        ArrayList<String> paths = sNextResult;
        sNextResult = null;
        return paths;
    }

    /**
     * Does nothing here; the library preloads the gallery's images so its picker opens faster.
     */
    public static void preload(Context context) {
    }

    public static ImageSelectorBuilder builder() {
        return new ImageSelectorBuilder();
    }

    public static class ImageSelectorBuilder {
        private boolean isSingle;
        private int maxSelectCount;

        private ImageSelectorBuilder() {
        }

        /**
         * Ignored: no camera entry is offered, unlike the library.
         */
        public ImageSelectorBuilder useCamera(boolean useCamera) {
            return this;
        }

        public ImageSelectorBuilder setSingle(boolean single) {
            isSingle = single;
            return this;
        }

        public ImageSelectorBuilder canPreview(boolean canPreview) {
            return this;
        }

        /**
         * Ignored: nothing is cropped, unlike the library.
         */
        public ImageSelectorBuilder setCrop(boolean crop) {
            return this;
        }

        public ImageSelectorBuilder setMaxSelectCount(int maxSelectCount) {
            this.maxSelectCount = maxSelectCount;
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, ImageSelectorActivity.class);
            intent.putExtra(EXTRA_SINGLE, isSingle);
            intent.putExtra(EXTRA_MAX_COUNT, maxSelectCount);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
