/*
 * Shows blocked users as avatar and nickname rows and reports taps to the item listener. The owner
 * can drop a row with removeItem.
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
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;

/**
 * 黑名单：头像和昵称，点击移出
 */
public class BlackListAdapter extends RefreshAdapter<UserBean> {

    public BlackListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_black_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    public void removeItem(int position) {
        // notifyDataSetChanged rebinds every row, which also rewrites each item's position tag, so
        // the tags match the shifted list. For example, removing index 1 of 3 makes the old third
        // row bind with tag 1.
        mList.remove(position);
        notifyDataSetChanged();
    }

    class Vh extends RecyclerView.ViewHolder {

        ImageView mAvatar;
        TextView mName;

        public Vh(View itemView) {
            super(itemView);
            mAvatar = itemView.findViewById(R.id.avatar);
            mName = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from the tag written in setData rather than a captured
                    // value, so the one listener per holder serves whichever row the holder
                    // currently shows.
                    int position = (int) v.getTag();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mList.get(position), position);
                    }
                }
            });
        }

        void setData(UserBean bean, int position) {
            // The tag must be rewritten on every bind because holders are reused for different
            // rows.
            itemView.setTag(position);
            ImgLoader.display(mContext, bean.getAvatar(), mAvatar);
            mName.setText(bean.getUserNiceName());
        }
    }
}
