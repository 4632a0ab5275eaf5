/*
 * Binds merchant order rows in a refreshable list and renders one of two layouts on the same item
 * view, chosen by the userType fixed at construction. A single row listener reads the row position
 * from the item view's tag and passes the matching list entry to the base adapter's item-click
 * listener. In the mode other than 1, the left and right buttons report instead to the callback
 * set with setOnMerchantOrderBtnClick. Vh looks up the row's views once, and setData fills them
 * again on each bind.
 */
package com.pelbelia.main.activity.union.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.union.bean.MerchantOrderListBean;

public class MerchantOrderListAdapter extends RefreshAdapter<MerchantOrderListBean> {

    private Context mContext;
    private View.OnClickListener mOnClickListener;
    /**
     * A value of 1 selects the layout with the buyer's avatar, nickname and one details button;
     * any other value selects the product layout with status-dependent action buttons.
     */
    private int userType;


    public MerchantOrderListAdapter(Context context,int userType) {
        super(context);
        mContext = context;
        this.userType=userType;
        // Every row shares this one listener instance. It works only because setData stores the
        // bound position as the item view's tag, and it does nothing for an untagged view or when
        // no item listener is set.
        mOnClickListener = v -> {
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            // For example, a row bound at position 3 carries tag 3, so a tap delivers mList.get(3)
            // with position 3.
            int position = (int) tag;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_merchant_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    /**
     * Caches the row's views once per inflation so that rebinding only sets values; the shared row
     * listener is attached here rather than on every bind.
     */
    class Vh extends RecyclerView.ViewHolder {
        TextView tv_time,tv_num,tv_money,
                tv_btn_right,tv_state,tv_btn_left,tv_name;
        RoundedImageView img,img_head;
        public Vh(View itemView) {
            super(itemView);
            tv_time=  itemView.findViewById(R.id.tv_time);
            tv_num=itemView.findViewById(R.id.tv_num);
            tv_money=  itemView.findViewById(R.id.tv_money);
            tv_state=  itemView.findViewById(R.id.tv_state);
            img=  itemView.findViewById(R.id.img);
            img_head=itemView.findViewById(R.id.img_head);
            tv_btn_right=itemView.findViewById(R.id.tv_btn_right);
            tv_btn_left=itemView.findViewById(R.id.tv_btn_left);
            tv_name=itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(MerchantOrderListBean bean, int position) {
            // The tag must be rewritten on every bind, because a recycled view moves to other
            // positions and the shared row listener reads the tag at tap time.
            itemView.setTag(position);
            tv_time.setText("下单时间：".concat(bean.create_time));
            tv_num.setText("数量：".concat(bean.product_cnt));
            tv_money.setText("总价：".concat(bean.payment_money));
            // In this mode the left button is hidden, the right button is labelled for viewing
            // details, and the status switch sets only the status text, so an order_status outside
            // 0 to 3 leaves tv_state unchanged.
            if (userType==1){
                tv_btn_left.setVisibility(View.GONE);
                ImgLoader.display(mContext, bean.avatar, img_head);
                ImgLoader.display(mContext, bean.pic_url, img);
                tv_name.setText(bean.user_nicename);
                tv_btn_right.setText("查看详情");
                switch (bean.order_status){
                    case 0: //未使用
                        tv_state.setText("未使用");
                        break;
                    case 1: //已使用
                        tv_state.setText("已使用");
                        break;
                    case 2: //已失效
                        tv_state.setText("已失效");
                        break;
                    case 3: //已退款
                        tv_state.setText("已退款");
                        break;
                }
            }else {
                // The button listeners are reassigned on each bind so that they capture the
                // current bean. The right button always reports type 2 and the left type 1,
                // whatever label the status gives them.
                tv_btn_right.setOnClickListener(v -> btnClick.onMerchantOrderBtnClick(2,bean));
                tv_btn_left.setOnClickListener(v -> btnClick.onMerchantOrderBtnClick(1,bean));
                tv_name.setText(bean.product_name);
                ImgLoader.display(mContext, bean.pic_url, img);
                // Each status case sets the visibility of both buttons (for status 1 the right one
                // depends on is_discuss), because a reused view may carry the state of a row with
                // a different status.
                switch (bean.order_status){
                    case 0: //未使用
                        tv_state.setText("未使用");
                        tv_btn_right.setVisibility(View.VISIBLE);
                        tv_btn_left.setVisibility(View.VISIBLE);
                        tv_btn_left.setText("再来一单");
                        tv_btn_right.setText("查看劵码");
                        break;
                    case 1: //已使用
                        tv_state.setText("已使用");
                        tv_btn_left.setVisibility(View.VISIBLE);
                        // A used order whose is_discuss is 1 hides the right button; otherwise the
                        // button is shown and labelled for leaving a review.
                        if(bean.is_discuss==1){
                            tv_btn_right.setVisibility(View.GONE);
                        }else{
                            tv_btn_right.setVisibility(View.VISIBLE);
                            tv_btn_right.setText("评价");
                        }
                        tv_btn_left.setText("再来一单");
                        break;
                    case 2: //已失效
                        tv_state.setText("已失效");
                        tv_btn_right.setVisibility(View.GONE);
                        tv_btn_left.setVisibility(View.GONE);
                        break;
                    case 3: //已退款
                        tv_state.setText("已退款");
                        tv_btn_right.setVisibility(View.GONE);
                        tv_btn_left.setVisibility(View.VISIBLE);
                        tv_btn_left.setText("再来一单");
                        break;
                }
                // In this mode img_head shows a category icon instead of an avatar. Ids 1 to 7
                // each pick an icon, and any other id falls back to the same icon as id 2.
                switch (bean.business_category_id){
                    case 1: img_head.setImageResource(R.mipmap.ic_o2o_type_yujia); break;
                    case 2: img_head.setImageResource(R.mipmap.ic_o2o_type_qita); break;
                    case 3: img_head.setImageResource(R.mipmap.ic_o2o_type_meirong); break;
                    case 4: img_head.setImageResource(R.mipmap.ic_o2o_type_peixun); break;
                    case 5: img_head.setImageResource(R.mipmap.ic_o2o_type_meishi); break;
                    case 6: img_head.setImageResource(R.mipmap.ic_o2o_type_xiuxian); break;
                    case 7: img_head.setImageResource(R.mipmap.ic_o2o_type_jiudian); break;
                    default:img_head.setImageResource(R.mipmap.ic_o2o_type_qita);
                }

            }
        }
    }

    /**
     * Stays null until setOnMerchantOrderBtnClick is called. The button lambdas read this field
     * when tapped, not when bound, so a later call also reaches rows that are already bound.
     */
    private OnMerchantOrderBtnClick btnClick;
    public interface OnMerchantOrderBtnClick{
        /**
         * type is 1 for the left button and 2 for the right, as wired in setData.
         */
        void onMerchantOrderBtnClick(int type,MerchantOrderListBean bean);
    }

    public void setOnMerchantOrderBtnClick( OnMerchantOrderBtnClick btnClick){
        this.btnClick=btnClick;
    }
}
