/*
 * Shows a list of live-stream records in a RecyclerView, one row per MyLiveBean held in the
 * inherited mList. onCreateViewHolder inflates the row layout, and Vh looks up its child views
 * once. onBindViewHolder passes the bean and its position to Vh.setData, which fills the cover,
 * day, time, name and viewer count, and picks a status badge from scene_state. Taps on the cover
 * or the delete area go to the listener registered through setMyAnchorOnItemClick, with type 0 or
 * 1. removeData drops a row and then rebinds every row, so positions and the last-row divider stay
 * correct.
 */
package com.pelbelia.main.live.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.live.bean.MyLiveBean;

public class MyLiveAdapter extends RefreshAdapter<MyLiveBean> {

    private Context mContext;
    private OnMyLiveOnItemClick onMyLiveOnItemClick;
    /**
     * Id of the anchor whose records are listed. It is compared with the logged-in uid to decide
     * whether replay rows get a delete button.
     */
    private String anchorId;

    public MyLiveAdapter(Context context, String anchorId) {
        super(context);
        mContext = context;
        this.anchorId = anchorId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_my_live, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the row's views so that each bind only sets values and does not search the layout
     * again.
     */
    class Vh extends RecyclerView.ViewHolder {

        TextView tv_time;
        TextView tv_day;
        TextView tv_name;
        View view;
        View v_line;
        RoundedImageView img;//直播封面
        TextView tv_status;//状态
        ImageView img_status;
        LinearLayout ll_status;
        LinearLayout ll_delete;
        TextView tv_lookNum;//观看人数


        public Vh(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_day = itemView.findViewById(R.id.tv_day);
            tv_name = itemView.findViewById(R.id.tv_name);
            view = itemView.findViewById(R.id.view);
            v_line = itemView.findViewById(R.id.v_line);
            img = itemView.findViewById(R.id.img);
            tv_status = itemView.findViewById(R.id.tv_status);
            img_status = itemView.findViewById(R.id.img_status);
            ll_status = itemView.findViewById(R.id.ll_status);
            ll_delete = itemView.findViewById(R.id.ll_delete);
            tv_lookNum = itemView.findViewById(R.id.tv_lookNum);
        }


        void setData(MyLiveBean bean, int position) {
            // The listeners are set again on every bind so that each lambda holds the bean and
            // position of the current row, not those of a recycled one. Type 0 means a tap on the
            // cover and type 1 means delete.
            img.setOnClickListener((v) -> {
                onMyLiveOnItemClick.OnMyLiveOnItemClick(0, bean, position);
            });
            ll_delete.setOnClickListener((v) -> {
                onMyLiveOnItemClick.OnMyLiveOnItemClick(1, bean, position);
            });

            ImgLoader.display(mContext, bean.scene_room_img, img);
            // The value is split at the space into day and time, so "2019-08-25 17:15:00" gives
            // tv_day "2019-08-25" and tv_time "17:15:00". Without a space both views keep the text
            // of the previous bind.
            String[] time = bean.scene_begin_time.split(" ");
            if (time.length > 1) {
                tv_time.setText(time[1]);
                tv_day.setText(time[0]);
            }
            tv_name.setText(bean.scene_room_name);
            // States 0 and 1 share the same ring, badge background, icon and colour and differ
            // only in the label. Any other value, including 2, gets the replay styling.
            if (bean.scene_state == 0) {//预告
                view.setBackgroundResource(R.drawable.bg_ring_1);
                ll_status.setBackgroundResource(R.drawable.bg_radius_90_ffe);
                img_status.setBackgroundResource(R.mipmap.ic_liveing);
                tv_status.setText("直播预告");
                tv_status.setTextColor(mContext.getResources().getColor(R.color.color_f7));
            } else if (bean.scene_state == 1) {//正在直播
                view.setBackgroundResource(R.drawable.bg_ring_1);
                ll_status.setBackgroundResource(R.drawable.bg_radius_90_ffe);
                img_status.setBackgroundResource(R.mipmap.ic_liveing);
                tv_status.setText("直播中");
                tv_status.setTextColor(mContext.getResources().getColor(R.color.color_f7));
            } else {//回放
                view.setBackgroundResource(R.drawable.bg_ring_2);
                ll_status.setBackgroundResource(R.drawable.bg_radius_90_2d);
                img_status.setBackgroundResource(R.mipmap.ic_live_back);
                tv_status.setText("回放");
                tv_status.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            // line_number is already a string, so "120" is shown as "120人观看".
            tv_lookNum.setText(bean.line_number.concat("人观看"));
            // Hides the divider under the last row only. With 5 items, position 4 hides it and
            // positions 0 to 3 show it.
            if (position == getItemCount() - 1) {
                v_line.setVisibility(View.GONE);
            } else {
                v_line.setVisibility(View.VISIBLE);
            }

            // Delete is offered only when the viewer owns the list and the record is a replay.
            // Every other case hides it, which also resets recycled rows.
            if (anchorId.equals(CommonAppConfig.getInstance().getUid()) && bean.scene_state == 2) {
                ll_delete.setVisibility(View.VISIBLE);
            } else {
                ll_delete.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Registers the one listener that receives both cover and delete taps. It must be set before
     * rows can be tapped.
     */
    public void setMyAnchorOnItemClick(OnMyLiveOnItemClick onMyLiveOnItemClick) {
        this.onMyLiveOnItemClick = onMyLiveOnItemClick;
    }

    public interface OnMyLiveOnItemClick {
        void OnMyLiveOnItemClick(int type, MyLiveBean bean, int position);
    }

    /**
     * The position must lie between 0 and size minus 1, or List.remove throws. The
     * notifyDataSetChanged that follows rebinds every row, so the click lambdas capture the
     * shifted positions and the divider moves to the new last row.
     */
    public void removeData(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }
}
