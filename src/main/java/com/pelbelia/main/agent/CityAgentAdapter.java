/*
 * Renders CityAgentBean rows with one of two layouts, chosen for each item from its type field.
 * getItemViewType maps type 2 to INDUSTRY_TYPE and every other type to REGION_TYPE.
 * onCreateViewHolder inflates item_industry into Vh2 or item_business_list into Vh to match.
 * onBindViewHolder repeats the same test, so each cast fits the holder created for that view type.
 * Vh2 shows the region, red money and service count, while Vh shows the enterprise, shop and
 * balance figures and may add a region header.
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

public class CityAgentAdapter extends RefreshAdapter<CityAgentBean> {

    /**
     * These are view type codes. Both are compared against the result of getItemViewType, so they
     * must stay distinct.
     */
    private int REGION_TYPE = 0;
    private int INDUSTRY_TYPE = 1;

    public CityAgentAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == INDUSTRY_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_industry, parent, false);
            return new CityAgentAdapter.Vh2(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_business_list, parent, false);
            return new CityAgentAdapter.Vh(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CityAgentBean bean = mList.get(position);
        // Reusing getItemViewType keeps this cast in step with onCreateViewHolder. Testing
        // bean.type any other way here could cast a Vh to Vh2.
        if (getItemViewType(position) == INDUSTRY_TYPE) {
            ((Vh2) holder).setData(bean);
        } else {
            ((Vh) holder).setData(bean);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only type 2 counts as industry. For example, types 0 and 1 both get REGION_TYPE and the
        // Vh layout.
        if (mList.get(position).type ==2) {
            return INDUSTRY_TYPE;
        } else {
            return REGION_TYPE;
        }

    }

    class Vh2 extends RecyclerView.ViewHolder {
        RoundedImageView img_head;
        TextView tv_name, tv_identity, tv_count, tv_fwsNum;

        public Vh2(View itemView) {
            super(itemView);
            img_head = (RoundedImageView) itemView.findViewById(R.id.img_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_identity = (TextView) itemView.findViewById(R.id.tv_identity);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
            tv_fwsNum = (TextView) itemView.findViewById(R.id.tv_fwsNum);
        }

        void setData(CityAgentBean bean) {
            ImgLoader.displayAvatar(mContext, bean.avatar, img_head);
            tv_name.setText(bean.user_nicename);
            tv_identity.setText(bean.region);
            tv_count.setText(bean.red_money);
            tv_fwsNum.setText(bean.service_sum);
        }

    }


    class Vh extends RecyclerView.ViewHolder {
        RoundedImageView img_head;
        TextView tv_name, tv_identity, tv_count, tv_qyNum, tv_sjNum, tv_head;

        public Vh(View itemView) {
            super(itemView);
            img_head = (RoundedImageView) itemView.findViewById(R.id.img_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_identity = (TextView) itemView.findViewById(R.id.tv_identity);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
            tv_qyNum = (TextView) itemView.findViewById(R.id.tv_qyNum);
            tv_sjNum = (TextView) itemView.findViewById(R.id.tv_sjNum);
            tv_head = (TextView) itemView.findViewById(R.id.tv_head);
        }

        void setData(CityAgentBean bean) {
            // Only type 0 takes the header branch. It shows the region as a header and does not
            // load the avatar, so img_head keeps whatever image it already had. Every other type
            // that reaches Vh hides the header and loads the avatar.
            if (bean.type == 0) {
                tv_head.setVisibility(View.VISIBLE);
                tv_head.setText(bean.region);
            } else {
                tv_head.setVisibility(View.GONE);
                ImgLoader.displayAvatar(mContext, bean.avatar, img_head);
            }

            // These fields are set in both branches, so every bound row refreshes its name, region
            // and counts.
            tv_name.setText(bean.user_nicename);
            tv_identity.setText(bean.region);
            tv_qyNum.setText(bean.enterprise_sum);
            tv_sjNum.setText(bean.shop_sum);
            tv_count.setText(bean.reduce_balance);

        }

    }

}
