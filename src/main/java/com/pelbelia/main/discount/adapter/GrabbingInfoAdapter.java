/*
 * Binds each group-grab record to a list row showing its first product, a state label, an action
 * button and a strip of overlapping member avatars. The inner holder's setData reads the record
 * and picks texts by state 1 to 4. It pads the member list with placeholder entries up to the
 * group size and builds one avatar view per member through headView. The action button routes by
 * the same state: to the grab list, the product page, an invite share fetched by getShareCode, or
 * the order details. The context must be a FragmentActivity for the share dialog.
 */
package com.pelbelia.main.discount.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.discount.GrabbingShareDialog;
import com.pelbelia.main.discount.OrderGrabbingActivity;
import com.pelbelia.main.discount.OrderGrabbingDetailsActivity;
import com.pelbelia.main.discount.bean.GrabbingInfoBean;
import com.pelbelia.main.discount.bean.GrabbingOrderUserBean;
import com.pelbelia.main.discount.bean.GrabbingProductBean;
import com.pelbelia.main.discount.bean.OrderGrabbingBean;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.live.GoodsInfoActivity;
import com.pelbelia.main.live.goods.OrderDetailsActivity;

import java.util.List;

public class GrabbingInfoAdapter extends RefreshAdapter<GrabbingInfoBean> {
    public GrabbingInfoAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every row uses the same layout; the view type argument is ignored.
        return new Vh(mInflater.inflate(R.layout.item_grabbing_info, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int i) {
        ((Vh) vh).setData(mList.get(i));
    }

    //头像
    private View headView(GrabbingOrderUserBean head, int position) {
        // Inflated with no parent, so the 35dp size and the overlap margin are set in code below
        // rather than taken from the layout's root.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_user_head, null);
        RelativeLayout rl_root = v.findViewById(R.id.rl_root);
        RoundedImageView img_head = v.findViewById(R.id.img_head);
        TextView tv_main = v.findViewById(R.id.tv_main);

        // Only is_group == 1 shows the tv_main badge; placeholders added in setData use 0, so they
        // never show it.
        if (head.is_group == 1) {
            tv_main.setVisibility(View.VISIBLE);
        } else {
            tv_main.setVisibility(View.GONE);
        }
        // The "zy_head" marker is the avatar setData gives to placeholder members, and those show
        // the local waiting image instead of loading a URL. The null check comes first because
        // equals is called on avatar.
        if (head.avatar != null && head.avatar.equals("zy_head")) {
            img_head.setImageResource(R.mipmap.ic_head_wait);
        } else {
            ImgLoader.displayWithError(mContext, head.avatar, img_head, R.mipmap.ic_head_default);
        }

        // Every chip is a fixed 35dp square, so the overlap below is the same for each member.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DpUtil.dp2px(35), DpUtil.dp2px(35));

        // The first chip sits flush and each later one gets a -10dp left margin so it overlaps its
        // neighbour; e.g. three chips span 35 + 25 + 25 = 85dp.
        if (position == 0) {
            params.setMargins(0, 0, 0, 0);
        } else {
            params.setMargins(DpUtil.dp2px(-10), 0, 0, 0);
        }
        rl_root.setLayoutParams(params);
        return v;
    }

    //点击邀请
    private void getShareCode(GrabbingInfoBean bean) {
        // Fetches an invite link for the group. When the server reports code 0, it shows a share
        // dialog built from that link and the group's first product; any other code only toasts
        // the server message.
        MainHttpUtil.getGrabbingWXCode(bean.group_id, new HttpCallback2() {

            @Override
            public void onSuccess(int code, String msg, String response) {
                if (code == 0) {
                    // The response body is parsed as a JSON object whose "url" field becomes the
                    // link handed to the dialog.
                    JSONObject object = JSON.parseObject(response);

                    // Only the first product is shared, so product_list must be non-empty, as
                    // setData also requires.
                    GrabbingProductBean goodsBean = bean.product_list.get(0);
                    OrderGrabbingBean shareBean = new OrderGrabbingBean();

                    shareBean.group_bonus = bean.group_bonus;
                    // group_sum is an int on this record but a String on the share bean, hence the
                    // conversion.
                    shareBean.group_sum = String.valueOf(bean.group_sum);
                    shareBean.market_selling = goodsBean.market_selling;
                    shareBean.pic_url = goodsBean.pic_url;
                    shareBean.price = goodsBean.product_price;
                    shareBean.product_name = goodsBean.product_name;
                    shareBean.product_id = goodsBean.product_id;

                    // The cast requires the adapter to have been built with a FragmentActivity
                    // context; any other context fails here with a ClassCastException.
                    new GrabbingShareDialog(object.getString("url"), shareBean)
                            .show(((FragmentActivity) mContext).getSupportFragmentManager(), "GrabbingShareDialog");
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(mContext, "请稍后...");
            }
        });
    }


    /**
     * Holds one row's views. setData rewrites all of them and resets visibilities first, because
     * holders are recycled across records with different states.
     */
    class Vh extends RecyclerView.ViewHolder {
        RoundedImageView img_goods;
        TextView tv_time;
        TextView tv_state;
        TextView tv_name;
        TextView tv_price;
        TextView tv_num;
        TextView tv_attribute;
        TextView tv_count;
        LinearLayout ll_head;
        TextView tv_detail;
        TextView tv_info;
        RelativeLayout rl_root;
        ImageView img_success;

        public Vh(@NonNull View itemView) {
            super(itemView);

            tv_time = itemView.findViewById(R.id.tv_time);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_attribute = itemView.findViewById(R.id.tv_attribute);
            tv_count = itemView.findViewById(R.id.tv_count);
            tv_detail = itemView.findViewById(R.id.tv_detail);
            tv_info = itemView.findViewById(R.id.tv_info);
            img_goods = itemView.findViewById(R.id.img_goods);
            img_success = itemView.findViewById(R.id.img_success);
            rl_root = itemView.findViewById(R.id.rl_root);
            ll_head = itemView.findViewById(R.id.ll_head);
        }

        /**
         * Fills the row from one record. product_list must hold at least one item, since only the
         * first is shown and used for navigation; users_list is changed in place by the padding
         * step below.
         */
        void setData(GrabbingInfoBean bean) {
            List<GrabbingProductBean> product_list = bean.product_list;
            GrabbingProductBean goodsBean = product_list.get(0);
            // Tapping anywhere on the row opens the details screen for this group, keyed by
            // group_id under "GrabbingId".
            rl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, OrderGrabbingDetailsActivity.class);
                    intent.putExtra("GrabbingId", bean.group_id);
                    mContext.startActivity(intent);
                }
            });

