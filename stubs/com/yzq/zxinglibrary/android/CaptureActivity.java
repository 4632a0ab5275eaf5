// Stand-in for zxinglibrary (com.yzq.zxinglibrary): the camera scan screen. No camera here: it hands
// back at once the text set through setNextResult (RESULT_OK, extra "codedContent"), or cancels when
// none is set.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    public static final String CODED_CONTENT = "codedContent";

    private static String sNextResult;

    public static void setNextResult(String content) {
        sNextResult = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ignores any ZxingConfig in the intent, unlike the library's scan screen.
        String content = sNextResult;
        sNextResult = null;
        if (content != null) {
            Intent data = new Intent();
            data.putExtra(CODED_CONTENT, content);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
