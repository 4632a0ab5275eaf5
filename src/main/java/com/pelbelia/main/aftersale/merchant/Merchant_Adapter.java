/*
 * Binds after-sale records to list rows using the item_after_sale layout. One adapter class serves
 * both lists, and the `type` passed to the constructor decides the row's buttons and wording. Type
 * 0 (pending) offers a call to the buyer and a handle button that appears only while the request
 * is unexamined. Type 1 (handled) shows only a details button and a status line chosen by
 * is_examine. Taps on the row or its details button go to the listener set through
 * setOnLiveOrderItemButtonOnClick, always with action 2. The list data (mList), inflater and
 * item-click listener come from RefreshAdapter.
 */
package com.pelbelia.main.aftersale.merchant;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.live.adapter.OrderGoodsInfoItem;

public class Merchant_Adapter extends RefreshAdapter<Merchant_Bean> {

    private Context mContext;
    private View.OnClickListener mOnClickListener;
    private Merchant_Adapter.OnLiveOrderItemButtonOnClick orderItemButtonOnClick;
    private int type; //0 未售后 1已售后

    public Merchant_Adapter(Context context, int t) {
        super(context);
        mContext = context;
        type = t;
        // The view's tag must be the row's Integer position, which indexes into mList; a view with
        // no tag is ignored.
        mOnClickListener = view -> {
            Object tag = view.getTag();
            if (tag == null) {
                return;
            }
            int position = (int) tag;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        };
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new Vh(mInflater.inflate(R.layout.item_after_sale, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }


    /**
     * Caches the row's child views. The constructor's click listener is replaced by setData's row
     * listener each time the row is bound.
     */
    class Vh extends RecyclerView.ViewHolder {
        TextView tv_shop_name;
        TextView tv_order_status;//状态
        TextView tv_count;
        LinearLayout ll_btn;//操作
        TextView tv_btn1;
        TextView tv_btn2;
        LinearLayout ll_reason;
        LinearLayout ll_goods;
        ImageView img;
        TextView tv_after_status;
        TextView tv_after_details;

        public Vh(View itemView) {
            super(itemView);
            tv_shop_name = (TextView) itemView.findViewById(R.id.tv_shop_name);
            tv_order_status = (TextView) itemView.findViewById(R.id.tv_order_status);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
            ll_btn = (LinearLayout) itemView.findViewById(R.id.ll_btn);
            tv_btn1 = (TextView) itemView.findViewById(R.id.tv_btn1);
            tv_btn2 = (TextView) itemView.findViewById(R.id.tv_btn2);
            ll_reason = (LinearLayout) itemView.findViewById(R.id.ll_reason);
            ll_goods = (LinearLayout) itemView.findViewById(R.id.ll_goods);
            img = (ImageView) itemView.findViewById(R.id.img);
            tv_after_status = (TextView) itemView.findViewById(R.id.tv_after_status);
            tv_after_details = (TextView) itemView.findViewById(R.id.tv_after_details);
            itemView.setOnClickListener(mOnClickListener);
        }

        /**
         * Fills a row from one record. Text is chosen by `state` (0 refund only, otherwise return
         * and refund) and by the adapter's `type`.
         */
        void setData(Merchant_Bean bean, int position) {
            tv_shop_name.setText(bean.getUser_nicename());
            if (bean.getState() == 0) {
                tv_order_status.setText("退款");
            } else {
                tv_order_status.setText("退货退款");
            }
            // The goods rows are rebuilt only when the record has at least one goods entry.
            if (bean.getData() != null && bean.getData().size() > 0) {
                ll_goods.removeAllViews();
                int index = 0;
                for (Merchant_Bean.DataBean dataBean : bean.getData()) {
                    OrderGoodsInfoItem goodsInfoItem = new OrderGoodsInfoItem(mContext);
                    ImgLoader.display(mContext, dataBean.getPic_url(), goodsInfoItem.img_goods);
                    goodsInfoItem.tv_goods_name.setText(dataBean.getProduct_name());
                    goodsInfoItem.tv_goods_spec.setText(dataBean.getProduct());
                    // Every goods row after the first gets a 10dp top margin; with three items the
                    // margins are 0, 10 and 10dp.
                    if (index != 0) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) goodsInfoItem.rl_root.getLayoutParams();
                        layoutParams.setMargins(0, DpUtil.dp2px(10), 0, 0);
                        goodsInfoItem.rl_root.setLayoutParams(layoutParams);
                    }

                    ll_goods.addView(goodsInfoItem.getRootView());
                    index++;
                }
            }
            if (type == 0) {
                tv_btn1.setText("联系买家");
                tv_btn2.setText("立即处理");
                tv_after_status.setText("退款原因");
                tv_after_details.setText(bean.getRefund_reason());
                tv_btn1.setOnClickListener(view -> {
                    // An empty mobile number shows a toast instead of opening the dialer.
                    if (TextUtils.isEmpty(bean.getMobile())) {
                        ToastUtil.show("该用户暂无联系方式");
                        return;
                    }
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + bean.getMobile());
                    intent.setData(data);
                    mContext.startActivity(intent);
                });
                // The handle button is shown only while is_examine is 0, that is, before the
                // request has been examined.
                if (bean.getIs_examine() == 0) {
                    tv_btn2.setVisibility(View.VISIBLE);
                } else
                    tv_btn2.setVisibility(View.GONE);
            } else {
                tv_btn1.setVisibility(View.GONE);
                tv_btn2.setText("查看详情");
                if (bean.getState() == 0) {
                    tv_after_status.setText("退款");
                } else {
                    tv_after_status.setText("退款退货");
                }
                // Maps is_examine codes 0 to 6 to status text, from waiting to be handled through
                // completed, rejected, revoked, return address sent, goods shipped back, and
                // return done awaiting refund. Any other code sets no text.
                switch (bean.getIs_examine()) {
                    case 0:
                        tv_after_details.setText("等待处理");
                        break;
                    case 1:
                        tv_after_details.setText("售后已完成");
                        break;
                    case 2:
                        tv_after_details.setText("售后已拒绝");
                        break;
                    case 3:
                        tv_after_details.setText("售后已撤销");
                        break;
                    case 4:
                        tv_after_details.setText("已发送退货地址");
                        break;
                    case 5:
                        tv_after_details.setText("用户退货商品已发货");
                        break;
                    case 6:
                        tv_after_details.setText("退货已完成，等待退款");
                        break;
                }
            }
            // The button and the whole row report the same thing, action 2 and state 2 with the
            // bound record, and the holders act only on action 2.
            tv_btn2.setOnClickListener(v -> orderItemButtonOnClick.onLiveOrderItemButtonOnClick(2, 2, bean));
            itemView.setOnClickListener(v -> orderItemButtonOnClick.onLiveOrderItemButtonOnClick(2, 2, bean));

        }
    }

    public void setOnLiveOrderItemButtonOnClick(Merchant_Adapter.OnLiveOrderItemButtonOnClick moreOnClick) {
        orderItemButtonOnClick = moreOnClick;
    }

    /**
     * Receives an action code, a state code and the record the row was bound to.
     */
    public interface OnLiveOrderItemButtonOnClick {
        void onLiveOrderItemButtonOnClick(int action, int state, Merchant_Bean bean);
    }
}
