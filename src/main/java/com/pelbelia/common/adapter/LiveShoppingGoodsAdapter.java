/*
 * Binds live-stream goods beans from the inherited list into rows showing image, name, price,
 * stock, sales and a label. Clicks on the whole row go through one shared listener, which reads
 * the position tag set on bind and passes the item to mOnItemClickListener. Tapping the image
 * instead starts an activity through an implicit action, passing the product id and the scene id
 * given to the constructor. Amounts are shown through moneyShow, which drops a ".00" part.
 */
package com.pelbelia.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.R;
import com.pelbelia.common.bean.LiveGoodsShoppingBean;
import com.pelbelia.common.glide.ImgLoader;

public class LiveShoppingGoodsAdapter extends RefreshAdapter<LiveGoodsShoppingBean> {
    private View.OnClickListener mOnClickListener;
    private String sence_id;

    public LiveShoppingGoodsAdapter(Context context, String sence_id) {
        super(context);
        this.sence_id = sence_id;
        // This must be assigned in the constructor. Each holder's constructor attaches it, and
        // holders are only created after the adapter exists.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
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


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new Vh(mInflater.inflate(R.layout.item_live_goods_shopping, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int i) {
        ((Vh) vh).setData(mList.get(i), i);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {

        RoundedImageView rimg;
        TextView tv_name;
        TextView tv_price;
        TextView tv_stock;
        TextView tv_recommend;
        TextView tv_volume;

        public Vh(View itemView) {
            super(itemView);
            rimg = (RoundedImageView) itemView.findViewById(R.id.rimg);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_stock = itemView.findViewById(R.id.tv_stock);
            tv_recommend = itemView.findViewById(R.id.tv_recommend);
            tv_volume = itemView.findViewById(R.id.tv_volume);

            // Attached once per holder. It still finds the right item after recycling, because
            // setData rewrites the tag.
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(LiveGoodsShoppingBean bean, int i) {
            itemView.setTag(i);

            // A new listener is set on each bind and captures the current bean. A recycled row
            // therefore opens the product it now shows.
            rimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //商品详情
                    Intent intent = new Intent();
                    intent.setAction("com.tingshen.jizan.live.goods.details");
                    intent.putExtra("productId", bean.product_id);
                    intent.putExtra("liveId", sence_id);
                    mContext.startActivity(intent);
                }
            });
            ImgLoader.display(mContext, bean.img, rimg);
            tv_name.setText(bean.product_name);

            // A zero price shows only the 红包 amount. A zero integral shows only "¥ price".
            // Otherwise both are shown. For example, price "12.00" with integral "0" gives "¥ 12",
            // and price "0" with integral "0" gives "0红包". A null or non-numeric price or integral
            // throws.
            if (Float.parseFloat(bean.price)==0){
                tv_price.setText(moneyShow(bean.integral)+"红包");
            }else if (Float.parseFloat(bean.integral)==0) {
                tv_price.setText("¥ "+moneyShow(bean.price));
            }else {
                tv_price.setText(moneyShow(bean.integral)+"红包 + "+"¥"+moneyShow(bean.price));
            }

            // A null or non-positive count shows 无货. A non-numeric count throws
            // NumberFormatException.
            if (bean.current_cnt!=null && Double.valueOf(bean.current_cnt)>0){
                tv_stock.setText("有货");
            } else {
                tv_stock.setText("无货");
            }
            // The raw string is shown, so "15" becomes "销量15". The text is cleared otherwise so a
            // reused row drops its old value.
            if (bean.sales_volume != null && Double.valueOf(bean.sales_volume) > 0){
                tv_volume.setText("销量"+bean.sales_volume);
            } else {
                tv_volume.setText("");
            }
            // A value of 1 shows the red recommend badge. Any other value shows product_code on
            // the type background, or hides the label when the code is null.
            if (bean.is_recommend ==1){
                tv_recommend.setBackgroundResource(R.drawable.bg_live_goods_recommend); //推荐
                tv_recommend.setText("推荐");
                tv_recommend.setVisibility(View.VISIBLE);
            }else {
                tv_recommend.setBackgroundResource(R.drawable.bg_live_goods_type);
                if (bean.product_code != null){
                    tv_recommend.setText(bean.product_code);
                    tv_recommend.setVisibility(View.VISIBLE);
                }else {
                    tv_recommend.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * The last three characters are removed whenever ".00" appears anywhere in the string. For
     * example, "12.00" becomes "12" and "12.50" is unchanged. A null argument throws.
     */
    private String moneyShow(String sub){//金额去掉.00显示
        if (sub.contains(".00")){
            sub = sub.substring(0,sub.length()-3);
        }
        return sub;
    }
}
