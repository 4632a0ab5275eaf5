/*
 * Adds two helpers to the quick-adapter view holder. Each finds an ImageView by id and loads an
 * image into it with Glide, one from a URL string and one from a local resource id.
 */
package com.pelbelia.common.adapter;

import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;

public class BaseReclyViewHolder extends BaseViewHolder {
    public BaseReclyViewHolder(View view) {
        super(view);
    }

    public void setImageUrl(String imageUrl, @IdRes int viewId) {
        ImageView img = getView(viewId);
        // A null or empty URL skips the load, so the view keeps whatever image it already showed.
        if (img != null && !TextUtils.isEmpty(imageUrl)) {
            Glide.with(img.getContext())
                    .load(imageUrl)
                    .into(img);
        }
    }

    /**
     * 设置本地图片资源
     */
    public void setImageResouceId(int img_id, @IdRes int viewId) {
        ImageView img = getView(viewId);
        // A missing view is ignored. Unlike the URL variant, the resource id itself is not
        // checked.
        if (img == null) {
            return;
        }
        Glide.with(img.getContext())
                .load(img_id)
                .into(img);
    }
}
