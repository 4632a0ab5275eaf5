/*
 * Lists category entries stored as maps and draws the entry whose is_select is 1 in larger black
 * text with its image shown. Tapping a row passes that entry's management_id to the
 * UnionTypeOnClick callback. It then makes the tapped row the only one with is_select 1 and
 * redraws every row.
 */
package com.pelbelia.main.activity.union.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.main.R;

import java.util.List;
import java.util.Map;

public class UnionTypeAdapter extends RecyclerView.Adapter<UnionTypeAdapter.Vh> {

    private Context mContext;
    /**
     * Maps with management_name, management_id and an Integer is_select flag; the adapter changes
     * these flags in place when a row is tapped.
     */
    private List<Map> mList;
    private UnionTypeOnClick unionTypeOnClick;

    public UnionTypeAdapter(Context context, List<Map> list) {
        mContext = context;
        mList = list;
    }
    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_union_type, parent, false);
        return new Vh(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position) {
        vh.setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty adapter rather than an error.
        return mList == null ? 0 : mList.size();
    }
    public void setUnionTypeOnClick(UnionTypeOnClick unionTypeOnClick){
        this.unionTypeOnClick = unionTypeOnClick;
    }

    public interface UnionTypeOnClick{
        void onUnionTypeClick(String type);
    }

    class Vh extends RecyclerView.ViewHolder{
        TextView tv_name;
        ImageView img;
        public Vh(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            img = itemView.findViewById(R.id.img);
        }
        void setData(int position){

            // The listener is replaced on every bind, so it always uses the position this holder
            // currently shows.
            itemView.setOnClickListener(v -> {
                // Reports the id before the flags change; setUnionTypeOnClick is expected to have
                // been called first.
                unionTypeOnClick.onUnionTypeClick(mList.get( position).get("management_id").toString());
                // Leaves exactly one entry with is_select set to 1, the tapped one.
                for (int i = 0; i < mList.size(); i++) {
                    if (i != position) {
                        Map data1 = mList.get(i);
                        data1.put("is_select", 0);
                        mList.set(i, data1);
                    } else {
                        Map data2 = mList.get(i);
                        data2.put("is_select", 1);
                        mList.set(i, data2);
                    }
                }

                // Every row is redrawn because both the old and the new selection change style.
                notifyDataSetChanged();
            });
            Map data = mList.get(position);
            tv_name.setText(data.get("management_name").toString());
            // The selected entry gets 18sp black text and its image shown; every other entry gets
            // 14sp text in color_50 with the image hidden.
            if ((int) data.get("is_select") == 1) {
                img.setVisibility(View.VISIBLE);
                tv_name.setTextSize(18);
                tv_name.setTextColor(mContext.getResources().getColor(R.color.black));
            } else {
                img.setVisibility(View.GONE);
                tv_name.setTextSize(14);
                tv_name.setTextColor(mContext.getResources().getColor(R.color.color_50));
            }
        }
    }
}
