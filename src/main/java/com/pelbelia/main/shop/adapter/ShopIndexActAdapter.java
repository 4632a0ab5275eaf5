/*
 * Binds activity goods into square image tiles, each with a price and, when actType is 0, a name
 * under it. The list and actType are fixed at construction. Each bind sizes the image from the
 * screen width and picks margins by whether the tile is first, last or in between. moneyText
 * enlarges the price digits that come before the decimal point.
 */
package com.pelbelia.main.shop.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.ProductActBean;

import java.util.List;

public class ShopIndexActAdapter extends RecyclerView.Adapter<ShopIndexActAdapter.Vh> {

    private Context mContext;
    private List<ProductActBean.ActGoods> mList;
    private int actType;

    public ShopIndexActAdapter(Context context, List<ProductActBean.ActGoods> list, int actType) {
        mContext = context;
        mList = list;
        this.actType = actType;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_index_act_goods, parent, false);
        return new Vh(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {

        TextView tv_price, tv_name;
        RoundedImageView img_goods;

        public Vh(View view) {
            super(view);
            tv_price = view.findViewById(R.id.tv_price);
            img_goods = view.findViewById(R.id.img_goods);
            tv_name = view.findViewById(R.id.tv_name);
        }

        void setData(int position) {
            ProductActBean.ActGoods goodsBean = mList.get(position);
            // The price gets a ¥ prefix before moneyText formats it, so index 0 of that string is
            // always the sign.
            tv_price.setText(moneyText("¥".concat(goodsBean.price)));

            // Three tiles share the screen width minus 102dp; if dp2px(102) returns 306px, a
            // 1080px-wide screen gives (1080 - 306) / 3 = 258px per side.
            int n = (ScreenDimenUtil.getInstance().getScreenWdith() - DpUtil.dp2px(102)) / 3;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(n, n);
            // The first tile gets 10dp on the left and the last 10dp on the right, with 8dp
            // between neighbours; a one-item list takes the first branch.
            if (position == 0) {
                params.setMargins(DpUtil.dp2px(10), DpUtil.dp2px(10), DpUtil.dp2px(8), 0);
            } else if (position == mList.size() - 1) {
                params.setMargins(DpUtil.dp2px(8), DpUtil.dp2px(10), DpUtil.dp2px(10), 0);
            } else {
                params.setMargins(DpUtil.dp2px(8), DpUtil.dp2px(10), DpUtil.dp2px(8), 0);
            }
            img_goods.setLayoutParams(params);
            ImgLoader.displayWithError(mContext, goodsBean.pic_url, img_goods, R.mipmap.ic_default);
            if (actType == 0) {
                tv_name.setVisibility(View.VISIBLE);
                // The name is held to the image width, so long names wrap instead of widening the
                // tile.
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(n, ViewGroup.LayoutParams.WRAP_CONTENT);
                tv_name.setLayoutParams(params1);
                tv_name.setText(goodsBean.product_name);
            }else {
                // Any non-zero actType hides the name.
                tv_name.setVisibility(View.GONE);
            }
        }
    }

    private CharSequence moneyText(String money) {
        SpannableStringBuilder sb;
        // Spans start at index 1 to skip the ¥ sign; "¥12.50" enlarges only "12", and a price with
        // no decimal point enlarges everything after the sign.
        if (money.contains(".")) {
            sb = new SpannableStringBuilder(money);
            int n = money.indexOf(".");
            sb.setSpan(new AbsoluteSizeSpan(15, true), 1, n, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            sb = new SpannableStringBuilder(money);
            sb.setSpan(new AbsoluteSizeSpan(15, true), 1, money.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return sb;
    }
}
