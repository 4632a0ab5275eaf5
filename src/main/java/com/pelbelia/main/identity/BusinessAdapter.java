/*
 * Binds merchant or agent rows of MemberRightsBean in a refreshable list. Each row shows the
 * owner's identity text, total amount, stream count and service count. A shop_id of "0" marks a
 * row with no shop behind it: the content text goes into a header label and a placeholder name is
 * used, and no picture is loaded. The type given to the constructor or setType() is stored but not
 * read by the binding.
 */
package com.pelbelia.main.identity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.identity.bean.MemberRightsBean;

public class BusinessAdapter extends RefreshAdapter<MemberRightsBean> {
    private Context mContext;
    private int type;

    public BusinessAdapter(Context context, int type) {
        super(context);
        mContext = context;
        this.type = type;
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated with the parent but not attached (false), leaving RecyclerView to
        // attach them.
        return new Vh(mInflater.inflate(R.layout.item_business_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }

    public void setType(int type) {
        this.type = type;
    }

    class Vh extends RecyclerView.ViewHolder {
        RoundedImageView img_head;
        TextView tv_shop_name, tv_identity, tv_count, tv_qyNum, tv_sjNum, tv_head;

        public Vh(View itemView) {
            super(itemView);
            img_head = itemView.findViewById(R.id.img_head);
            tv_shop_name = itemView.findViewById(R.id.tv_shop_name);
            tv_identity = itemView.findViewById(R.id.tv_identity);
            tv_count = itemView.findViewById(R.id.tv_count);
            tv_qyNum = itemView.findViewById(R.id.tv_qyNum);
            tv_sjNum = itemView.findViewById(R.id.tv_sjNum);
            tv_head = itemView.findViewById(R.id.tv_head);

        }

        void setData(MemberRightsBean bean, int position) {
            // The row's position is stored as its tag, so a click handler can find which item it
            // belongs to.
            itemView.setTag(position);
            // Comparing as a string means only the exact text "0" takes the no-shop branch; any
            // other id loads the shop picture and name.
            if(bean.shop_id.equals("0")){
                tv_head.setVisibility(View.VISIBLE);
                tv_head.setText(bean.content);
                tv_shop_name.setText("暂无区级代理");
            }else{
                tv_head.setVisibility(View.GONE);
                ImgLoader.display(mContext,bean.shop_picture,img_head);
                tv_shop_name.setText(bean.shop_name);
            }
            // The content text is set in both branches, so a no-shop row shows it both in the
            // header and in the identity label.
            tv_identity.setText(bean.content);
            tv_count.setText(bean.totalmoney);
            tv_qyNum.setText(bean.total_stream);
            tv_sjNum.setText(bean.service);
        }
    }
}
