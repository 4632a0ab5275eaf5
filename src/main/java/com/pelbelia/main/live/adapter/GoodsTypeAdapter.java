/*
 * Shows product categories as text rows and keeps one of them marked as chosen through each bean's
 * select field; the chosen row gets larger, accented text. The list is the caller's own List, held
 * by reference, so changes to select made here are visible to the caller, and the caller's changes
 * are visible here. A tap reports the category_id to the TypeOnClick given through setTypeOnClick,
 * then re-marks the selection and redraws all rows.
 */
package com.pelbelia.main.live.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.main.R;
import com.pelbelia.main.shop.bean.ShoppingMallTypeBean;

import java.util.List;

public class GoodsTypeAdapter extends RecyclerView.Adapter<GoodsTypeAdapter.Vh> {
    private List<ShoppingMallTypeBean> mList;
    private Context mContext;
    private TypeOnClick typeOnClick;


    public GoodsTypeAdapter(Context c,List<ShoppingMallTypeBean> list) {
        this.mContext = c;
        this.mList = list;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_text,viewGroup ,false);
        return new Vh(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int i) {
        vh.setData(i);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound.
        return mList == null ? 0:mList.size();
    }
    class Vh extends RecyclerView.ViewHolder{
        TextView tv_name;
        public Vh(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }

        void setData(int position){
            // typeOnClick is called without a null check, so setTypeOnClick must have been called
            // before any row is tapped.
            itemView.setOnClickListener(v -> {
                typeOnClick.onTypeClick(mList.get(position).category_id);
                // For example, with three categories and a tap on position 1, the flags become 0,
                // 1, 0. notifyDataSetChanged then rebinds every row, so the old choice shrinks
                // back to size 14 and the new one grows to 16.
                for(int i=0;i<mList.size();i++){
                    if(i!=position){
                        mList.get(i).select = 0;
                    }else {
                        mList.get(i).select = 1;
                    }
                }
                notifyDataSetChanged();
            });
            ShoppingMallTypeBean bean = mList.get(position);
            tv_name.setText(bean.category_name);
            if(bean.select == 1){
                tv_name.setTextSize(16);
                tv_name.setTextColor(mContext.getResources().getColor(R.color.color_d1));
            }else {
                tv_name.setTextSize(14);
                tv_name.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        }
    }

    public void setTypeOnClick(TypeOnClick typeOnClick) {
        this.typeOnClick = typeOnClick;
    }

    public interface TypeOnClick{
        void onTypeClick(String cate_id);
    }

}
