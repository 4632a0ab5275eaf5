// Stand-in for the ImageSelector library (com.donkingliang.imageselector): the picker screen. It shows
// nothing; it returns at once the paths set through ImageSelector.setNextResult (one when single, at
// most the max count), or cancels when none are set.
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.donkingliang.imageselector.utils.ImageSelector;

import java.util.ArrayList;

public class ImageSelectorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> paths = ImageSelector.takeNextResult();
        if (paths == null || paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            int max = getIntent().getBooleanExtra(ImageSelector.EXTRA_SINGLE, false) ? 1 : getIntent().getIntExtra(ImageSelector.EXTRA_MAX_COUNT, 0);
            ArrayList<String> result = new ArrayList<>(paths);
            if (max > 0 && result.size() > max) {
                result = new ArrayList<>(result.subList(0, max));
            }
            Intent data = new Intent();
            data.putStringArrayListExtra(ImageSelector.SELECT_RESULT, result);
            data.putExtra(ImageSelector.IS_CAMERA_IMAGE, false);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
