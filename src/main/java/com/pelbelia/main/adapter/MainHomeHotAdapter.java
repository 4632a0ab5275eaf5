/*
 * Shows videos as cards with cover, title, author avatar and name, and like count, and reports
 * taps to the item listener. A single shared click listener reads the row position from the item's
 * tag, which setData writes on each bind. refreshData adopts the passed list itself instead of
 * copying it into the inherited one.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.video.bean.VideoBean;

import java.util.List;

/**
 * 视频两列表格
 */
public class MainHomeHotAdapter extends RefreshAdapter<VideoBean> {

    /**
     * Built once in the constructor and attached to every holder. It drops taps that canClick
     * rejects and looks up the video by the tagged position.
     */
    private View.OnClickListener mOnClickListener;

    public MainHomeHotAdapter(Context context) {
        super(context);
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canClick()) {
                    return;
                }
                int position = (int) v.getTag();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
    }

    /**
     * 列表就是VideoStorge里的那一份，播放页加载更多时插入的条目这里也能看到
     */
    @Override
    public void refreshData(List<VideoBean> list) {
        // The given list becomes mList, so changes made to it elsewhere appear here after a
        // notify; a null argument clears the current list.
        if (list != null) {
            mList = list;
        } else {
            mList.clear();
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_main_home_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView mCover;
        TextView mTitle;
        ImageView mAvatar;
        TextView mName;
        TextView mNum;

        public Vh(View itemView) {
            super(itemView);
            mCover = itemView.findViewById(R.id.cover);
            mTitle = itemView.findViewById(R.id.title);
            mAvatar = itemView.findViewById(R.id.avatar);
            mName = itemView.findViewById(R.id.name);
            mNum = itemView.findViewById(R.id.num);
            // The shared listener depends on the tag set in setData, so every bound row has a
            // valid position.
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(VideoBean bean, int position) {
            // The tag is rewritten on each bind because holders move between rows.
            itemView.setTag(position);
            ImgLoader.display(mContext, bean.getThumb(), mCover);
            mTitle.setText(bean.getTitle());
            // The avatar and name are set only when the video has a user bean.
            if (bean.getUserBean() != null) {
                ImgLoader.displayAvatar(mContext, bean.getUserBean().getAvatar(), mAvatar);
                mName.setText(bean.getUserBean().getUserNiceName());
            }
            mNum.setText(bean.getLikes());
        }
    }
}
