/*
 * Turns LiveOrderBean orders into cards with a header icon and name, a status, one row per ordered
 * product and a payment summary. mUserType picks the header icon, and the button bar is only made
 * visible when it is 2, with the buttons chosen by the order's type from 0 to 4. Each button sends
 * a slot key, an action code and the order to the OnLiveOrderItemButtonOnClick listener. A tap on
 * the card itself goes through a shared listener that reads the position tag and passes the item
 * to the inherited item-click listener.
 */
package com.pelbelia.main.live.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.live.bean.LiveOrderBean;
import com.pelbelia.main.live.bean.OrderGoodsBean;

public class LiveOrderAdapter extends RefreshAdapter<LiveOrderBean> {
    /**
     * 1 shows the center icon and any other value shows the shop icon; only 2 makes the action
     * buttons appear.
     */
    private int mUserType = 1;
    private Context mContext;
    /**
     * Must be set before a button is tapped when mUserType is 2, because the button lambdas call
     * it directly.
     */
    private OnLiveOrderItemButtonOnClick orderItemButtonOnClick;

    public LiveOrderAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_live_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    public int getmUserType() {
        return mUserType;
    }

    /**
     * Read on each bind, so it only affects cards bound after this call.
     */
    public void setmUserType(int mUserType) {
        this.mUserType = mUserType;
    }

    public void setOnLiveOrderItemButtonOnClick(OnLiveOrderItemButtonOnClick orderItemButtonOnClick) {
        this.orderItemButtonOnClick = orderItemButtonOnClick;
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView tv_shop_name;
        TextView tv_order_status;
        TextView tv_count;
        TextView tv_btn1;
        TextView tv_btn2;
        LinearLayout ll_btn;
        ImageView img;
        TextView tv_btn3;
        LinearLayout ll_goods;

        public Vh(View itemView) {
            super(itemView);
            tv_shop_name = (TextView) itemView.findViewById(R.id.tv_shop_name);
            tv_order_status = (TextView) itemView.findViewById(R.id.tv_order_status);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
            tv_btn1 = (TextView) itemView.findViewById(R.id.tv_btn1);
            tv_btn2 = (TextView) itemView.findViewById(R.id.tv_btn2);
            ll_btn = (LinearLayout) itemView.findViewById(R.id.ll_btn);
            img = (ImageView) itemView.findViewById(R.id.img);
            tv_btn3 = (TextView) itemView.findViewById(R.id.tv_btn3);
            ll_goods = (LinearLayout) itemView.findViewById(R.id.ll_goods);

            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(LiveOrderBean bean, int position) {
            itemView.setTag(position);
            // Hidden first so a recycled holder does not keep the previous order's buttons; each
            // case below shows it again only for mUserType 2.
            ll_btn.setVisibility(View.GONE);
            if (mUserType == 1) {
                img.setImageResource(R.mipmap.ic_live_center);
            } else {
                img.setImageResource(R.mipmap.ic_live_shop);
            }
            tv_shop_name.setText(bean.room_autograph);

            // The listener gets the button slot (1 to 3) as key and the action code as type.
            switch (bean.type) {
                case 0://待付款
                    tv_order_status.setText("待付款");
                    if (mUserType == 2) {
                        ll_btn.setVisibility(View.VISIBLE);
                        tv_btn1.setVisibility(View.VISIBLE);
                        tv_btn2.setVisibility(View.VISIBLE);
                        tv_btn3.setVisibility(View.VISIBLE);

                        tv_btn1.setText("取消订单");
                        tv_btn2.setText("立即付款");
                        tv_btn3.setText("修改地址");

                        // Pending payment: slot 1 sends action 2, slot 2 sends action 1, and slot
                        // 3 sends action 5.
                        tv_btn1.setOnClickListener(v -> {
                            orderItemButtonOnClick.onLiveOrderItemButtonOnClick(1, 2, bean);
                        });
                        tv_btn2.setOnClickListener(v -> {
                            orderItemButtonOnClick.onLiveOrderItemButtonOnClick(2, 1, bean);
                        });
                        tv_btn3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                orderItemButtonOnClick.onLiveOrderItemButtonOnClick(3, 5, bean);
                            }
                        });
                    }
                    break;

                case 1://待发货
                    tv_order_status.setText("待发货");
                    ll_btn.setVisibility(View.GONE);
                    break;

                case 2://待收货
                    tv_order_status.setText("待收货");
                    // All three are hidden first so a holder recycled from a pending-payment card
                    // does not keep its third button when extension is not offered below.
                    tv_btn1.setVisibility(View.GONE);
                    tv_btn2.setVisibility(View.GONE);
                    tv_btn3.setVisibility(View.GONE);

                    if (mUserType == 2) {
                        ll_btn.setVisibility(View.VISIBLE);
                        tv_btn1.setVisibility(View.VISIBLE);
                        tv_btn2.setVisibility(View.VISIBLE);
                        tv_btn1.setText("查看物流");
                        tv_btn2.setText("确认收货");

                        // Awaiting receipt: slot 1 sends action 4 and slot 2 sends action 3.
                        tv_btn1.setOnClickListener(v -> {
                            orderItemButtonOnClick.onLiveOrderItemButtonOnClick(1, 4, bean);
                        });
                        tv_btn2.setOnClickListener(v -> {
                            orderItemButtonOnClick.onLiveOrderItemButtonOnClick(2, 3, bean);
                        });

                        // is_extend_receipt 0 offers extending receipt as action 6 in slot 3; any
                        // other value leaves slot 3 hidden.
                        if (bean.is_extend_receipt == 0) {
                            tv_btn3.setText("延长收货");
                            tv_btn3.setVisibility(View.VISIBLE);
                            tv_btn3.setOnClickListener(v -> {
                                orderItemButtonOnClick.onLiveOrderItemButtonOnClick(3, 6, bean);
                            });
                        }
                    }

                    break;

                case 3://已完成
                    tv_order_status.setText("已完成");

                    tv_btn1.setVisibility(View.GONE);
                    tv_btn2.setVisibility(View.GONE);
                    tv_btn3.setVisibility(View.GONE);

                    // Review is only offered while is_discuss is 0, as action 5 in slot 2. Action
                    // 5 also comes from slot 3 for pending payment, so the listener must read key
                    // and type together to tell the two apart.
                    if (mUserType == 2 && bean.is_discuss == 0) {
                        ll_btn.setVisibility(View.VISIBLE);
                        tv_order_status.setText("已完成");
                        tv_btn2.setVisibility(View.VISIBLE);
                        tv_btn2.setText("评价");

                        tv_btn2.setOnClickListener(v -> {
                            orderItemButtonOnClick.onLiveOrderItemButtonOnClick(2, 5, bean);
                        });
                    }
                    break;

                case 4://已取消
                    tv_order_status.setText("已取消");
                    ll_btn.setVisibility(View.GONE);
                    break;
            }

