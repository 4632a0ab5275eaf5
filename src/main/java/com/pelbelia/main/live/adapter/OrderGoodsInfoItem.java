/*
 * Builds the view for one ordered product by inflating a layout once and exposing its child views
 * as public fields. The caller then sets the name, spec, price, quantity, owning anchor and image
 * directly on those fields. getRootView returns the inflated tree so the caller can add it to a
 * container.
 */
package com.pelbelia.main.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.views.BaseItem;
import com.pelbelia.main.R;

public class OrderGoodsInfoItem extends BaseItem {
    private View view;
    public RelativeLayout rl_root;
    public TextView tv_goods_name;//商品名称
    public TextView tv_goods_spec;//规格
    public TextView tv_price;//金额
    public TextView tv_goods_num;//数量
    public RoundedImageView img_goods;//图片
    public TextView tv_goods_ascription;//所属主播

    public OrderGoodsInfoItem(Context context) {
        super(context);
        // The layout is inflated with a null parent, so it is not attached anywhere until the
        // caller adds the view returned by getRootView.
        view= LayoutInflater.from(context).inflate(R.layout.item_order_goods_info,null);
        rl_root=(RelativeLayout) view.findViewById(R.id.rl_root);
        tv_goods_name=(TextView) view.findViewById(R.id.tv_goods_name);
        tv_goods_spec=(TextView) view.findViewById(R.id.tv_goods_spec);
        tv_price=(TextView) view.findViewById(R.id.tv_price);
        tv_goods_num=(TextView) view.findViewById(R.id.tv_goods_num);
        tv_goods_ascription=(TextView) view.findViewById(R.id.tv_goods_ascription);
        img_goods=(RoundedImageView) view.findViewById(R.id.img_goods);
    }

    @Override
    public View getRootView() {
        return view;
    }
}
