/*
 * Binds PartnerBean rows for the partner list: avatar, nickname, a line with the two promotion
 * counts, and the partner's share rate. The counts are built into an HTML string so that each
 * number is shown bold in red between plain labels.
 */
package com.pelbelia.main.identity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.identity.bean.PartnerBean;

public class PartnerAdapter extends RefreshAdapter<PartnerBean> {

    public PartnerAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated with the parent but not attached (false), leaving RecyclerView to
        // attach them.
        return new Vh(mInflater.inflate(R.layout.item_partner, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {
        RoundedImageView img_head;
        TextView tv_name, tv_content, tv_btn;

        public Vh(View itemView) {
            super(itemView);
            img_head = itemView.findViewById(R.id.img_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_btn = itemView.findViewById(R.id.tv_btn);
        }

        void setData(PartnerBean bean, int position) {
            ImgLoader.display(mContext, bean.avatar, img_head);
            tv_name.setText(bean.user_nicename);
            // Html.fromHtml turns the strong and font tags into styling, so qy_number and
            // shop_number show in bold #ED213A while the labels around them stay plain.
            tv_content.setText(Html.fromHtml("推广数：" +
                                            "<strong><font color= '#ED213A'>" + bean.qy_number + "</font></strong>" +
                                            "企业版  " +
                                            "<strong><font color= '#ED213A'>" + bean.shop_number + "</font></strong>" +
                                            "商家版"));
            // The rate is shown exactly as the server sends it, with the share label appended and
            // no formatting applied.
            tv_btn.setText(bean.tjrate.concat("分成"));
        }
    }
}
