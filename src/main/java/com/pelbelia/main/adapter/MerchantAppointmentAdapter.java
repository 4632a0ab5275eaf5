/*
 * Binds a list of appointment records into RecyclerView rows showing avatar, name, appointment
 * time, head count, shop address and remarks. A single click listener, built in the constructor
 * and shared by all rows, reads the row position from the view tag that setData writes on each
 * bind. It then passes the bean at that position to the item listener inherited from
 * RefreshAdapter.
 */
package com.pelbelia.main.adapter;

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
import com.pelbelia.main.bean.MerchantAppointmentBean;

/**
 * 预约列表
 */
public class MerchantAppointmentAdapter extends RefreshAdapter<MerchantAppointmentBean> {

    /**
     * One instance serves every row. It is assigned in the constructor, before any Vh exists,
     * because the Vh constructor attaches it to each row.
     */
    private View.OnClickListener mOnClickListener;

    public MerchantAppointmentAdapter(Context context) {
        super(context);
        mOnClickListener = v -> {
            Object tag = v.getTag();
            // A row clicked before its first bind has no tag yet, so the click is dropped instead
            // of failing on the cast.
            if (tag == null) {
                return;
            }
            // The tag holds the position written by setData, so a row last bound at position 3
            // reports mList.get(3).
            int position = (int) tag;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_merchant_appointment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {

        RoundedImageView img_head;
        TextView tv_name;
        TextView tv_time;
        TextView tv_num;
        TextView tv_address;
        TextView tv_remarks;

        public Vh(View itemView) {
            super(itemView);
            img_head = itemView.findViewById(R.id.img_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_address = itemView.findViewById(R.id.tv_address);
            tv_remarks = itemView.findViewById(R.id.tv_remarks);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(MerchantAppointmentBean bean, int position) {
            // The tag is rewritten on every bind because recycled holders move between positions,
            // and the shared click listener relies on it.
            itemView.setTag(position);
            ImgLoader.display(mContext, bean.avatar, img_head);
            tv_name.setText(bean.user_nicename);
            // Bean values are concatenated after the Chinese labels as they are, so a null value
            // shows as the text null.
            tv_time.setText("预约时间：" + bean.subscribe_time);
            tv_num.setText("预约人数：" + bean.number_people);
            tv_address.setText(bean.shop_address);
            tv_remarks.setText(bean.remarks);
        }
    }
}
