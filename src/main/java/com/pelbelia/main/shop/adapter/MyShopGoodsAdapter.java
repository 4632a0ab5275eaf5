/*
 * Lists the user's shop goods. The mode set by setType decides, for each row, the action button,
 * stock line, badge and audit hint. mList, mInflater, mContext and mOnItemClickListener come from
 * RefreshAdapter. Tapping a row sends the bean to the item listener, using the position stored as
 * the view tag. The action button sends an action code, the bean and the position to
 * OnGoodsShopItemClick, which must be set before any button is tapped. Each bind reads mType, so
 * set the mode before rows bind.
 */
package com.pelbelia.main.shop.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.floatingview.utils.SystemUtils;
import com.pelbelia.main.R;
import com.pelbelia.main.live.bean.LiveGoodsBean;

//个人中心
public class MyShopGoodsAdapter extends RefreshAdapter<LiveGoodsBean> {
    /**
     * The initial -1 matches no case in setData, so the button stays visible with whatever text
     * and listener it last had, and tv_goodsType is left as it was.
     */
    private int mType = -1;
    private OnGoodsShopItemClick shopItemClick;

    public MyShopGoodsAdapter(Context context) {
        super(context);

    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_my_shop, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        ((MyShopGoodsAdapter.Vh) vh).setData(mList.get(position), position);
    }

    public void setType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public interface OnGoodsShopItemClick {
        void onGoodsShopItemClick(int type, LiveGoodsBean bean, int position);
    }

    /**
     * notifyDataSetChanged rebinds every row, so the position tags and captured positions of later
     * rows move to their new indexes. The index must be within mList.
     */
    public void removeData(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    public void setOnGoodsShopItemOnClick(OnGoodsShopItemClick shopItemClick) {
        this.shopItemClick = shopItemClick;
    }

    class Vh extends RecyclerView.ViewHolder {
        RoundedImageView img_goods;
        TextView tv_name;
        TextView tv_price;
        TextView tv_button;
        TextView tv_volume;
        TextView tv_goodsType;
        TextView tv_hint;
        TextView tv_points;
        RelativeLayout rl_redPacket;

        public Vh(View itemView) {
            super(itemView);
            img_goods = itemView.findViewById(R.id.img_goods);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_button = itemView.findViewById(R.id.tv_button);
            tv_volume = itemView.findViewById(R.id.tv_volume);
            tv_goodsType = itemView.findViewById(R.id.tv_goodsType);
            tv_hint = itemView.findViewById(R.id.tv_hint);
            tv_points = itemView.findViewById(R.id.tv_points);
            rl_redPacket = itemView.findViewById(R.id.rl_redPacket);
            // The image height is a third of the screen width less 20 dp plus 10 px. On a 1080 px
            // screen where 20 dp is 60 px, that is (1080 - 70) / 3 = 336 px after integer
            // division.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_goods.getLayoutParams();
            layoutParams.height = (SystemUtils.getScreenWidth(mContext) - (DpUtil.dp2px(20) + 10)) / 3;
            img_goods.setLayoutParams(layoutParams);
            // All rows share one listener, which finds its row through the tag set in setData.
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(LiveGoodsBean bean, int position) {
            // Defaults are reset first because holders are recycled across modes and audit states.
            tv_button.setVisibility(View.VISIBLE);
            tv_hint.setVisibility(View.GONE);
            tv_volume.setVisibility(View.GONE);
            switch (mType) {
                // Mode 0 shows stock, and its button reports action code 2.
                case 0:
                    tv_volume.setVisibility(View.VISIBLE);
                    tv_volume.setText("库存：" + bean.current_cnt);
                    tv_button.setText("上架商品");
                    tv_button.setOnClickListener(v -> {
                        shopItemClick.onGoodsShopItemClick(2, bean, position);
                    });
                    tv_goodsType.setVisibility(View.GONE);
                    break;
                case 1:
                    // When is_push is 1, the button reports code 3 and the badge is shown.
                    // Otherwise it reports code 1 and the badge is hidden.
                    if (bean.is_push == 1) {
                        tv_button.setText("移除商品");
                        tv_button.setOnClickListener(v -> {
                            shopItemClick.onGoodsShopItemClick(3, bean, position);
                        });
                    } else {
                        tv_button.setText("下架商品");
                        tv_button.setOnClickListener(v -> {
                            shopItemClick.onGoodsShopItemClick(1, bean, position);
                        });
                    }

                    tv_volume.setVisibility(View.VISIBLE);
                    tv_volume.setText("库存： " + bean.current_cnt);

                    if (bean.is_push == 0) {
                        tv_goodsType.setVisibility(View.GONE);
                    } else {
                        tv_goodsType.setVisibility(View.VISIBLE);
                    }
                    break;
                // Mode 2 hides the button, stock and badge and uses the hint for audit status.
                // Status 0 shows white review text. Status 2 shows a failure hint plus a prompt on
                // the stock line. Any other status hides the hint.
                case 2:
                    tv_hint.setVisibility(View.VISIBLE);
                    tv_button.setVisibility(View.GONE);
                    tv_volume.setVisibility(View.GONE);
                    tv_goodsType.setVisibility(View.GONE);
                    switch (bean.audit_status) {
                        case 0:
                            tv_hint.setText("审核中");
                            tv_hint.setTextColor(mContext.getResources().getColor(R.color.white));
                            break;
                        case 2:
                            tv_hint.setText("审核失败");
                            tv_hint.setTextColor(mContext.getResources().getColor(R.color.color_d1));
                            tv_volume.setVisibility(View.VISIBLE);
                            tv_volume.setText("商品审核失败！点击查看");
                            break;
                        default:
                            tv_hint.setVisibility(View.GONE);
                            break;
                    }
                    break;
            }

            // mOnClickListener reads this tag to find the bean. It is refreshed on every bind.
            itemView.setTag(position);
            ImgLoader.display(mContext, bean.img, img_goods);
            tv_name.setText(bean.product_name);
            // price must parse as a float, and a negative value hides the price view.
            if (Float.parseFloat(bean.price) < 0) {
                tv_price.setVisibility(View.GONE);
            } else {
                tv_price.setVisibility(View.VISIBLE);
                tv_price.setText(moneyText("¥" + bean.price));
            }
            // An integral above zero shows the red-packet badge with a trailing ".00" trimmed.
            if (Float.parseFloat(bean.integral) > 0) {
                rl_redPacket.setVisibility(View.VISIBLE);
                tv_points.setText(pointsText(bean.integral));
            } else {
                rl_redPacket.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The whole-number part is enlarged to 20 dp. For "¥12.50" the dot is at index 3, so
     * characters 1 to 2, "12", are enlarged. Text without a dot gets no span.
     */
    private CharSequence moneyText(String price) {
        SpannableStringBuilder builder = new SpannableStringBuilder(price);
        if (price.contains(".")) {
            int dotIndex = price.indexOf(".");
            builder.setSpan(new AbsoluteSizeSpan(20, true), 1, dotIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * For "15.00" the length is 5, so the first 2 characters, "15", are kept. Strings without
     * ".00" come back unchanged.
     */
    private String pointsText(String points) {
        if (points.contains(".00")) {
            int dotIndex = points.length() - 3;
            return points.substring(0, dotIndex);
        } else {
            return points;
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // Rows that have no position tag are ignored.
            if (tag == null) {
                return;
            }
            int position = (int) tag;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        }
    };
}
