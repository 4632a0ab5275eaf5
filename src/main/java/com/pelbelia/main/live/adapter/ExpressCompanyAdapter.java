/*
 * Lists express companies from the RefreshAdapter base and marks the one whose isSelect flag is
 * true with a selected icon state and an accent text color. A tap on a row reads the position
 * stored as the view tag in setData and passes the matching bean to mOnItemClickListener. This
 * adapter never changes isSelect itself, so the highlight moves only when the flags are changed
 * elsewhere and the rows are rebound.
 */
package com.pelbelia.main.live.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.main.R;
import com.pelbelia.main.live.bean.ExpressCompanyBean;

public class ExpressCompanyAdapter extends RefreshAdapter<ExpressCompanyBean> {


    public ExpressCompanyAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return new Vh(mInflater.inflate(R.layout.item_express_company,parent,false));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        ((Vh)vh).setData(mList.get(position),position);
    }
    /**
     * Rows that were never bound carry no tag and are skipped. Otherwise the tag holds the int
     * position boxed in setData.
     */
    private View.OnClickListener mOnClickListener = v -> {
        Object obj = v.getTag();
        if (obj == null) {
            return;
        }
        int postion = (int) obj;
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(mList.get(postion),postion);
        }
    };

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder{
        TextView tv_name;
        ImageView img;
        public Vh(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            img = itemView.findViewById(R.id.img);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(ExpressCompanyBean bean,int position){
            itemView.setTag(position);
            tv_name.setText(bean.name);
            // Both branches set the icon state and the text color, so a recycled view never keeps
            // the look of an earlier row.
            if(bean.isSelect){
                img.setSelected(true);
                tv_name.setTextColor(mContext.getResources().getColor(R.color.color_ff5));
            }else{
                img.setSelected(false);
                tv_name.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        }
    }
}