            tv_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Routes by the same state values that choose the labels below; a state
                    // outside 1 to 4 makes the button do nothing.
                    switch (bean.state) {
                        case 1://继续抢单
                            Intent intent = new Intent(mContext, OrderGrabbingActivity.class);
                            mContext.startActivity(intent);
                            break;
                        case 2://发起抢单
                            GoodsInfoActivity.forward(goodsBean.product_id, mContext);
                            break;
                        case 3://去邀请
                            getShareCode(bean);
                            break;
                        case 4://查看订单
                            Intent intent2 = new Intent(mContext, OrderDetailsActivity.class);
                            // The order id comes from the first product, not from the group
                            // record.
                            intent2.putExtra("orderId", goodsBean.order_id);
                            intent2.putExtra("userType", 2);
                            mContext.startActivity(intent2);
                            break;
                    }
                }
            });

            ImgLoader.displayWithError(mContext, goodsBean.pic_url, img_goods, R.mipmap.ic_default);
            tv_name.setText(goodsBean.product_name);
            // product_cnt is a String here, so "x" plus "3" reads x3.
            tv_num.setText("x".concat(goodsBean.product_cnt));
            tv_attribute.setText(goodsBean.product);
            tv_price.setText(goodsBean.product_price);

            tv_time.setText(bean.modified_time);
            // Visibilities are reset before the state branch because state 4 hides tv_state and
            // shows img_success, and states 2 and 3 hide tv_info; a recycled row would otherwise
            // keep those settings.
            img_success.setVisibility(View.GONE);
            tv_state.setVisibility(View.VISIBLE);
            tv_info.setVisibility(View.VISIBLE);
            if (bean.state == 1) {//success
                tv_state.setText("抢单完成");
                tv_info.setText("抢单结果：您获得奖金".concat(bean.group_bonus).concat("红包，支付金额原路退回；奖金已入账到红包账户"));
                tv_detail.setText("继续抢单");
            } else if (bean.state == 2) {//fail
                tv_state.setText("抢单失败[超时]");
                tv_info.setVisibility(View.GONE);
                tv_detail.setText("发起抢单");
            } else if (bean.state == 3) {//orderWaiting
                // The remaining seat count is group size minus joined count; e.g. group_sum 5 and
                // group_user_sum 3 show 2.
                int i = bean.group_sum - bean.group_user_sum;
                tv_state.setText("抢单中，还差".concat(String.valueOf(i)).concat("人"));
                tv_info.setVisibility(View.GONE);
                tv_detail.setText("去邀请");
            } else if (bean.state == 4) {
                tv_state.setVisibility(View.INVISIBLE);
                img_success.setVisibility(View.VISIBLE);
                tv_info.setText("抢单结果：恭喜您获得本产品");
                tv_detail.setText("查看订单");
            }

            // Pads the head strip with placeholder members so it shows one chip per seat. The
            // count added is group_sum - group_user_sum, not the gap to users_list.size(); e.g.
            // group_sum 5, two listed users and group_user_sum 2 add three placeholders, giving
            // five. The entries go into the record's own list and stay there on later binds, so
            // the size check skips the loop once the list holds at least group_sum entries.
            if (bean.group_sum > bean.users_list.size()) {
                int missing = bean.group_sum - bean.group_user_sum;
                for (int i = 0; i < missing; i++) {
                    GrabbingOrderUserBean orderUserBean = new GrabbingOrderUserBean();
                    orderUserBean.is_group = 0;//0普通成员
                    orderUserBean.avatar = "zy_head";
                    orderUserBean.group_bonus = "0";
                    orderUserBean.is_goods = 0;
                    orderUserBean.user_nicename = "待邀请";
                    orderUserBean.uid = "";
                    bean.users_list.add(orderUserBean);
                }
            }

            // Cleared first because a recycled row still holds the previous record's chips.
            ll_head.removeAllViews();
            for (int j = 0; j < bean.users_list.size(); j++) {
                // Passing the index lets headView give every chip after the first its overlap
                // margin.
                View view = headView(bean.users_list.get(j), j);
                ll_head.addView(view);
            }

            // The two payment strings are shown on one line, separated by two spaces.
            tv_count.setText(bean.payment_data_one.concat("  ").concat(bean.payment_data_tow));
        }
    }

}
