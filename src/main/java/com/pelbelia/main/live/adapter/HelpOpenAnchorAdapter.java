/*
 * Lists users held in the RefreshAdapter base. Each row shows an avatar loaded through ImgLoader,
 * a nickname and an id. setData stores the row position as the view tag, and the shared click
 * listener reads it back to pass the matching bean and its position to mOnItemClickListener.
 */
package com.pelbelia.main.live.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.live.bean.HelpOpenAnchorBean;

public class HelpOpenAnchorAdapter extends RefreshAdapter<HelpOpenAnchorBean> {
    /**
     * The context from the constructor, kept here for ImgLoader.display when rows are bound.
     */
    private Context mContext;

    public HelpOpenAnchorAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return new Vh(mInflater.inflate(R.layout.item_open_anchor,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int i) {
        ((Vh)vh).setData(mList.get(i),i);
    }

    /**
     * A view that has never been bound has no tag, and the click is dropped. The cast depends on
     * the int position boxed in setData.
     */
    private View.OnClickListener mOnClickListener = v -> {
        Object obj = v.getTag();
        if (obj == null) {
            return;
        }
        int position = (int) obj;
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(mList.get(position), position);
        }
    };

    class Vh extends RecyclerView.ViewHolder{
        RoundedImageView img_head;
        TextView tv_name;
        TextView tv_id;
        public Vh(@NonNull View itemView) {
            super(itemView);
            img_head = itemView.findViewById(R.id.img_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_id = itemView.findViewById(R.id.tv_id);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(HelpOpenAnchorBean bean,int i){
            itemView.setTag(i);
            ImgLoader.display(mContext,bean.avatar,img_head);
            tv_name.setText(bean.user_nicename);
            tv_id.setText(bean.id);
        }
    }
}
