/*
 * Binds group-grab product offers to list rows showing image, name, group size, bonus, a
 * struck-through market price and the grab price. Prices pass through showPrice, which drops a
 * zero fraction. The grab price then also goes through moneyText, which enlarges its whole-number
 * part. Tapping a row opens the product page, or the login screen instead when no user is signed
 * in.
 */
package com.pelbelia.main.discount.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.WxLoginActivity;
import com.pelbelia.main.discount.bean.OrderGrabbingBean;
import com.pelbelia.main.live.GoodsInfoActivity;

public class OrderGrabbingAdapter extends RefreshAdapter<OrderGrabbingBean> {
    public OrderGrabbingAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new Vh(mInflater.inflate(R.layout.item_order_grabbing, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int i) {
        ((Vh) vh).setData(mList.get(i), i);
    }

    /**
     * Drops a fraction of exactly .0 or .00, taking everything from the first '.' as the fraction.
     * For example "¥12.00" becomes "¥12", "¥12.50" stays as is, and a string without '.' is
     * returned unchanged.
     */
    private String showPrice(String price) {
        if (price.contains(".")) {
            String end = price.substring(price.indexOf("."), price.length());
            if (end.equals(".0")) {
                price = price.substring(0, price.length() - 2);
            } else if (end.equals(".00")) {
                price = price.substring(0, price.length() - 3);
            }
        }
        return price;
    }

    /**
     * Enlarges the characters after the first ¥, up to the first '.' or the end, to 17dp. For "抢单价
     * ¥29.9" the span covers "29", leaving the ¥ and ".9" at the view's own size; text without ¥
     * is returned as a plain String.
     */
    private CharSequence moneyText(String text) {
        if (text.contains("¥")) {
            int a = text.indexOf("¥");
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            if (text.contains(".")) {
                int b = text.indexOf(".");
                style.setSpan(new AbsoluteSizeSpan(17, true), a + 1, b, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                style.setSpan(new AbsoluteSizeSpan(17, true), a + 1, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            return style;
        }
        return text;
    }


    class Vh extends RecyclerView.ViewHolder {
        RoundedImageView img;
        TextView tv_name;
        TextView tv_label_num;
        TextView tv_label_money;
        TextView tv_market_price;
        TextView tv_price;

        RelativeLayout rl_root;

        public Vh(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_label_num = itemView.findViewById(R.id.tv_label_num);
            tv_label_money = itemView.findViewById(R.id.tv_label_money);
            tv_market_price = itemView.findViewById(R.id.tv_market_price);
            tv_price = itemView.findViewById(R.id.tv_price);
            rl_root = itemView.findViewById(R.id.rl_root);

        }

        void setData(OrderGrabbingBean grabbingBean, int i) {
            ImgLoader.displayWithError(mContext, grabbingBean.pic_url, img, R.mipmap.ic_default);
            tv_name.setText(grabbingBean.product_name);
            // group_sum and group_bonus are Strings here and must be non-null, since concat is
            // called on them.
            tv_label_num.setText(grabbingBean.group_sum.concat("人抢"));
            tv_label_money.setText(grabbingBean.group_bonus.concat("元"));
            tv_market_price.setText(showPrice("¥".concat(grabbingBean.market_selling)));
            // setFlags replaces the paint's existing flags with strike-through plus anti-aliasing,
            // and this runs on every bind.
            tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // showPrice runs before moneyText, so "29.00" becomes "29" and the enlarged span then
            // runs to the end of the text.
            tv_price.setText(moneyText(showPrice("抢单价 ¥".concat(grabbingBean.price))));


            // Login is checked before navigating, so a signed-out tap opens only the login screen
            // and not the product page.
            rl_root.setOnClickListener(view -> {
                if (!canClick()) return;
                if (!CommonAppConfig.getInstance().isLogin()) {
                    WxLoginActivity.forward(mContext);
                    return;
                }
                GoodsInfoActivity.forward(grabbingBean.product_id, mContext);
            });
        }


    }


}
