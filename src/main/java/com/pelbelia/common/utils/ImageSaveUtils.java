package com.pelbelia.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelbelia.common.CommonAppConfig;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 将View保存为图片
 */
public class ImageSaveUtils {

    /**
     * 按给定宽高测量并布局View
     */
    public static void layoutView(View v, int width, int height) {
        // The view is sized to the given box both before and after measuring. EXACTLY specs force
        // that size whatever its layout params say.
        v.layout(0, 0, width, height);
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        v.measure(measuredWidth, measuredHeight);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /**
     * 把View画成图片存到相册目录，返回文件路径，失败返回null
     */
    public static String viewSaveToImage(View view, String name) {
        // The view must already have a size. createBitmap throws when the width or height is 0, so
        // call layoutView first for a view that is not attached.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        File dir = new File(CommonAppConfig.CAMERA_IMAGE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A file with the same name is overwritten.
        File file = new File(dir, name + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The bitmap is recycled on success and on failure alike, so it cannot be used after
            // this returns.
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }
}
