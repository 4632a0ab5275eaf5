/*
 * Static helpers that hand image loads to Glide, bound to the given context, with optional
 * placeholder and error images.
 */
package com.pelbelia.common.glide;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelia.common.R;

import java.io.File;

/**
 * Glide 加载图片
 */
public class ImgLoader {

    public static void display(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void display(Context context, File file, ImageView imageView) {
        Glide.with(context).load(file).into(imageView);
    }

    /**
     * 头像，加载中及失败显示默认头像
     */
    public static void displayAvatar(Context context, String url, ImageView imageView) {
        displayWithError(context, url, imageView, R.mipmap.ic_head_default);
    }

    public static void displayWithError(Context context, String url, ImageView imageView, int errorRes) {
        // One drawable serves as both placeholder and error image, so the view shows it while
        // loading and again after a failure.
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(errorRes).error(errorRes))
                .into(imageView);
    }

    /**
     * 宽度铺满，高度按图片比例（ImageView 需 adjustViewBounds）
     */
    public static void loadPicsFitWidth(Context context, String url, int placeholderRes, int errorRes, ImageView imageView) {
        // fitCenter scales the image to fit inside the view while keeping its aspect ratio.
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholderRes).error(errorRes).fitCenter())
                .into(imageView);
    }

    public static void clear(Context context, View view) {
        // Cancels any pending load for the view and frees what Glide holds for it.
        Glide.with(context).clear(view);
    }
}
