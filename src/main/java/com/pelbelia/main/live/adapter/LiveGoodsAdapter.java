/*
 * Turns a list of LiveGoodsBean into goods cards that run in one of two modes, chosen by mType. At
 * -1 each card shows a check mark taken from bean.isCheck, plus sales and 云仓 labels picked by
 * isSelect. At 0, 1 or 2 each card shows one action button, and a tap on it sends an action code,
 * the bean and its position to the OnGoodsShopItemClick listener. A tap on the card itself goes
 * through one shared listener that reads the position stored as the view tag and passes the item
 * to the inherited item-click listener.
 */
package com.pelbelia.main.live.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.floatingview.utils.SystemUtils;
import com.pelbelia.main.R;
import com.pelbelia.main.live.bean.LiveGoodsBean;

public class LiveGoodsAdapter extends RefreshAdapter<LiveGoodsBean> {

    /**
     * Display mode read on every bind: -1 is selection mode with a check mark, and 0, 1 and 2 each
     * give a different action button. Any other value shows the button but sets neither its text
     * nor its listener.
     */
    private int mType = -1;
    /**
     * Only read in selection mode: 2 shows sales and a 云仓 tag for pushed goods, 1 shows sales
     * only, and anything else hides both.
     */
    private int isSelect = -1;//选品列表中决定是否显示销量和云仓标记
    /**
     * Must be set through setOnGoodsShopItemOnClick before a button in modes 0 to 2 is tapped,
     * because the button lambdas call it directly.
     */
    private OnGoodsShopItemClick shopItemClick;

