/*
 * Lists orders waiting for evaluation in a RefreshAdapter over Evaluate_Bean. Each row shows the
 * shop name and one OrderGoodsInfoItem per goods entry; these items are built afresh on every
 * bind. The row's button reports its order to the listener set through
 * setOnLiveOrderItemButtonOnClick, passing the fixed values 2 and 1.
 */
package com.pelbelia.main.evaluate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.Evaluate_Bean;
import com.pelbelia.main.bean.Evaluate_Bean_tow;
import com.pelbelia.main.live.adapter.OrderGoodsInfoItem;

/**
 * 待评价订单
 */
public class Evaluate_Adapter extends RefreshAdapter<Evaluate_Bean> {

    /**
     * Set through setOnLiveOrderItemButtonOnClick and called by every row's button when it is
     * tapped.
     */
    private OnLiveOrderItemButtonOnClick orderItemButtonOnClick;

    public Evaluate_Adapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row inflates the same layout, so viewType is not consulted.
        return new Vh(mInflater.inflate(R.layout.item_evaluate_un, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position));
    }

    /**
     * Holds the row's shop name, its button and the container that receives one goods view per
     * item.
     */
    class Vh extends RecyclerView.ViewHolder {
        TextView tv_shop_name, tv_btn;
        LinearLayout ll_goods;

        public Vh(View itemView) {
            super(itemView);
            tv_shop_name = itemView.findViewById(R.id.tv_shop_name);
            tv_btn = itemView.findViewById(R.id.tv_btn);
            ll_goods = itemView.findViewById(R.id.ll_goods);
        }

        void setData(Evaluate_Bean bean) {
            tv_shop_name.setText(bean.getShop_name());
            // A recycled row still holds the goods views of the order it showed before, so the
            // container is emptied first; without this, goods from several orders would pile up in
            // one row.
            ll_goods.removeAllViews();
            // A null goods list leaves the row without goods views, but the button is still bound
            // below.
            if (bean.getData() != null) {
                int index = 0;
                for (Evaluate_Bean_tow.DataBean data : bean.getData()) {
                    OrderGoodsInfoItem item = new OrderGoodsInfoItem(mContext);
                    ImgLoader.display(mContext, data.getPic_url(), item.img_goods);
                    item.tv_goods_name.setText(data.getProduct_name());
                    item.tv_goods_spec.setText(data.getProduct());
                    // Only the entries after the first get a 10 dp top margin, so for three goods
                    // the margins are 0, 10 and 10 dp. The cast requires rl_root's layout params
                    // to be RelativeLayout.LayoutParams.
                    if (index != 0) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) item.rl_root.getLayoutParams();
                        params.setMargins(0, DpUtil.dp2px(10), 0, 0);
                        item.rl_root.setLayoutParams(params);
                    }
                    ll_goods.addView(item.getRootView());
                    index++;
                }
            }
            // The listener field is read at tap time, not at bind time, so a listener set after
            // binding still applies; bean is this row's own order.
            tv_btn.setOnClickListener(v -> orderItemButtonOnClick.onLiveOrderItemButtonOnClick(2, 1, bean));
        }
    }

    public void setOnLiveOrderItemButtonOnClick(OnLiveOrderItemButtonOnClick orderItemButtonOnClick) {
        this.orderItemButtonOnClick = orderItemButtonOnClick;
    }

    public interface OnLiveOrderItemButtonOnClick {
        void onLiveOrderItemButtonOnClick(int orderViewType, int buttonType, Evaluate_Bean bean);
    }
}
