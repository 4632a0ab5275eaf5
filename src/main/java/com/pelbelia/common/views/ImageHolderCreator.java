package com.pelbelia.common.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.pelbelia.common.glide.ImgLoader;
import com.to.aboomy.banner.HolderCreator;

/**
 * 轮播图每页一张网络图片
 */
public class ImageHolderCreator implements HolderCreator {

    @Override
    public View createView(Context context, int index, Object item) {
        // This is the same as the gif holder but uses a plain ImageView. FIT_XY stretches the
        // image to the page and ignores its aspect ratio.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImgLoader.display(context, item.toString(), imageView);
        return imageView;
    }
}
