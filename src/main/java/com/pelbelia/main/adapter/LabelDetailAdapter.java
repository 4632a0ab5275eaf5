/*
 * Shows the thumbnails of videos under a label and forwards taps to the item listener with the
 * bound position.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.video.bean.VideoBean;

/**
 * 标签下的视频
 */
public class LabelDetailAdapter extends RefreshAdapter<VideoBean> {

    public LabelDetailAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row uses item_label_video and holds only a thumbnail image.
        return new Vh(mInflater.inflate(R.layout.item_label_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, final int position) {
        final VideoBean bean = mList.get(position);
        ImgLoader.display(mContext, bean.getThumb(), ((Vh) vh).img_thumb);
        // A new listener is made on each bind, capturing that bind's bean and position. Both
        // canClick and the null check must pass before the listener is called.
        vh.itemView.setOnClickListener(v -> {
            if (canClick() && mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(bean, position);
            }
        });
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView img_thumb;

        public Vh(View itemView) {
            super(itemView);
            img_thumb = itemView.findViewById(R.id.img_thumb);
        }
    }
}
