/*
 * Shows IndustryServiceBean entries as RecyclerView rows with a logo, company name, business scope
 * and an identity badge whose background depends on the agent level text. Each row's buy button
 * sends a logged-out user to WxLoginActivity. Otherwise it opens IndustryServiceBuyActivity with
 * the service's id, logo and name as extras. The list, the inflater and the context all come from
 * RefreshAdapter.
 */
package com.pelbelia.main.activity.union.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.FocusedUtil;
import com.pelbelia.common.utils.ViewUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.WxLoginActivity;
import com.pelbelia.main.activity.union.IndustryServiceBuyActivity;
import com.pelbelia.main.activity.union.bean.IndustryServiceBean;

public class IndustryServiceAdapter extends RefreshAdapter<IndustryServiceBean> {


    public IndustryServiceAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_industry_service, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position));
    }

    /**
     * Caches child views once per inflated row for reuse across binds.
     */
    class Vh extends RecyclerView.ViewHolder {

        RoundedImageView img;
        TextView tv_name;
        TextView tv_label;
        TextView tv_gm;
        TextView tv_identity;


        public Vh(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_label = itemView.findViewById(R.id.tv_label);
            tv_gm = itemView.findViewById(R.id.tv_gm);
            tv_identity = itemView.findViewById(R.id.tv_identity);
        }

        /**
         * Called on every bind; the click listener is replaced each time so it refers to this
         * row's bean, not one from an earlier bind.
         */
        void setData(IndustryServiceBean bean) {

            ImgLoader.display(mContext, bean.logo_url, img);
            tv_name.setText(bean.corporate_name);
            tv_label.setText(bean.scope_business);

            // Checked in this order and the first match wins, so a name containing both "初级" and
            // "高级" gets the 86 background; a name matching none gets 3f. Only the badge background
            // is set here, not its text.
            if (bean.agent_name.contains("初级")) {
                tv_identity.setBackgroundResource(R.drawable.bg_radius_90_86);
            } else if (bean.agent_name.contains("中级")) {
                tv_identity.setBackgroundResource(R.drawable.bg_radius_90_cb);
            } else if (bean.agent_name.contains("高级")) {
                tv_identity.setBackgroundResource(R.drawable.bg_radius_90_c0);
            }else {
                tv_identity.setBackgroundResource(R.drawable.bg_radius_90_3f);
            }

            // Gives the buy button a stroked style through FocusedUtil, passing 3 dp converted to
            // pixels and the color_008 color.
            FocusedUtil.buttonStrokeMain(tv_gm, DpUtil.dp2px(3), ViewUtil.getColor(mContext, R.color.color_008));

            tv_gm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is checked at tap time, so a user who logs in while the list is open
                    // can buy without the row being rebound.
                    if (!CommonAppConfig.getInstance().isLogin()) {
                        WxLoginActivity.forward(mContext);
                        return;
                    }
                    Intent intent = new Intent(mContext,IndustryServiceBuyActivity.class);
                    // The buy screen receives these values only under the keys "ServiceId",
                    // "ServiceLogo" and "ServiceName".
                    intent.putExtra("ServiceId", bean.id);
                    intent.putExtra("ServiceLogo", bean.logo_url);
                    intent.putExtra("ServiceName", bean.corporate_name);
                    mContext.startActivity( intent);
                }
            });

        }
    }
}
