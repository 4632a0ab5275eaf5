/*
 * Renders withdrawal records as list rows showing channel, transaction number, time, a signed
 * coloured amount and a status label. Binding goes through the payload overload of
 * onBindViewHolder, which hands the first payload, or null, to Vh.setData. setData fills the row
 * only when that payload is null, so a notify carrying a payload leaves the row's text and colours
 * as they were.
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
import com.pelbelia.main.bean.CashListBean;

import java.util.List;

public class CashListAdapter extends RefreshAdapter<CashListBean> {

    /**
     * Kept so setData can look up colour resources.
     */
    private Context mContext;

    public CashListAdapter(Context context) {
        super(context);
        mContext=context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_cash_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position, @NonNull List payloads) {
        // RecyclerView passes an empty list for a full bind, which gives a null payload and a full
        // redraw.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        ((Vh) vh).setData(mList.get(position), position, payload);
    }

    /**
     * RecyclerView calls the payload overload above, so this overload is never reached through it
     * and does nothing.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {

    }

    @Override
    public int getItemCount() {
        // mList must be non-null here, or this throws.
        return mList.size()  ;
    }

    class Vh extends RecyclerView.ViewHolder {

        TextView tv_name;
        TextView tv_order;
        TextView tv_time;
        TextView tv_money;

        TextView tv_state;

        public Vh(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_order = itemView.findViewById(R.id.tv_order);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_state = itemView.findViewById(R.id.tv_state);
        }

        void setData(CashListBean cashListBean, int position, Object payload) {
            if (payload == null) {

                // Type 0 to 3 maps to the channel label. Any other value leaves tv_name holding
                // whatever text a recycled row last showed.
                if(cashListBean.getType()==0){
                    tv_name.setText("提现到支付宝");
                }else if(cashListBean.getType()==1){
                    tv_name.setText("提现到微信");
                }else if(cashListBean.getType()==2){
                    tv_name.setText("提现到银行卡");
                }else if(cashListBean.getType()==3){
                    tv_name.setText("线下提现");
                }
                tv_order.setText("交易单号："+cashListBean.getOut_biz_no());
                tv_time.setText(cashListBean.getAddtime());
                // State 0 (pending) and 1 (success) show the amount with a minus sign; state 2
                // (returned) shows a plus. For example, state 2 with amount "50" shows "+50".
                // Other states leave the amount and status views unchanged.
                if (cashListBean.getState()==0){
                    tv_money.setTextColor(mContext.getResources().getColor(R.color.color_fe));
                    tv_state.setTextColor(mContext.getResources().getColor(R.color.color_fe));
                    tv_money.setText("-" + cashListBean.getAmount());
                    tv_state.setText("处理中");
                }else if (cashListBean.getState()==1){
                    tv_money.setTextColor(mContext.getResources().getColor(R.color.color_1a));
                    tv_state.setTextColor(mContext.getResources().getColor(R.color.color_1a));
                    tv_money.setText("-" + cashListBean.getAmount());
                    tv_state.setText("提现成功");
                }else if (cashListBean.getState()==2){
                    tv_money.setTextColor(mContext.getResources().getColor(R.color.color_d1));
                    tv_state.setTextColor(mContext.getResources().getColor(R.color.color_d1));
                    tv_money.setText("+" + cashListBean.getAmount());
                    tv_state.setText("提现已退回");
                }

            }

        }

    }


}
