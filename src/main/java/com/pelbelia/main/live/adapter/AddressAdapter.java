/*
 * Shows the shipping addresses held in the RefreshAdapter base, one row per entry. Each row has
 * the name, the phone, a joined region-and-street line and a marker for the default address. Each
 * bind stores the row position as the item view's tag. The shared click and long-click listeners
 * read that tag back, look the entry up in mList and forward it to mOnItemClickListener. The edit
 * icon on a row opens AddressActivity with that row's bean attached.
 */
package com.pelbelia.main.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.main.R;
import com.pelbelia.main.live.bean.AddressListBean;
import com.pelbelia.main.live.goods.AddressActivity;

public class AddressAdapter extends RefreshAdapter<AddressListBean> {

    public AddressAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return new Vh(mInflater.inflate(R.layout.item_address_list,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        ((Vh)vh).setData(mList.get(position),position);

    }

    /**
     * One listener instance is shared by every row and depends on setData having stored the bound
     * position as the view tag, so a row that was never bound is ignored.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            if (obj == null) {
                return;
            }
            int position = (int) obj;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        }
    };

    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            Object obj = v.getTag();
            if (obj == null) {
                return false;
            }
            int position = (int) obj;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemLongClick(mList.get(position), position);
            }
            // Returning true marks the long press as consumed, so a normal click does not also
            // fire. With no tag, returning false lets the event pass on.
            return true;
        }
    };


    @Override
    public int getItemCount() {
        return mList.size();
    }
    class Vh extends RecyclerView.ViewHolder{
        TextView tv_name;
        TextView tv_type;
        TextView tv_phone;
        TextView tv_address;
        ImageView img_edit;
        public Vh(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_address = itemView.findViewById(R.id.tv_address);
            img_edit = itemView.findViewById(R.id.img_edit);
            itemView.setOnClickListener(mOnClickListener);
            itemView.setOnLongClickListener(mOnLongClickListener);
        }

        void setData(AddressListBean bean,int position){
            itemView.setTag(position);
            tv_name.setText(bean.name);
            tv_phone.setText(bean.mobile);
            // All four parts must be non-null, because String.concat throws on a null argument or
            // receiver. For example, "A", "B", "C" and "12 Road" become "A B C 12 Road".
            String address = bean.province_name.concat(" ").concat(bean.city_name).concat(" ").concat(bean.district_name).concat(" ").concat(bean.address);
            tv_address.setText(address);
            // Only 0 hides the default-address marker; any other value shows it.
            if(bean.is_default == 0){
                tv_type.setVisibility(View.GONE);
            }else {
                tv_type.setVisibility(View.VISIBLE);
            }
            // A new listener is set on each bind so it captures the bean now shown in this
            // possibly recycled row. The bean goes into the Intent under the key "Address".
            img_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AddressActivity.class);
                    intent.putExtra("Address",bean);
                    mContext.startActivity(intent);
                }
            });

        }
    }
}
