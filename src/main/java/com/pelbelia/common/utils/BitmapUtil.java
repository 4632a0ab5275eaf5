/*
 * Singleton holding the app Resources for decoding drawable resources, plus a static helper that
 * encodes a Bitmap as PNG bytes. The first getInstance call reads resources from
 * CommonAppContext.sInstance, so that context must exist by then.
 */
package com.pelbelia.common.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelbelia.common.CommonAppContext;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具类
 */
public class BitmapUtil {

    private static BitmapUtil sInstance;
    private Resources mResources;

    private BitmapUtil() {
        mResources = CommonAppContext.sInstance.getResources();
    }

    public static BitmapUtil getInstance() {
        if (sInstance == null) {
            synchronized (BitmapUtil.class) {
                if (sInstance == null) {
                    sInstance = new BitmapUtil();
                }
            }
        }
        return sInstance;
    }

    public Bitmap decodeBitmap(int imgRes) {
        return BitmapFactory.decodeResource(mResources, imgRes);
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect; the bytes are already in the stream
        // before the optional recycle.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // After recycling, the caller's bitmap can no longer be drawn; pass false to keep using
        // it.
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
