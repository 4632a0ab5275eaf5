/*
 * Feeds a grid of selectable labels from a list of maps, each holding an Integer "is_select" flag
 * and a "management_name" value. getView inflates a new item on every call and picks one
 * background when the flag is 0 and another otherwise. The constructor keeps the caller's list
 * reference, so edits to those maps appear the next time the grid redraws.
 */
package com.pelbelia.main.activity.union.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelbelia.main.R;

import java.util.List;
import java.util.Map;

public class EvaTypeGridAdapter extends BaseAdapter {

    private List<Map> mO2OType;
    private Context mContext;

    public EvaTypeGridAdapter(Context mContext, List<Map> mO2OType) {
        this.mContext = mContext;
        this.mO2OType = mO2OType;
    }

    @Override
    public int getCount() {
        return mO2OType.size();
    }

    @Override
    public Object getItem(int i) {
        return mO2OType.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Map map = mO2OType.get(i);
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_union_eva_type, viewGroup, false);
        TextView tv_name = v.findViewById(R.id.tv_name);
        // The cast unboxes the value, so "is_select" has to hold an Integer; any nonzero value,
        // e.g. 1 or -1, gets the ffd1 background.
        int is_select = (Integer) map.get("is_select");
        if (is_select ==  0) {
            tv_name.setBackgroundResource(R.drawable.bg_radius_90_ee);
        } else {
            tv_name.setBackgroundResource(R.drawable.bg_radius_90_ffd1);
        }

        // toString lets the name be stored as any object type.
        tv_name.setText(map.get("management_name").toString());
        return v;
    }
}
