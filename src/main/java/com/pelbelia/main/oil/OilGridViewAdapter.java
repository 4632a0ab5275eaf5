/*
 * Grid adapter that turns each map in its list into a centered text chip 70dp wide and 30dp tall.
 * A map's "name" gives the label, and its "select" value, read as an integer, picks the look: 1
 * gives the selected state, the color_d1 text and the outlined background, while any other value
 * gives black text on the plain background.
 */
package com.pelbelia.main.oil;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.main.R;

import java.util.List;
import java.util.Map;

public class OilGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<Map> mList;

    public OilGridViewAdapter(Context context, List<Map> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each map must hold "name" and a "select" whose text parses as an integer, such as "1" or
        // 0; a missing key or any other text throws. A new TextView is made on every call, and
        // convertView is not reused.
        Map map = mList.get(position);
        TextView textView = new TextView(mContext);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DpUtil.dp2px(70), DpUtil.dp2px(30));
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(13);
        textView.setText(map.get("name").toString());
        if (Integer.parseInt(map.get("select").toString()) == 1) {
            textView.setSelected(true);
            textView.setTextColor(mContext.getResources().getColor(R.color.color_d1));
            textView.setBackgroundResource(R.drawable.bg_radius_90_line_fa2);
        } else {
            textView.setSelected(false);
            textView.setTextColor(mContext.getResources().getColor(R.color.black));
            textView.setBackgroundResource(R.drawable.bg_radius_90_99_20);
        }
        return textView;
    }

    /**
     * Returns the backing list itself, not a copy, so the caller's changes to a "select" value
     * show when the items are next rebuilt.
     */
    public List<Map> getList() {
        return mList;
    }
}
