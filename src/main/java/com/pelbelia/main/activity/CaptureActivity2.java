/*
 * Wraps the ZXing CaptureActivity scanner with a transparent, full-screen status bar, and offers
 * static helpers that launch it for a result with the album button turned on.
 */
package com.pelbelia.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

public class CaptureActivity2 extends CaptureActivity {

    /**
     * Request code that the caller gets back in onActivityResult for a scan started by either
     * helper.
     */
    public static final int REQUEST_CODE_SCAN = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the window flags are already set when the base scanner
        // sets up its views.
        setStatusBar();
        super.onCreate(savedInstanceState);
    }

    private void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //去除半透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // isStatusBarWhite returns true here, so only a subclass that overrides it to return
            // false uses the light-status-bar flag.
            if (isStatusBarWhite()) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                //状态栏深色图标
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            //由窗口绘制系统栏背景，状态栏设为透明
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public static void forward(Activity context){
        Intent intent = new Intent(context,CaptureActivity2.class);
        ZxingConfig config = new ZxingConfig();
        config.setShowAlbum(true);
        intent.putExtra("zxingConfig", config);
        context.startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    public static void forward2(Activity context,String shopScan){
        Intent intent = new Intent(context,CaptureActivity2.class);
        ZxingConfig config = new ZxingConfig();
        config.setShowAlbum(true);
        intent.putExtra("zxingConfig", config);
        // ShopScan is added only when it is non-empty; a null or empty value makes this launch the
        // same as forward.
        if (!TextUtils.isEmpty(shopScan)) intent.putExtra("ShopScan", shopScan);
        context.startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    /**
     * @return false 时状态栏使用深色图标
     */
    protected boolean isStatusBarWhite() {
        return true;
    }
}
