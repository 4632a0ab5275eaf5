/*
 * Shows one row per shop with the cards held there. The first entry of the shop's card list fills
 * the main slot, and each later entry becomes an extra row inflated into a collapsible container.
 * The ll_zk control toggles that container's visibility and updates the arrow image and the count
 * label to match. Every card, in the main slot or an extra row, reports taps together with the
 * shop picture to the listener set by setOnMyCardClickListener. cardView builds the extra rows and
 * is called only during binding.
 */
package com.pelbelia.main.activity.union.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.union.bean.MyCardDataBean;
import com.pelbelia.main.activity.union.bean.MyCardInfoBean;

public class MyCardAdapter extends RefreshAdapter<MyCardDataBean> {

    public MyCardAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_union_my_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {
        RoundedImageView img_shopImg;
        TextView tv_shopName,tv_cardName,tv_time,tv_num;
        LinearLayout ll_other_card,ll_zk,ll_card;
        ImageView img_arrow;

        public Vh(View itemView) {
            super(itemView);
            img_shopImg=itemView.findViewById(R.id.img_shopImg);
            tv_shopName=itemView.findViewById(R.id.tv_shopName);
            tv_cardName=itemView.findViewById(R.id.tv_cardName);
            tv_time=itemView.findViewById(R.id.tv_time);
            tv_num=itemView.findViewById(R.id.tv_num);
            ll_other_card=itemView.findViewById(R.id.ll_other_card);
            ll_zk=itemView.findViewById(R.id.ll_zk);
            img_arrow=itemView.findViewById(R.id.img_arrow);
            ll_card=itemView.findViewById(R.id.ll_card);
        }

        @SuppressLint("SetTextI18n")
        void setData(MyCardDataBean bean, int position) {
            ImgLoader.displayAvatar(mContext,bean.shop_picture,img_shopImg);
            tv_shopName.setText(bean.shop_name);
            // The card views are filled only when the shop has at least one card, and the first
            // card always takes the main slot.
            if (bean.list!=null&&bean.list.size()>0){
                tv_cardName.setText(bean.list.get(0).product_name);
                // A vip_time containing the text 2999 is shown as the fixed long-term label
                // instead of the raw string; cardView applies the same test.
                if(bean.list.get(0).vip_time.contains("2999")){
                    tv_time.setText( "长期有效");
                }else{
                    tv_time.setText(bean.list.get(0).vip_time);
                }
                ll_card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onMyCardClickListener.OnMyCardClick(bean.list.get(0),bean.shop_picture);
                    }
                });
                // The extra-card container starts hidden on every bind, so a recycled row does not
                // open already expanded.
                ll_other_card.setVisibility(View.GONE);
                // With one card the toggle is hidden. With n cards the label counts n-1: for
                // example, 4 cards give "remaining 3" and three extra rows built from indexes 1 to
                // 3.
                if (bean.list.size()<2){
                    ll_zk.setVisibility(View.GONE);
                }else{
                    ll_zk.setVisibility(View.VISIBLE);
                    tv_num.setText("展开剩余"+(bean.list.size()-1)+"张");
                    // Clearing first is required because a recycled row may still hold another
                    // shop's extra rows, which would otherwise pile up.
                    ll_other_card.removeAllViews();
                    for (int i=1;i<bean.list.size();i++){
                        ll_other_card.addView(cardView(bean.list.get(i),bean.shop_picture));
                    }

                    ll_zk.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onClick(View view) {
                            // The container's current visibility is the only toggle state. An open
                            // list collapses to the down arrow and the count label; a closed list
                            // expands to the up arrow and the collapse label.
                            if (ll_other_card.getVisibility()==View.VISIBLE){
                                img_arrow.setBackgroundResource(R.mipmap.ic_arrow_xia);
                                ll_other_card.setVisibility(View.GONE);
                                tv_num.setText("展开剩余"+(bean.list.size()-1)+"张");
                            }else{
                                img_arrow.setBackgroundResource(R.mipmap.ic_arrow_shang);
                                ll_other_card.setVisibility(View.VISIBLE);
                                tv_num.setText("点击收起");
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * Inflates one extra-card row with no parent, so its layout params are built here: full width,
     * wrapped height and a 5 dp top margin converted by DpUtil.
     */
    private View cardView(MyCardInfoBean infoBean, String img){
        View view =  LayoutInflater.from(mContext).inflate( R.layout.item_union_my_card_info,null);
        TextView tv_cardName = view.findViewById(R.id.tv_cardName);
        TextView tv_time = view.findViewById(R.id.tv_time);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, DpUtil.dp2px(5),0,0);
        view.setLayoutParams(layoutParams);
        tv_cardName.setText(infoBean.product_name);
        if(infoBean.vip_time.contains("2999")){
            tv_time.setText("长期有效");
        }else{
            tv_time.setText( infoBean.vip_time);
        }
         // The listener field is read when the row is tapped, so a listener set after binding
         // still receives the tap.
         view.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 onMyCardClickListener.OnMyCardClick(infoBean,img);
             }
         });
        return view;
    }

    private OnMyCardClickListener onMyCardClickListener;

    public void setOnMyCardClickListener(OnMyCardClickListener onMyCardClickListener) {
        this.onMyCardClickListener = onMyCardClickListener;
    }

    public interface OnMyCardClickListener {
        /**
         * img carries the shop's picture URL rather than a per-card image.
         */
        void OnMyCardClick(MyCardInfoBean infoBean,String img);
    }



}
