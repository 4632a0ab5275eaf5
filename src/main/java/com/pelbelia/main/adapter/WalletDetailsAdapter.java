/*
 * Lists wallet detail records as rows of explanation, order code, time and amount, one per bean in
 * the inherited list. onBindViewHolder writes the bean's fields into the four text views the
 * holder cached, and rows have no click handling.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.MyIncomeBean;

/**
 * 钱包明细
 */
public class WalletDetailsAdapter extends RefreshAdapter<MyIncomeBean> {

    public WalletDetailsAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_wallet_details, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        // Each bind overwrites all four fields, so a recycled holder never keeps text from its
        // previous row.
        MyIncomeBean bean = mList.get(position);
        Vh holder = (Vh) vh;
        holder.tv_explain.setText(bean.explain);
        holder.tv_order.setText(bean.ordercode);
        holder.tv_time.setText(bean.addtime);
        // The amount column shows the bean's reduce_balance field, passed through as it is.
        holder.tv_money.setText(bean.reduce_balance);
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView tv_explain;
        TextView tv_order;
        TextView tv_time;
        TextView tv_money;

        public Vh(View itemView) {
            super(itemView);
            tv_explain = itemView.findViewById(R.id.tv_explain);
            tv_order = itemView.findViewById(R.id.tv_order);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_money = itemView.findViewById(R.id.tv_money);
        }
    }
}
