/*
 * Lists past rooms. Each row shows a room number and a collapsible block with one line per
 * participant and the cash they received, and marks the current user's line. recordList inflates a
 * participant line in code each time a holder is bound, and a tap on the row toggles the block and
 * its arrow icon.
 */
package com.pelbelia.main.game.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.game.bean.MyLuckyRoomRecordBean;
import com.pelbelia.main.game.bean.MyLuckyRoomUserRecordBean;

public class LuckyRoomRecordAdapter extends RefreshAdapter<MyLuckyRoomRecordBean> {
    public LuckyRoomRecordAdapter(Context mContext) {
        super(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_lucky_room_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }


    class Vh extends RecyclerView.ViewHolder {
        private TextView tv_room;
        private ImageView img_arrow;
        private LinearLayout ll_record;

        public Vh(View view) {
            super(view);
            tv_room = view.findViewById(R.id.tv_room);
            img_arrow = view.findViewById(R.id.img_arrow);
            ll_record=view.findViewById(R.id.ll_record);
        }

        void setData(MyLuckyRoomRecordBean bean, int position) {
            tv_room.setText(bean.number.concat("房间"));
            // Recycled holders still hold the previous room's participant lines, so they are
            // cleared before the new ones are added. Without this the block would grow on every
            // rebind.
            ll_record.removeAllViews();
            // An empty list leaves the block empty, and a null list throws.
            for(MyLuckyRoomUserRecordBean myLuckyRoomUserRecordBean:bean.list){
                ll_record.addView(recordList(myLuckyRoomUserRecordBean));
            }
            // Every bind starts collapsed with the down arrow, so a recycled row never appears
            // already expanded. Example: a room with 3 records gives 3 hidden lines; the first tap
            // shows them with the up arrow, and the second hides them again.
            img_arrow.setBackgroundResource(R.mipmap.ic_arrow_xia);
            ll_record.setVisibility(View.GONE);
            // Each bind replaces the old listener with a new one that refers to this holder's
            // views.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ll_record.getVisibility() == View.VISIBLE) {
                        ll_record.setVisibility(View.GONE);
                        img_arrow.setBackgroundResource(R.mipmap.ic_arrow_xia);
                    } else {
                        ll_record.setVisibility(View.VISIBLE);
                        img_arrow.setBackgroundResource(R.mipmap.ic_arrow_shang);
                    }
                }
            });
        }
    }

    private View recordList(MyLuckyRoomUserRecordBean bean) {
        // The line is inflated with no parent, so the layout params below are set by hand: full
        // width and a fixed height from DpUtil.dp2px(30).
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_lucky_room_record, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpUtil.dp2px(30));
        view.setLayoutParams(layoutParams);
        TextView tvName = view.findViewById(R.id.tv_name);
        TextView tvMe = view.findViewById(R.id.tv_me);
        TextView tvMoney = view.findViewById(R.id.tv_money);
        tvName.setText(bean.user_nicename);
        // The "me" label shows only when the record's uid matches the uid from CommonAppConfig by
        // string content, and a null record uid throws.
        if(bean.uid.equals(CommonAppConfig.getInstance().getUid())){
            tvMe.setVisibility(View.VISIBLE);
        }else {
            tvMe.setVisibility(View.GONE);
        }
        // The money string sits between a fixed prefix and a fixed suffix as received, with no
        // number formatting.
        tvMoney.setText("获得现金".concat(bean.money).concat("元"));

        return view;
    }
}
