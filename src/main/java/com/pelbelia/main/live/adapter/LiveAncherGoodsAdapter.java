/*
 * Shows the goods of one live room. Each row has an image, name, price, an optional struck-through
 * market price, stock, sales, a recommend-or-code badge and an origin label. The adapter-wide type
 * field picks one of two modes. Mode 0 shows the ic_goods_xia icon and, for eligible goods,
 * img_ding; any other mode shows ic_goods_shang and hides img_ding. Row taps reach
 * mOnItemClickListener through the position tag. Icon taps reach the OnLiveAncherGoodsItemClick
 * listener with an action code, and tapping the image opens GoodsInfoActivity.
 */
package com.pelbelia.main.live.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.LiveGoodsShoppingBean;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.live.GoodsInfoActivity;

public class LiveAncherGoodsAdapter extends RefreshAdapter<LiveGoodsShoppingBean> {

    private String mLiveId;//直播间Id
    /**
     * This field is read on every bind, so setType changes only rows bound afterwards; rows
     * already shown keep their icons until they are rebound.
     */
    private int type = 0; //0上架  1下架
    private OnLiveAncherGoodsItemClick liveAncherGoodsItemClick;
    public LiveAncherGoodsAdapter(Context context,String liveid) {
        super(context);
        this.mLiveId = liveid;
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return new Vh(mInflater.inflate(R.layout.item_live_goods_ancher,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int i) {
        ((Vh)vh).setData(mList.get(i),i);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder{

        RoundedImageView rimg;
        TextView tv_name;
        TextView tv_price;
        TextView tv_stock;
        TextView tv_recommend;
        ImageView img_xiaAndShang;
        ImageView img_ding;
        TextView tv_volume;
        TextView tv_original;
        TextView tv_goods_ascription;
        public Vh(@NonNull View itemView) {
            super(itemView);
            rimg = itemView.findViewById(R.id.rimg);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_stock = itemView.findViewById(R.id.tv_stock);
            tv_recommend = itemView.findViewById(R.id.tv_recommend);
            img_xiaAndShang = itemView.findViewById(R.id.img_xiaAndShang);
            img_ding = itemView.findViewById(R.id.img_ding);
            tv_volume = itemView.findViewById(R.id.tv_volume);
            tv_original = itemView.findViewById(R.id.tv_original);
            tv_goods_ascription = itemView.findViewById(R.id.tv_goods_ascription);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(LiveGoodsShoppingBean shopping, int position){
            itemView.setTag(position);
            // Set again on each bind so the listener captures the product now shown. It passes the
            // product id, this adapter's live room id and 0.
            rimg.setOnClickListener(v->{
                //商品详情页
                GoodsInfoActivity.forward(shopping.product_id,mContext,mLiveId,0);
            });
            ImgLoader.display(mContext,shopping.img,rimg);
            tv_name.setText(shopping.product_name);
            // The prefix is a yen sign and a space, giving for example "¥ 12.50" for a price of
            // "12.50".
            tv_price.setText("\u00a5\u0020"+shopping.price);
            tv_stock.setText("库存 "+shopping.current_cnt);


            // Double.valueOf throws NumberFormatException for a non-numeric string, and nothing
            // here catches it. For example, "59.9" shows "¥ 59.9" struck through, while "0" or
            // null hides the view.
            if(shopping.market_selling!=null && Double.valueOf(shopping.market_selling)>0){
                tv_original.setVisibility(View.VISIBLE);
                tv_original.setText("\u00a5\u0020"+shopping.market_selling);//原价
                // setFlags replaces the paint's flags with strike-through plus anti-alias rather
                // than adding to the existing flags.
                tv_original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }else {
                tv_original.setVisibility(View.GONE);
            }
            // When current_cnt is present, this replaces the text set earlier with the form
            // without a space, for example "库存25" (stock 25).
            if(shopping.current_cnt!=null){
                tv_stock.setText("库存".concat(shopping.current_cnt));
            }
            if(shopping.sales_volume!=null){
                tv_volume.setText("销量".concat(shopping.sales_volume));
            }
            // A recommended item gets the "推荐" (recommended) badge. Otherwise the badge shows
            // product_code on the number background, or is hidden when there is no code.
            if(shopping.is_recommend==1){
                tv_recommend.setBackgroundResource(R.drawable.bg_live_goods_recommend);
                tv_recommend.setText("推荐");
                tv_recommend.setVisibility(View.VISIBLE);
            }else {
                tv_recommend.setBackgroundResource(R.drawable.bg_live_goods_number);
                if(shopping.product_code!=null){
                    tv_recommend.setText(shopping.product_code);
                    tv_recommend.setVisibility(View.VISIBLE);
                }else {
                    tv_recommend.setVisibility(View.GONE);
                }
            }
            // img_ding is shown only in mode 0 and only for items not yet recommended; the origin
            // check below can still hide it.
            if(type==0){
                if(shopping.is_recommend==1){
                    img_ding.setVisibility(View.GONE);
                }else {
                    img_ding.setVisibility(View.VISIBLE);
                }
                img_xiaAndShang.setBackgroundResource(R.mipmap.ic_goods_xia);
            }else {
                img_ding.setVisibility(View.GONE);
                img_xiaAndShang.setBackgroundResource(R.mipmap.ic_goods_shang);
            }
            // Origin type 1 is labelled "云仓" (cloud warehouse) and type 2 "机构" (institution), and
            // both also hide img_ding. For example, an unrecommended type-1 item in mode 0 shows
            // no img_ding.
            if (shopping.type==1){
                tv_goods_ascription.setVisibility(View.VISIBLE);
                tv_goods_ascription.setText("云仓");
                img_ding.setVisibility(View.GONE);
            }else if (shopping.type==2){
                tv_goods_ascription.setVisibility(View.VISIBLE);
                tv_goods_ascription.setText("机构");
                img_ding.setVisibility(View.GONE);
            }else {
                tv_goods_ascription.setVisibility(View.GONE);
            }
            img_xiaAndShang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The code is 0 in mode 0 and 1 in any other mode, while img_ding below passes
                    // 3. The listener tells the three actions apart by this first argument.
                    int m = type == 0 ? 0:1; //0上架 1下架
                    // There is no null check, so setOnLiveAncherGoodsItemClick must have been
                    // called before either icon is tapped.
                    liveAncherGoodsItemClick.onLiveGoodsItemClick(m,shopping);
                }
            });
            img_ding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    liveAncherGoodsItemClick.onLiveGoodsItemClick(3,shopping);
                }
            });
        }
    }
    private View.OnClickListener mOnClickListener = v -> {
        Object tag = v.getTag();
        if(tag == null ){
            return;
        }
        int position = (int) tag;
        if(mOnItemClickListener!=null){
            mOnItemClickListener.onItemClick(mList.get(position),position);
        }
    };

    public void setType(int type) {
        this.type = type;
    }
    public int getType(){
        return this.type;
    }

    public void setOnLiveAncherGoodsItemClick(OnLiveAncherGoodsItemClick liveAncherGoodsItemClick) {
        this.liveAncherGoodsItemClick = liveAncherGoodsItemClick;
    }
    public interface OnLiveAncherGoodsItemClick{
        void onLiveGoodsItemClick(int type,LiveGoodsShoppingBean liveGoodsShoppingBean);
    }
}
