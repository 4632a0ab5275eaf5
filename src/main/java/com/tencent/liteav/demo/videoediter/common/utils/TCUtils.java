/*
 * Static helpers for a video screen: a camera and microphone permission check, an
 * hours:minutes:seconds formatter, and a background loader that shows a default image and then
 * swaps in a blurred copy of a remote picture once Glide delivers it.
 */
package com.tencent.liteav.demo.videoediter.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TCUtils {

    /**
     * 检查摄像头和录音权限，缺少时申请（请求码 100），返回 false
     */
    public static boolean checkRecordPermission(Activity activity) {
        // Only permissions not yet granted are requested. A false result means the caller must
        // wait for the permission result callback that carries request code 100.
        List<String> permissions = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(permission);
            }
        }
        if (permissions.size() != 0) {
            ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), 100);
            return false;
        }
        return true;
    }

    /**
     * 秒数转 HH:mm:ss
     */
    public static String formattedTime(long second) {
        // For example, 3725 seconds gives 3725/3600 = 1 hour, 125/60 = 2 minutes and 3725%60 = 5
        // seconds, so "01:02:05". Hours of 100 or more print with more digits.
        return String.format(Locale.US, "%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60);
    }

    /**
     * 模糊背景图：缩小再放大
     */
    public static void blurBgPic(Context context, ImageView view, String url, int defaultRes) {
        // The default image stays if the load fails or is cleared, because both of those callbacks
        // are empty.
        view.setImageResource(defaultRes);
        Glide.with(context).asBitmap().load(url).into(new CustomViewTarget<ImageView, Bitmap>(view) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Shrinking to a sixteenth and scaling back with filtering smears the detail. A
                // 1000x600 bitmap goes to 62x37 and back, and Math.max keeps tiny images at least
                // 1 pixel wide and high.
                Bitmap small = Bitmap.createScaledBitmap(resource, Math.max(1, resource.getWidth() / 16), Math.max(1, resource.getHeight() / 16), true);
                view.setImageBitmap(Bitmap.createScaledBitmap(small, resource.getWidth(), resource.getHeight(), true));
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }
        });
    }
}
