package com.pelbelia.common.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.pelbelia.common.glide.ImgLoader;
import com.to.aboomy.banner.HolderCreator;

import pl.droidsonroids.gif.GifImageView;

/**
 * 轮播图每页一张网络图片，可为gif
 */
public class GifImageHolderCreator implements HolderCreator {

    @Override
    public View createView(Context context, int index, Object item) {
        // A GifImageView lets animated gifs play. FIT_XY stretches the image to the page size and
        // ignores its aspect ratio.
        GifImageView imageView = new GifImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The item is used as the image address. toString() throws if the item is null.
        ImgLoader.display(context, item.toString(), imageView);
        return imageView;
    }
}
