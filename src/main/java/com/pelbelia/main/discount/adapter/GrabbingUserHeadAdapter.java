/*
 * Shows group members as a RecyclerView of avatar chips. Each chip has a badge for is_group == 1
 * and a waiting image for placeholder entries marked "zy_head". Rows are bound from a list held by
 * reference; setList swaps in a new list and redraws all rows. Unlike headView in
 * GrabbingInfoAdapter, no size or overlap margin is set in code, so the chip layout comes from
 * item_user_head alone.
 */
package com.pelbelia.main.discount.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.discount.bean.GrabbingOrderUserBean;

import java.util.List;

public class GrabbingUserHeadAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<GrabbingOrderUserBean> mList;


    public GrabbingUserHeadAdapter(Context mContext, List<GrabbingOrderUserBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching, so the item layout's own root layout
        // parameters apply.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_user_head, viewGroup, false);
        return new Vh(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder vh, final int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound until setList supplies one.
        return mList == null ? 0 : mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        RelativeLayout rl_root;
        RoundedImageView img_head;
        TextView tv_main;

        public Vh(@NonNull View itemView) {
            super(itemView);
            rl_root = itemView.findViewById(R.id.rl_root);
            img_head = itemView.findViewById(R.id.img_head);
            tv_main = itemView.findViewById(R.id.tv_main);
        }

        void setData(GrabbingOrderUserBean orderUserBean, int position) {

            // The badge is set both ways because holders are recycled between members.
            if (orderUserBean.is_group == 1) {
                tv_main.setVisibility(View.VISIBLE);
            } else {
                tv_main.setVisibility(View.GONE);
            }

            // A null avatar falls through to the loader, which shows the default head, much like
            // headView in GrabbingInfoAdapter, which checks for null first.
            if ("zy_head".equals(orderUserBean.avatar)) {
                img_head.setImageResource(R.mipmap.ic_head_wait);
            } else {
                ImgLoader.displayWithError(mContext, orderUserBean.avatar, img_head, R.mipmap.ic_head_default);
            }
        }
    }

    /**
     * Replaces the list reference and refreshes every row. The list is not copied, so later
     * changes to it need another notify.
     */
    public void setList(List<GrabbingOrderUserBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

}
