/*
 * Binds a caller-supplied list of nearby merchants to rows showing picture, name, address and
 * distance. The adapter keeps the reference it was given, so the caller's later changes appear
 * after a notify call. The item count always equals that list's size.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.MainHomeCityBean;

import java.util.List;

/**
 * 同城商家两列表格
 */
public class MainHomeCityAdapter extends RecyclerView.Adapter<MainHomeCityAdapter.Vh> {

    private Context mContext;
    private List<MainHomeCityBean> mList;

    public MainHomeCityAdapter(Context context, List<MainHomeCityBean> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(LayoutInflater.from(mContext).inflate(R.layout.item_main_home_city, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position) {
        // The bean is read by adapter position with no offset, so row n shows list element n.
        MainHomeCityBean bean = mList.get(position);
        ImgLoader.display(mContext, bean.shop_picture, vh.mThumb);
        vh.mName.setText(bean.shop_name);
        vh.mAddress.setText(bean.shop_address);
        // The distance text is shown exactly as the bean holds it, with no formatting here.
        vh.mDistance.setText(bean.distance);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Vh extends RecyclerView.ViewHolder {
        ImageView mThumb;
        TextView mName;
        TextView mAddress;
        TextView mDistance;

        /**
         * Views are looked up once per holder and reused on every later bind.
         */
        Vh(View itemView) {
            super(itemView);
            mThumb = itemView.findViewById(R.id.thumb);
            mName = itemView.findViewById(R.id.name);
            mAddress = itemView.findViewById(R.id.address);
            mDistance = itemView.findViewById(R.id.distance);
        }
    }
}
