/*
 * Binds ActListBean entries into RecyclerView rows with two click paths. Tapping a row reports the
 * bean and position through RefreshAdapter's item listener, using the view tag. Tapping the buy
 * button reports through the OnActListItemClick callback. The callback must be set with
 * setOnActListItemClick before any buy button is tapped, because the button calls it without
 * checking.
 */
package com.pelbelia.main.activity.union.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.union.bean.ActListBean;

public class ActListAdapter extends RefreshAdapter<ActListBean> {

    private Context mContext;
    private View.OnClickListener mOnClickListener;
    private OnActListItemClick onActListItemClick;

    public ActListAdapter(Context context) {
        super(context);
        mContext = context;
        // Shared by all rows; the position comes from the tag set in setData, and an untagged row
        // is ignored.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                int position = (int) tag;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_act, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int i) {
        ((Vh)vh).setData(mList.get(i),i);
    }

    class Vh extends RecyclerView.ViewHolder {

        RoundedImageView img;
        TextView tv_vip;
        TextView tv_name;
        TextView tv_price;
        TextView tv_market_price;
        TextView tv_discount;
        TextView tv_buy;

        public Vh(View v) {
            super(v);
            img = v.findViewById(R.id.img);
            tv_vip = v.findViewById(R.id.tv_vip);
            tv_name = v.findViewById(R.id.tv_name);
            tv_price = v.findViewById(R.id.tv_price);
            tv_market_price = v.findViewById(R.id.tv_market_price);
            tv_discount = v.findViewById(R.id.tv_discount);
            tv_buy = v.findViewById(R.id.tv_buy);
            v.setOnClickListener(mOnClickListener);
        }

        void setData(ActListBean bean,int position){
            itemView.setTag(position);
            ImgLoader.display(mContext,bean.pic_url,img);
            // Only an is_vip value of 1 shows the badge; setting visibility in both cases keeps
            // recycled rows correct.
            tv_vip.setVisibility(bean.is_vip==1?View.VISIBLE:View.GONE);
            tv_name.setText(bean.product_name);
            tv_price.setText("¥".concat(bean.price));
            tv_market_price.setText("¥".concat(bean.market_selling));
            tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // The discount is shown with the 折 suffix, so "8.5" becomes "8.5折"; discount must not
            // be null.
            tv_discount.setText(bean.discount.concat("折"));

            // A new listener is attached on every bind and captures that bind's position and bean,
            // so the callback receives the position from the time of binding.
            tv_buy.setOnClickListener(v -> onActListItemClick.onActListItemClick(position,bean));
        }
    }


    /**
     * Stores the single buy-button callback; a later call replaces the earlier one.
     */
    public void setOnActListItemClick(OnActListItemClick onActListItemClick) {
        this.onActListItemClick = onActListItemClick;
    }

    /**
     * Implemented by the hosting screen to act on a row's buy button, receiving the row position
     * and its bean.
     */
    public interface OnActListItemClick{
        void onActListItemClick(int position,ActListBean bean);
    }
}
