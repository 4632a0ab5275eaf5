/*
 * Supplies grid cells, each an icon and a name, from one of two lists in a ShoppingIndexTopBean.
 * The type given at construction picks the list: 0 reads product_category and any other value
 * reads customer_data. getCount, getItem and getView all branch on that same type, so the count
 * and the bound cell come from the same list.
 */
package com.pelbelia.main.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.shop.bean.ShoppingIndexTopBean;
import com.pelbelia.main.shop.bean.ShoppingMallTypeBean;

public class ShoppingIndexTypeGridAdapter extends BaseAdapter {
    private Context mContext;
    private int mType;
    private ShoppingIndexTopBean topBean;

    public ShoppingIndexTypeGridAdapter(Context context, ShoppingIndexTopBean topBean, int type) {
        mContext = context;
        this.topBean = topBean;
        mType = type;
    }

    @Override
    public int getCount() {
        // Neither list is checked for null, so the chosen one must be present in topBean.
        return mType == 0 ? topBean.product_category.size() : topBean.customer_data.size();
    }

    @Override
    public Object getItem(int position) {
        return mType == 0 ? topBean.product_category.get(position) : topBean.customer_data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on each call; convertView is not reused.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_merchant_type, parent, false);
        //图标
        ImageView img_icon = view.findViewById(R.id.img_icon);
        //名称
        TextView tv_name = view.findViewById(R.id.tv_name);

        // Fixed 45dp square icon, whatever the grid's column width.
        int n = DpUtil.dp2px(45);
        img_icon.setLayoutParams(new LinearLayout.LayoutParams(n, n));

        if (mType == 0) {
            ShoppingMallTypeBean bean = topBean.product_category.get(position);
            ImgLoader.display(mContext, bean.url_img, img_icon);
            tv_name.setText(bean.category_name);
        } else {
            ShoppingIndexTopBean.OtherType bean = topBean.customer_data.get(position);
            ImgLoader.display(mContext, bean.url_img, img_icon);
            tv_name.setText(bean.category_name);
        }
        return view;
    }
}
