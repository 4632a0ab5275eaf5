/*
 * Binds each ShareholderShopBelongingBean from the list to one row. A row shows the avatar, the
 * name, a masked phone number, percentage fields for bonus, extension and product, and two
 * amounts. Vh looks up the row's views once, when onCreateViewHolder inflates the item layout.
 * onBindViewHolder passes the bean at each position to Vh.setData, which fills the texts and sets
 * a toggle that shows or hides the row's detail block.
 */
package com.pelbelia.main.identity;

import android.content.Context;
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
import com.pelbelia.main.identity.bean.ShareholderShopBelongingBean;

public class ShareholderShopBelongingAdapter extends RefreshAdapter<ShareholderShopBelongingBean> {
    public ShareholderShopBelongingAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing false for attachToRoot leaves it to RecyclerView to attach the row.
        return new Vh(mInflater.inflate(R.layout.item_shareholder_shop_belonging, viewGroup, false));
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates Vh holders.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int i) {
        ((Vh) vh).setData(mList.get(i), i);
    }

    class Vh extends RecyclerView.ViewHolder {

        RoundedImageView img_head;
        TextView tv_name, tv_phone, tv_btn, tv_bonus, tv_tiCheng, tv_yongJin, tv_money, tv_count;
        ImageView img_arrow;
        LinearLayout ll_btn, ll_info;

        public Vh(@NonNull View itemView) {
            super(itemView);
            img_head = itemView.findViewById(R.id.img_head);
            img_arrow = itemView.findViewById(R.id.img_arrow);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            tv_btn = itemView.findViewById(R.id.tv_btn);
            tv_bonus = itemView.findViewById(R.id.tv_bonus);
            tv_tiCheng = itemView.findViewById(R.id.tv_tiCheng);
            tv_yongJin = itemView.findViewById(R.id.tv_yongJin);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_count = itemView.findViewById(R.id.tv_count);
            ll_btn = itemView.findViewById(R.id.ll_btn);
            ll_info = itemView.findViewById(R.id.ll_info);
        }

        void setData(ShareholderShopBelongingBean bean, int position) {
            ImgLoader.displayAvatar(mContext, bean.avatar, img_head);
            tv_name.setText(bean.user_nicename);
            // Only an 11-character number is masked, keeping the first three and last four
            // characters, so "12345678901" becomes "123****8901". A null or any other length shows
            // the placeholder text.
            if (bean.mobile != null && bean.mobile.length() == 11) {
                tv_phone.setText(bean.mobile.substring(0, 3).concat("****").concat(bean.mobile.substring(bean.mobile.length() - 4)));
            } else {
                tv_phone.setText("暂无联系方式");
            }
            // The suffixes are added to the server strings as they come. Bonus, extension and
            // product get "%", and the amounts get "元".
            tv_bonus.setText(bean.bonus.concat("%"));
            tv_money.setText(bean.money.concat("元"));
            tv_tiCheng.setText(bean.extension.concat("%"));
            tv_yongJin.setText(bean.product.concat("%"));
            tv_count.setText(bean.share_sum.concat("元"));

            // Each bind sets a new listener that replaces the previous one, so the toggle always
            // acts on this holder's own views.
            tv_btn.setOnClickListener(v -> {
                // The current visibility of ll_info decides the direction. The arrow icon and
                // button text change along with it, so all three stay in step.
                if (ll_info.getVisibility() == View.VISIBLE) {
                    ll_info.setVisibility(View.GONE);
                    img_arrow.setImageResource(R.mipmap.ic_arrow_xia);
                    tv_btn.setText("展开");
                } else {
                    ll_info.setVisibility(View.VISIBLE);
                    img_arrow.setImageResource(R.mipmap.ic_arrow_shang);
                    tv_btn.setText("收起");
                }
            });
        }
    }
}
