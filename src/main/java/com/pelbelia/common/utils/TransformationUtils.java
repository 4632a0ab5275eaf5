/*
 * Glide target that shows a loaded bitmap and sets the ImageView's height so the picture keeps its
 * aspect ratio at the view's current width.
 */
package com.pelbelia.common.utils;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

public class TransformationUtils extends ImageViewTarget<Bitmap> {
    private ImageView target;

    public TransformationUtils(ImageView target) {
        super(target);
        this.target = target;
    }

    @Override
    protected void setResource(Bitmap resource) {
        view.setImageBitmap(resource);
        int w = resource.getWidth();
        float sw = (float) (target.getWidth() * 0.1);
        float sh = (float) (w * 0.1);
        // The 0.1 factors cancel, so s is view width over bitmap width: a 1080-wide view with a
        // 540x300 bitmap gives s = 2 and a height of 600.
        float s = sw / sh;
        int h = (int) (resource.getHeight() * s);
        ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
        layoutParams.height = h;
        target.setLayoutParams(layoutParams);
    }
}
