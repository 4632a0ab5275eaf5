/*
 * Binds a list of ListDataBean to rows that show a name and a selection icon, in one of three
 * looks chosen by isSelect(). Each bind stores the row's position as its view tag. One shared
 * click listener reads the tag back, fetches the item and passes item and position to the external
 * item listener. change() replaces one item and refreshes only that row. getList returns the same
 * list instance the adapter reads from.
 */
package com.pelbelia.common.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.R;
import com.pelbelia.common.bean.ListDataBean;
import com.pelbelia.common.interfaces.OnItemClickListener;

import java.util.List;

public class ListDataAdapter extends RecyclerView.Adapter<ListDataAdapter.Vh> {
    private Context mContext;
    private List<ListDataBean> mList;
    private LayoutInflater mInflater;
    private View.OnClickListener mOnClickListener;
    private OnItemClickListener<ListDataBean> mOnItemClickListener;

    public ListDataAdapter(Context context, List<ListDataBean> list) {
        mList = list;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // A single listener serves every row. A row with no tag has never been bound and is
        // ignored.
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

    public void setOnItemClickListener(OnItemClickListener<ListDataBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new Vh(mInflater.inflate(R.layout.item_list_data, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int i) {
        vh.setData(mList.get(i), i);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so bind and click are never reached for it.
        return mList == null ? 0 : mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {

        TextView tv_content;
        ImageView img;

        public Vh(View itemView) {
            super(itemView);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            img = (ImageView) itemView.findViewById(R.id.img);
        }

        void setData(ListDataBean listDataBean, int i) {
            // The tag is reset on every bind, so a recycled row reports its current position. For
            // example, a view reused at position 5 reports 5.
            itemView.setTag(i);
            tv_content.setText(listDataBean.getName());
            // Values other than 0, 1 and 2 match no case. The row then keeps the colour, icon and
            // listener from its previous bind.
            switch (listDataBean.isSelect()) {
                case 0:
                    tv_content.setTextColor(mContext.getResources().getColor(R.color.black));
                    img.setImageResource(R.mipmap.icon_pay_checked_0);
                    itemView.setOnClickListener(mOnClickListener);
                    break;
                case 1:
                    tv_content.setTextColor(mContext.getResources().getColor(R.color.color_d1));
                    img.setImageResource(R.mipmap.ic_select_red);
                    itemView.setOnClickListener(mOnClickListener);
                    break;
                // State 2 is shown as disabled and its listener is cleared, since a recycled row
                // may still carry one from states 0 or 1.
                case 2:
                    tv_content.setTextColor(mContext.getResources().getColor(R.color.color_99));
                    img.setImageResource(R.mipmap.ic_select_none);
                    itemView.setOnClickListener(null);
                    break;
            }

        }
    }

    public void change(ListDataBean bean, int position) {
        // The position must be within 0..size-1, or List.set throws IndexOutOfBoundsException.
        mList.set(position, bean);
        notifyItemChanged(position);
    }

    public List<ListDataBean> getList() {
        return mList;
    }
}
