/*
 * Binds recommended-shareholder rows for a refreshable list, with each row showing an avatar, a
 * nickname, a masked phone number and a money total taken straight from the bean. RefreshAdapter
 * supplies the inflater, context and item list that onCreateViewHolder and onBindViewHolder use.
 */
package com.pelbelia.main.identity;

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
import com.pelbelia.main.identity.bean.ShareholderRecommendBean;

public class ShareholderRecommendAdapter extends RefreshAdapter<ShareholderRecommendBean> {

    public ShareholderRecommendAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_shareholder_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Vh vh = (Vh) holder;
        // Takes the bean at this position from the list the base adapter holds and lets the holder
        // fill its views.
        vh.setData(mList.get(position));
    }

    class Vh extends RecyclerView.ViewHolder{
        RoundedImageView img_head;
        TextView tv_name;
        TextView tv_phone;
        TextView tv_count;

        public Vh(View itemView) {
            super(itemView);
            img_head = (RoundedImageView) itemView.findViewById(R.id.img_head);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }

        void setData(ShareholderRecommendBean bean) {
            ImgLoader.displayAvatar(mContext, bean.avatar, img_head);
            tv_name.setText(bean.user_nicename);
            // An 11-character number keeps its first three and last four characters, so
            // 13812345678 becomes 138****5678. A null number or any other length shows the
            // no-contact text.
            if (bean.mobile != null && bean.mobile.length() == 11){
                tv_phone.setText(bean.mobile.substring(0, 3).concat("****").concat(bean.mobile.substring(bean.mobile.length() - 4)));
            }else {
                tv_phone.setText("暂无联系方式");
            }
            // The money total is shown as received, without formatting.
            tv_count.setText(bean.money_sum);
        }
    }
}
