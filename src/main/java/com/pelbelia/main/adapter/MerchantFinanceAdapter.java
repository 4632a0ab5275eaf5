/*
 * Shows a merchant's finance ledger as RecyclerView rows, one per bean in the list inherited from
 * RefreshAdapter. Each row shows the balance type, amount, time and note, and rows have no click
 * handling.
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
import com.pelbelia.main.bean.MerchantFinanceBean;

/**
 * 商户财务流水
 */
public class MerchantFinanceAdapter extends RefreshAdapter<MerchantFinanceBean> {

    public MerchantFinanceAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_merchant_finance, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position));
    }

    /**
     * The holder caches the four text views so that binding does no view lookups.
     */
    class Vh extends RecyclerView.ViewHolder {

        TextView tv_type;
        TextView tv_pay_money;
        TextView tv_time;
        TextView tv_tips;

        public Vh(View itemView) {
            super(itemView);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_pay_money = itemView.findViewById(R.id.tv_pay_money);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_tips = itemView.findViewById(R.id.tv_tips);
        }

        void setData(MerchantFinanceBean bean) {
            // Only type 1 maps to the discount balance label. Every other value, including 0 or an
            // unexpected code, shows the consumption balance label.
            tv_type.setText(bean.type == 1 ? "折扣余额" : "消费余额");
            tv_pay_money.setText(bean.paymoney);
            tv_time.setText(bean.addtime);
            tv_tips.setText(bean.tips);
        }
    }
}
