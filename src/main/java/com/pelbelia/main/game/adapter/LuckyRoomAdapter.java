/*
 * Shows rooms as rows with the owner's avatar, nickname, region name, room number and a waiting or
 * running status, and passes row taps to the inherited item click listener. Binding writes the
 * adapter position into the item view's tag, and the click listener casts a tag back to an int and
 * fetches that bean from mList. The list therefore must not change between a bind and a tap unless
 * the rows are bound again.
 */
package com.pelbelia.main.game.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.ViewUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.game.bean.LuckyRoomBean;

public class LuckyRoomAdapter extends RefreshAdapter<LuckyRoomBean> {
    public LuckyRoomAdapter(Context mContext) {
        super(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_lucky_treasure_room, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position),position);
    }

    class Vh extends RecyclerView.ViewHolder{
        private RelativeLayout rl_root;
        private RoundedImageView img_head;
        private TextView tv_name;
        private TextView tv_id;
        private TextView tv_type;
        private TextView tv_state;
        public Vh(View view) {
            super(view);
            rl_root=view.findViewById(R.id.rl_root);
            img_head=view.findViewById(R.id.img_head);
            tv_name=view.findViewById(R.id.tv_name);
            tv_id=view.findViewById(R.id.tv_id);
            tv_type=view.findViewById(R.id.tv_type);
            tv_state=view.findViewById(R.id.tv_state);
            // The listener is registered once per holder. The position it acts on comes from a
            // view tag at click time, not from this constructor.
            rl_root.setOnClickListener(mOnClickListener);
        }

        void setData(LuckyRoomBean bean,int position) {
            itemView.setTag(position);
            // Avatar loading is handed to ImgLoader with the adapter's context.
            ImgLoader.display(mContext,bean.avatar,img_head);
            tv_name.setText(bean.user_nicename);
            tv_type.setText(bean.region_name);
            // The room number gets a fixed text suffix, and a null number would throw here.
            tv_id.setText(bean.number.concat("房间"));
            // Type 0 shows the waiting text in color_1a, and every other value, not just 1, gets
            // the running text in color_fe. Both branches set the text and the color, so a
            // recycled row keeps no stale state.
            if(bean.type==0){
                tv_state.setText("等待中");
                tv_state.setTextColor(ViewUtil.getColor(mContext,R.color.color_1a));
            }else {
                tv_state.setText("进行中");
                tv_state.setTextColor(ViewUtil.getColor(mContext,R.color.color_fe));
            }
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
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
