/*
 * Binds IndustryBean rows into item_industry_list views through a single holder type.
 * onCreateViewHolder inflates the row, and Vh caches its views. onBindViewHolder takes the bean at
 * the position from the inherited list, and Vh.setData writes the avatar, name, role and the
 * first, centre and high values.
 */
package com.pelbelia.main.agent;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;

public class IndustryAdapter extends RefreshAdapter<IndustryBean> {
    public IndustryAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_industry_list, parent, false);
        return new IndustryAdapter.Vh(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The position must be within the inherited list, since no bounds check is made here.
        IndustryBean bean = mList.get(position);
        ((IndustryAdapter.Vh) holder).setData(bean);
    }

    class Vh extends RecyclerView.ViewHolder {
        RoundedImageView img_head;
        TextView tv_name, tv_identity, tv_cj, tv_zj, tv_gj,tv_head;

        public Vh(View itemView) {
            super(itemView);
            img_head = (RoundedImageView) itemView.findViewById(R.id.img_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_identity = (TextView) itemView.findViewById(R.id.tv_identity);
            tv_cj = (TextView) itemView.findViewById(R.id.tv_cj);
            tv_zj = (TextView) itemView.findViewById(R.id.tv_zj);
            tv_gj = (TextView) itemView.findViewById(R.id.tv_gj);
            tv_head = (TextView) itemView.findViewById(R.id.tv_head);
        }

        /**
         * Every field is a String, so setText treats it as text and not as a resource id, which is
         * how an int argument would be read.
         */
        void setData(IndustryBean bean) {
            ImgLoader.displayAvatar(mContext, bean.avatar, img_head);
            tv_name.setText(bean.user_nicename);
            tv_identity.setText(bean.role);
            // first, centre and high go to tv_cj, tv_zj and tv_gj, in that order.
            tv_cj.setText(bean.first);
            tv_zj.setText(bean.centre);
            tv_gj.setText(bean.high);
        }
    }
}