            if (bean.product_list != null && bean.product_list.size() > 0) {
                // Clears product rows added by an earlier binding of this holder before the rows
                // for this order are added.
                ll_goods.removeAllViews();
                int count = 0;
                for (OrderGoodsBean goodsBean : bean.product_list) {
                    OrderGoodsInfoItem infoItem = new OrderGoodsInfoItem(mContext);
                    ImgLoader.display(mContext, goodsBean.pic_url, infoItem.img_goods);
                    infoItem.tv_goods_name.setText(goodsBean.product_name);

                    // The tag comes from the order's is_hair, not from the product, so every row
                    // of one order shows the same tag: 1 gives 云仓, 2 gives 机构, and any other value
                    // hides it.
                    if(bean.is_hair == 1){
                        infoItem.tv_goods_ascription.setText("云仓");
                        infoItem.tv_goods_ascription.setVisibility(View.VISIBLE);
                    } else if(bean.is_hair == 2) {
                        infoItem.tv_goods_ascription.setText("机构");
                        infoItem.tv_goods_ascription.setVisibility(View.VISIBLE);
                    } else {
                        infoItem.tv_goods_ascription.setVisibility(View.GONE);
                    }
                    infoItem.tv_goods_spec.setText(goodsBean.product);
                    infoItem.tv_goods_num.setText("x".concat(goodsBean.product_cnt));

                    // product_price must parse as a double. A value of 200.0 for integral and
                    // "19.90" for product_price give "200红包 + 19.90元", since showPrice drops ".0"
                    // but keeps ".90". When neither is above zero, no price text is set.
                    if(goodsBean.integral > 0 && Double.parseDouble(goodsBean.product_price) > 0){
                        infoItem.tv_price.setText(showPrice(String.valueOf(goodsBean.integral)) + "红包 + "+  showPrice(goodsBean.product_price) + "元");
                    } else if(goodsBean.integral > 0){
                        infoItem.tv_price.setText(showPrice(String.valueOf(goodsBean.integral)) + "红包");
                    } else if(Double.parseDouble(goodsBean.product_price) > 0){
                        infoItem.tv_price.setText(showPrice(goodsBean.product_price) + "元");
                    }

                    // Only rows after the first get a 10dp top margin, which spaces them apart
                    // without a gap above the first row.
                    if (count != 0) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) infoItem.rl_root.getLayoutParams();
                        params.setMargins(0, DpUtil.dp2px(10), 0, 0);
                        infoItem.rl_root.setLayoutParams(params);
                    }
                    ll_goods.addView(infoItem.getRootView());
                    count++;
                }
            }

            // freight_monye must parse as a float; zero or less adds the free-shipping label after
            // the first payment line.
            float freight_monye = Float.parseFloat(bean.freight_monye);
            String isBring;
            if(freight_monye > 0){
                isBring = " ";
            }else {
                isBring = " [包邮]";//包邮
            }

            // Renders payment_data_one and the label, then a line break, then payment_data_tow in
            // bold red.
            tv_count.setText(Html.fromHtml(bean.payment_data_one  + isBring + "<br/><strong><font color= '#ED213A'>" + bean.payment_data_tow + "</font></strong>"));
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            // A view with no tag has not been bound, so the tap is ignored.
            if (object == null) {
                return;
            }
            int position = (Integer) object;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        }
    };

    /**
     * key is the button slot (1 to 3) and type is the action code: 1 pay, 2 cancel, 3 confirm
     * receipt, 4 logistics, 5 change address or review, 6 extend receipt.
     */
    public interface OnLiveOrderItemButtonOnClick {
        void onLiveOrderItemButtonOnClick(int key, int type, LiveOrderBean bean);
    }

    /**
     * Looks at the text from the first dot to the end and drops it only when it is exactly ".0" or
     * ".00": "12.0" and "12.00" become "12", while "12.50" and "12" stay as they are.
     */
    private String showPrice(String price){
        if(price.contains(".")){
            String trim = price.substring(price.indexOf("."),price.length());
            if(trim.equals(".0")){
                return price.substring(0,price.length() -2);
            }else if(trim.equals(".00")){
                return price.substring(0,price.length() -3);
            }
        }
        return price;
    }
}