    public LiveGoodsAdapter(Context context) {
        super(context);
    }
    /**
     * The one-argument constructor leaves isSelect at -1, which hides both extra labels in
     * selection mode.
     */
    public LiveGoodsAdapter(Context context,int isSelect) {
        super(context);
        this.isSelect = isSelect;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_live_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Only cards bound after this call use the new mode; rows already on screen keep the old one
     * until they are rebound.
     */
    public void setType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    /**
     * The full refresh after the removal also rebinds the remaining rows, so their position tags
     * and the positions captured by their button lambdas move down by one.
     */
    public void removeData(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    public void setOnGoodsShopItemOnClick(OnGoodsShopItemClick shopItemClick) {
        this.shopItemClick = shopItemClick;
    }

    /**
     * Enlarges the part between the first character and the dot to 14dp; the dip flag is true. For
     * "¥12.50" the dot is at index 3, so chars 1 to 3 ("12") get the span. Text without a dot is
     * returned with no span.
     */
    private CharSequence moneyText(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (text.contains(".")) {
            int sub = text.indexOf(".");
            builder.setSpan(new AbsoluteSizeSpan(14, true), 1, sub, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView img_goods;
        ImageView img_check;
        TextView tv_name;
        TextView tv_price;
        TextView tv_button;
        TextView tv_volume;
        TextView tv_profit;
        TextView tv_goodsType;
        TextView tv_points;
        RelativeLayout rl_redPacket;

        public Vh(View itemView) {
            super(itemView);
            img_goods = (ImageView) itemView.findViewById(R.id.img_goods);
            img_check = (ImageView) itemView.findViewById(R.id.img_check);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_button = (TextView) itemView.findViewById(R.id.tv_button);
            tv_volume = (TextView) itemView.findViewById(R.id.tv_volume);
            tv_profit = (TextView) itemView.findViewById(R.id.tv_profit);
            tv_goodsType = (TextView) itemView.findViewById(R.id.tv_goodsType);
            tv_points = (TextView) itemView.findViewById(R.id.tv_points);
            rl_redPacket = (RelativeLayout) itemView.findViewById(R.id.rl_redPacket);

            // Gives the image a height of a third of the screen width minus a fixed gutter. For a
            // 1080px screen where dp2px(20) returns 60, the height is (1080 - 70) / 3 = 336px.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_goods.getLayoutParams();
            params.height = ((SystemUtils.getScreenWidth(mContext) - (DpUtil.dp2px(20) + 10)) / 3);
            img_goods.setLayoutParams(params);

            // Every card shares one listener, which finds its item through the position tag that
            // setData stores.
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(LiveGoodsBean bean, int position) {
            // Selection mode hides the action button and mirrors bean.isCheck into the check
            // mark's selected state.
            if (mType == -1) {
                tv_button.setVisibility(View.GONE);
                img_check.setVisibility(View.VISIBLE);
                img_check.setSelected(bean.isCheck);

                if(isSelect == 2){
                    tv_volume.setVisibility(View.VISIBLE);
                    tv_profit.setVisibility(View.VISIBLE);
                    tv_volume.setText("已售：" + bean.sales_volume);

                    // is_push 0 hides the 云仓 tag; any other value shows it.
                    if (bean.is_push == 0) {
                        tv_profit.setVisibility(View.GONE);

                    } else {
                        tv_profit.setVisibility(View.VISIBLE);
                        tv_profit.setText("云仓");
                    }
                }else  if(isSelect == 1){
                    tv_volume.setVisibility(View.VISIBLE);
                    tv_profit.setVisibility(View.GONE);
                    tv_volume.setText("已售：" + bean.sales_volume);
                }else {
                    tv_volume.setVisibility(View.GONE);
                    tv_profit.setVisibility(View.GONE);
                }

            } else {
                tv_button.setVisibility(View.VISIBLE);
                img_check.setVisibility(View.GONE);
                // Each button lambda is replaced on every bind and captures this bind's bean and
                // position. Codes sent: 2 for mode 0, 4 or 1 for mode 1, and 3 for mode 2.
                switch (mType) {
                    case 0://上架
                        tv_button.setText("上架");
                        tv_button.setOnClickListener(v -> {
                            shopItemClick.onGoodsShopItemClick(2, bean, position);
                        });
                        tv_goodsType.setVisibility(View.GONE);

                        break;

                    case 1://下架
                        // is_push 1 offers removal (code 4); every other value offers taking the
                        // item off the shelf (code 1).
                        if (bean.is_push == 1) {
                            tv_button.setText("移除");
                            tv_button.setOnClickListener(v -> {
                                shopItemClick.onGoodsShopItemClick(4, bean, position);
                            });
                        } else {
                            tv_button.setText("下架");
                            tv_button.setOnClickListener(v -> {
                                shopItemClick.onGoodsShopItemClick(1, bean, position);
                            });
                        }

                        // Tests for zero, not for 1, so a card with is_push 2 shows the type tag
                        // next to a 下架 button.
                        if (bean.is_push == 0) {
                            tv_goodsType.setVisibility(View.GONE);
                        } else {
                            tv_goodsType.setVisibility(View.VISIBLE);
                        }

                        break;

                    case 2://购买
                        tv_button.setText("购买");
                        tv_button.setOnClickListener(v -> {
                            shopItemClick.onGoodsShopItemClick(3, bean, position);
                        });
                        tv_goodsType.setVisibility(View.GONE);

                        break;
                }
            }

            // Set after the mode branches on every bind, so the shared click listener always reads
            // this bind's position.
            itemView.setTag(position);
            ImgLoader.display(mContext, bean.img, img_goods);
            tv_name.setText(bean.product_name);

            // bean.price must parse as a float. A negative value hides the price, and zero or more
            // shows it through moneyText.
            float price = Float.parseFloat(bean.price);
            if (price < 0) {
                tv_price.setVisibility(View.GONE);
            } else {
                tv_price.setVisibility(View.VISIBLE);
                tv_price.setText(moneyText("¥" + bean.price));
            }

            // The red packet row shows only when integral parses above zero; its text has a
            // trailing ".00" removed.
            float integral = Float.parseFloat(bean.integral);
            if(integral > 0){
                rl_redPacket.setVisibility(View.VISIBLE);
                tv_points.setText(pointsText(bean.integral));
            }else {
                rl_redPacket.setVisibility(View.GONE);
            }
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
     * type is the action code from setData: 1 take off the shelf, 2 put on the shelf, 3 buy, 4
     * remove.
     */
    public interface OnGoodsShopItemClick {
        void onGoodsShopItemClick(int type, LiveGoodsBean bean, int position);
    }

    /**
     * When the string contains ".00", drops its last three characters: "150.00" becomes "150",
     * while "150.5" is returned unchanged.
     */
    private String pointsText(String integral){
        if(integral.contains(".00")){
            return integral.substring(0,integral.length()-3);
        }else {
            return integral;
        }
    }

}
