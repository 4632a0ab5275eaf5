/*
 * RecyclerView adapter for the bonus rows: each row shows the shop avatar, name, amount, bonus
 * ratio, date and a status button styled by the record's type. Every row's button shares a single
 * click listener. Binding stores the row position on the button, and a click reads it back to hand
 * the bean and position to the registered OnItemClickListener.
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
import com.pelbelia.main.identity.bean.ShareholderBonusBean;

public class ShareholderBonusAdapter extends RefreshAdapter<ShareholderBonusBean> {

    private View.OnClickListener mOnClickListener;

    public ShareholderBonusAdapter(Context context) {
        super(context);
        // The tag is the Integer position written in setData; a button that has never been bound
        // has no tag and is ignored. The bean is looked up in mList at click time, not captured at
        // bind time.
        mOnClickListener = v -> {
            Object tag=v.getTag();
            if(tag ==null){
                return;
            }
            int position = (int) tag;
            if(mOnItemClickListener !=null){
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        };
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new Vh(mInflater.inflate(R.layout.item_shareholder_bonus, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int i) {
        ((Vh) vh).setData(mList.get(i), i);
    }

    class Vh extends RecyclerView.ViewHolder{
        RoundedImageView img_head;
        TextView tv_name,tv_money,tv_btn,tv_bonus,tv_time;

        public Vh(@NonNull View itemView) {
            super(itemView);
            img_head = itemView.findViewById(R.id.img_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_btn  = itemView.findViewById(R.id.tv_btn);
            tv_bonus = itemView.findViewById(R.id.tv_bonus);
            tv_time = itemView.findViewById(R.id.tv_time);
            // The listener is attached once per holder. The position tag is rewritten on every
            // bind, so a recycled holder reports its current row.
            tv_btn.setOnClickListener(mOnClickListener);
        }

        void setData(ShareholderBonusBean bean,int position){
            tv_btn.setTag(position);
            ImgLoader.displayAvatar(mContext,bean.avatar,img_head);
            tv_name.setText(bean.shop_name);
            tv_money.setText(bean.bonus_money);
            tv_bonus.setText("分红比例 ".concat(bean.bonus));
            tv_time.setText("分红日期 ".concat(bean.bonus_time));
            // Types 0, 1 and 2 each set text, text color and background. Any other value changes
            // none of them, so a recycled holder keeps the previous row's button look.
            switch (bean.type){
                case 0:
                    tv_btn.setText("未领取");
                    tv_btn.setTextColor(mContext.getResources().getColor(R.color.white));
                    tv_btn.setBackgroundResource(R.drawable.bg_radius_5_d1);
                    break;
                case 1:
                    tv_btn.setText("已领取");
                    tv_btn.setTextColor(mContext.getResources().getColor(R.color.colorSendName5));
                    tv_btn.setBackgroundResource(R.drawable.bg_radius_5_ff);
                    break;
                case 2:
                    tv_btn.setText("未到领取时间");
                    tv_btn.setTextColor(mContext.getResources().getColor(R.color.color_d1));
                    tv_btn.setBackgroundResource(R.drawable.bg_radius_5_ff);
                    break;
            }
        }
    }
}
