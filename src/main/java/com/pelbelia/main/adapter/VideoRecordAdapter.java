/*
 * Shows rows of a video cover and title, binding each row straight from a JSON object rather than
 * a typed bean. The list, inflater and context come from RefreshAdapter. The holder only caches
 * the two views, and all binding happens in onBindViewHolder.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;

/**
 * 视频列表（浏览记录、上热门）：封面和标题
 */
public class VideoRecordAdapter extends RefreshAdapter<JSONObject> {

    public VideoRecordAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_video_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        JSONObject obj = mList.get(position);
        // Reads the keys thumb and title from the fastjson object. getString returns null for a
        // missing key, so such a row gets no title text and a null image address.
        ImgLoader.display(mContext, obj.getString("thumb"), ((Vh) vh).mThumb);
        ((Vh) vh).mTitle.setText(obj.getString("title"));
    }

    class Vh extends RecyclerView.ViewHolder {

        ImageView mThumb;
        TextView mTitle;

        public Vh(View itemView) {
            super(itemView);
            mThumb = itemView.findViewById(R.id.thumb);
            mTitle = itemView.findViewById(R.id.title);
        }
    }
}
