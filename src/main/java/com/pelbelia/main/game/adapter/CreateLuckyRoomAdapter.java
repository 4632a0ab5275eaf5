/*
 * Lists region options as rows showing a name and a selection mark, and passes taps to the item
 * click listener inherited from RefreshAdapter. Each bind stores the row's position as the item
 * view's tag, and the shared click listener reads that tag back to look up the bean in mList.
 */
package com.pelbelia.main.game.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.main.R;
import com.pelbelia.main.game.bean.LuckyQuotaBean;

public class CreateLuckyRoomAdapter extends RefreshAdapter<LuckyQuotaBean> {
    public CreateLuckyRoomAdapter(Context mContext) {
        super(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_lucky_room_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position),position);
    }

    class Vh extends RecyclerView.ViewHolder{
        TextView tv_name;
        ImageView img;
        public Vh(View view) {
            super(view);
            tv_name=view.findViewById(R.id.tv_name);
            img=view.findViewById(R.id.img);
            // One listener instance serves every holder. It is a field set when the adapter is
            // constructed, so it exists before any holder is created.
            view.setOnClickListener(mOnClickListener);
        }
        void setData(LuckyQuotaBean bean,int position){
            itemView.setTag(position);
            tv_name.setText(bean.region_name);
            // Only isSelect == 1 marks the image selected, and any other value such as 0 or 2
            // clears it, so a recycled row never keeps an old selection.
            img.setSelected(bean.isSelect==1?true:false);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            // A view without a tag has not been bound yet, so the tap is ignored.
            if (obj == null) {
                return;
            }
            int position = (int) obj;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        }
    };
}
