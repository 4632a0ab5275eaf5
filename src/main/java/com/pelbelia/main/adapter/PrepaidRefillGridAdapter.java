/*
 * Feeds a grid of top-up amounts from a caller-owned list of beans, drawing each cell as a
 * fixed-height, centered TextView. Selection lives in each bean's select field, not in the
 * adapter. The caller changes that field in the list, which it can reach through getList, and the
 * new look appears only when getView runs again for that cell.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.PrepaidRefillBean;

import java.util.List;

/**
 * 话费充值金额
 */
public class PrepaidRefillGridAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The list is held by reference and not copied, so the caller's edits to it show up on the
     * next redraw.
     */
    private List<PrepaidRefillBean> mList;

    public PrepaidRefillGridAdapter(Context context, List<PrepaidRefillBean> list) {
        mContext = context;
        mList = list;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrepaidRefillBean bean = mList.get(position);
        // A new TextView is built on every call and convertView is never used, so every cell's
        // look comes only from the bean at that moment.
        TextView textView = new TextView(mContext);
        // The height is 50dp converted to pixels for the current screen density, and the width
        // fills the grid column.
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpUtil.dp2px(50)));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(15);
        textView.setText(bean.money_account);
        // Only select == 1 counts as chosen. Any other value gets the black text and the
        // unselected background.
        if (bean.select == 1) {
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

    public List getList() {
        return mList;
    }
}
