/*
 * Binds a list of ActManageBean records into RecyclerView rows showing product name, end time,
 * sales, prices and image, and switches each row's layout by the record's audit status. One click
 * listener, built in the constructor, reads the row position from the item view's tag. setData
 * writes that tag on every bind, and the listener forwards the matching list entry to the
 * inherited item-click listener. Delete and edit buttons pass the bound bean, with a type code, to
 * the callback set through setOnActManageItemButtonOnClick. A single typeId, fixed at
 * construction, picks the type icon for every row.
 */
package com.pelbelia.main.activity.union.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.union.bean.ActManageBean;

public class ActManageAdapter extends RefreshAdapter<ActManageBean> {

    private View.OnClickListener mOnClickListener;
    private Context mContext;
    /**
     * Same value for all rows: 1 through 7 each select an icon, and any other value falls back to
     * the icon used for 2.
     */
    private int typeId;

    public ActManageAdapter(Context context,int typeId) {
        super(context);
        mContext = context;
        this.typeId = typeId;
        // All rows share this one listener, and it exists before any Vh is created, so the Vh
        // constructor can attach it. A row identifies itself through the Integer tag rather than a
        // captured index, so a recycled view reports the position it was last bound to.
        mOnClickListener = v -> {
            Object tag = v.getTag();
            // The tag is only written in setData, so a tap on a view that was never bound is
            // ignored.
            if (tag == null) {
                return;
            }
            int position =(int) tag;
            if (mOnItemClickListener != null) {
                // mList and mOnItemClickListener come from RefreshAdapter; a row last bound at
                // position 3 delivers mList.get(3) together with 3.
                mOnItemClickListener.onItemClick(mList.get(position),position);
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ActManageAdapter.Vh(mInflater.inflate(R.layout.item_act_manage, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ActManageAdapter.Vh) holder).setData(mList.get(position),position);
    }
    /**
     * The button lambdas read this field when tapped, not when bound, so replacing it also changes
     * what rows already on screen call.
     */
    private OnActManageItemButtonOnClick buttonOnClick;

    public void setOnActManageItemButtonOnClick(OnActManageItemButtonOnClick buttonOnClick) {
        this.buttonOnClick = buttonOnClick;
    }

    public interface OnActManageItemButtonOnClick  { // type: 1删除 2修改
        void onActManageItemButtonOnClick(int type,ActManageBean bean);
    }
    /**
     * Looks up each child view once per inflated row so later binds do not search the view tree
     * again.
     */
    class Vh extends RecyclerView.ViewHolder {

        ImageView img_type;
        TextView tv_name;
        TextView tv_time_end;
        TextView tv_num;
        TextView tv_price;
        TextView tv_market_price;
        TextView tv_reason;
        TextView tv_update;
        TextView tv_delete;
        RoundedImageView img_product;
        LinearLayout ll_reason;
        LinearLayout ll_btn;
        View view;

        public Vh(View itemView) {
            super(itemView);

            img_type = (ImageView) itemView.findViewById(R.id.img_type);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time_end = (TextView) itemView.findViewById(R.id.tv_time_end);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_market_price = (TextView) itemView.findViewById(R.id.tv_market_price);
            tv_reason = (TextView) itemView.findViewById(R.id.tv_reason);
            tv_update = (TextView) itemView.findViewById(R.id.tv_update);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            img_product = itemView.findViewById(R.id.img_product);
            ll_reason = itemView.findViewById(R.id.ll_reason);
            ll_btn = itemView.findViewById(R.id.ll_btn);
            view = itemView.findViewById(R.id.view);
            itemView.setOnClickListener(mOnClickListener);
        }

        /**
         * Holders are recycled, so every bind resets text, colors and listeners. Statuses 0, 1 and
         * 2 each set ll_btn, ll_reason and view visibility explicitly, so a reused holder takes
         * the layout of its new status.
         */
        void setData(ActManageBean bean,int position) {
            itemView.setTag(position);

            // Resolved on each bind: black is the name color for approved rows, color_99 mutes
            // name and price for pending and failed rows, and color_ff8 is the approved price
            // color.
            int primary_three = mContext.getResources().getColor(R.color.black);
            int primary_the = mContext.getResources().getColor(R.color.color_99);
            int primary_red = mContext.getResources().getColor(R.color.color_ff8);

            switch (bean.audit_status) {
                case 0://待审核
                    // Pending rows get no buttons; the reason strip and view are shown with a
                    // fixed waiting message.
                    ll_btn.setVisibility(View.GONE);
                    ll_reason.setVisibility(View.VISIBLE);
                    view.setVisibility(View.VISIBLE);
                    tv_name.setTextColor(primary_the);
                    tv_price.setTextColor(primary_the);
                    tv_reason.setText("正在飞快的审核中，不要着急哦");
                    break;
                case 1://审核通过
                    // Approved rows offer only delete: edit is hidden and the reason strip and
                    // view are gone.
                    ll_btn.setVisibility(View.VISIBLE);
                    tv_update.setVisibility(View.GONE);
                    tv_delete.setVisibility(View.VISIBLE);
                    ll_reason.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                    tv_name.setTextColor(primary_three);
                    tv_price.setTextColor(primary_red);
                    break;
                case 2://审核失败
                    // Failed rows offer both edit and delete, and the reason line appends
                    // bean.reason to a fixed prefix, e.g. reason "blurry image" becomes "审核失败
                    // blurry image".
                    ll_btn.setVisibility(View.VISIBLE);
                    tv_update.setVisibility(View.VISIBLE);
                    tv_delete.setVisibility(View.VISIBLE);
                    ll_reason.setVisibility(View.VISIBLE);
                    view.setVisibility(View.VISIBLE);
                    tv_name.setTextColor(primary_the);
                    tv_price.setTextColor(primary_the);
                    tv_reason.setText("审核失败  ".concat(bean.reason));
                    break;
            }

            tv_name.setText(bean.product_name);
            // concat means rush_time, sales_volume, price and market_selling are all strings
            // behind fixed labels, e.g. price "99" shows as "¥99".
            tv_time_end.setText("活动结束时间 ".concat(bean.rush_time));
            tv_num.setText("已售 ".concat(bean.sales_volume));

            ImgLoader.display(mContext, bean.pic_url, img_product);
            tv_price.setText("¥".concat(bean.price));
            tv_market_price.setText("市场价 ¥".concat(bean.market_selling));
            // setFlags replaces the paint's whole flag set, so anti-aliasing is passed again
            // alongside strike-through to keep the crossed-out market price smooth.
            tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            // Set on every bind so each lambda captures the current row's bean; 1 is sent for
            // delete and 2 for edit.
            tv_delete.setOnClickListener(v -> buttonOnClick.onActManageItemButtonOnClick(1,bean));
            tv_update.setOnClickListener(v -> buttonOnClick.onActManageItemButtonOnClick(2,bean));

            switch (typeId) {
                case 1:
                    img_type.setImageResource(R.mipmap.ic_o2o_type_yujia);
                    break;
                case 2:
                    img_type.setImageResource(R.mipmap.ic_o2o_type_qita);
                    break;
                case 3:
                    img_type.setImageResource(R.mipmap.ic_o2o_type_meirong);
                    break;
                case 4:
                    img_type.setImageResource(R.mipmap.ic_o2o_type_peixun);
                    break;
                case 5:
                    img_type.setImageResource(R.mipmap.ic_o2o_type_meishi);
                    break;
                case 6:
                    img_type.setImageResource(R.mipmap.ic_o2o_type_xiuxian);
                    break;
                case 7:
                    img_type.setImageResource(R.mipmap.ic_o2o_type_jiudian);
                    break;
                default:
                    img_type.setImageResource(R.mipmap.ic_o2o_type_qita);
                    break;
            }

        }
    }
}
