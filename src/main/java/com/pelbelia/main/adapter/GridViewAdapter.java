/*
 * Feeds a grid of merchant categories from a list of maps. Each cell shows the "management_name"
 * value as its label and loads the "imageurl" value as its icon, falling back to a bundled icon
 * when that URL is an empty string.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;

import java.util.List;
import java.util.Map;

public class GridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<Map> mO2OType;

    public GridViewAdapter(Context context, List<Map> o2oType) {
        mContext = context;
        mO2OType = o2oType;
    }

    @Override
    public int getCount() {
        return mO2OType.size();
    }

    @Override
    public Object getItem(int position) {
        return mO2OType.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        Map map = mO2OType.get(position);

        // The recycled view passed in is ignored, so every call inflates a new cell.
        View head = LayoutInflater.from(mContext).inflate(R.layout.item_merchant_type, viewGroup, false);
        ImageView imgIcon = head.findViewById(R.id.img_icon);
        TextView tvName = head.findViewById(R.id.tv_name);

        // Both the "imageurl" and "management_name" keys must be present and non-null, because
        // toString() is called on them directly.
        if (map.get("imageurl").toString().equals("")){
            imgIcon.setImageResource(R.mipmap.ic_o2o_all);
        }else {
            ImgLoader.display(mContext,map.get("imageurl").toString(),imgIcon);
        }
        tvName.setText(map.get("management_name").toString());
        return head;
    }
}
