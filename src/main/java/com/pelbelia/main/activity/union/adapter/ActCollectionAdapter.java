/*
 * Binds ActCollectionBean entries into RecyclerView rows; RefreshAdapter supplies the list, the
 * inflater and the item listener. Each row's position is stored as its view tag when it is bound.
 * The shared click and long-click listeners read that tag back to report the bean and its
 * position. removeData drops a row and rebinds the remaining rows so their tags stay in step with
 * the list.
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
import com.pelbelia.main.activity.union.bean.ActCollectionBean;

public class ActCollectionAdapter extends RefreshAdapter<ActCollectionBean> {

    private Context mContext;
    private View.OnClickListener mOnClickListener;
    private View.OnLongClickListener mOnLongClickListener;

    public ActCollectionAdapter(Context context) {
        super(context);
        mContext = context;
        // One listener instance is shared by all rows; each row is identified only by the tag set
        // in setData.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // A row that has not been bound yet has no tag and is ignored.
                if (tag == null) {
                    return;
                }
                int position = (int) tag;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
        mOnLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return false;
                }
                int position = (int) tag;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemLongClick(mList.get(position), position);
                }
                // Returns true whenever a tag exists, so the long press counts as handled even
                // when no listener is set, and no normal click follows it.
                return true;
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_my_act_collection, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int i) {
        ((Vh) vh).setData(mList.get(i),i);
    }

    /**
     * The position must be within mList. notifyDataSetChanged rebinds every row after the removal,
     * which shifts the stored tags down. Example: after removing index 2 of 5, the row that was at
     * index 4 would otherwise keep tag 4 while mList has only 4 items.
     */
    public void removeData(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    class Vh extends RecyclerView.ViewHolder {

        RoundedImageView img;
        TextView tv_expire;
        TextView tv_distance;
        TextView tv_name;
        TextView tv_type;
        TextView tv_price;
        TextView tv_market_price;

        public Vh(View v) {
            super(v);
            img = v.findViewById(R.id.img);
            tv_expire = v.findViewById(R.id.tv_expire);
            tv_distance = v.findViewById(R.id.tv_distance);
            tv_name = v.findViewById(R.id.tv_name);
            tv_type = v.findViewById(R.id.tv_type);
            tv_price = v.findViewById(R.id.tv_price);
            tv_market_price = v.findViewById(R.id.tv_market_price);
            v.setOnClickListener(mOnClickListener);
            v.setOnLongClickListener(mOnLongClickListener);
        }

        private void setData(ActCollectionBean bean,int position){
            itemView.setTag(position);
            ImgLoader.display(mContext,bean.pic_url,img);
            tv_name.setText(bean.product_name);
            tv_type.setText(bean.management_name);
            // "19.9" is shown as "¥19.9"; both price and market_selling must be non-null for
            // concat.
            tv_price.setText("¥".concat(bean.price));
            tv_market_price.setText("¥".concat(bean.market_selling));
            // Replaces the paint flags with exactly strike-through plus anti-alias, which crosses
            // out the market price.
            tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tv_distance.setText(bean.distance);
            // An expire value of 1 shows the tag. Any other value hides it, which also clears it
            // on a recycled row.
            if(bean.expire==1){
                tv_expire.setVisibility(View.VISIBLE);
            }else{
                tv_expire.setVisibility(View.GONE);
            }
        }
    }
}
