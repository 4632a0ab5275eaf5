/*
 * Shows a merchant's received evaluations by placing one Evaluate_Holder in mode 1 inside rl_root
 * and switching its adapter to type 1. In that mode the rows show the contact label and their
 * button dials the buyer.
 */
package com.pelbelia.main.evaluate;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.main.R;

/**
 * @Description: 商家的评论
 */
public class MerchantEvaluateListActivity extends AbsActivity {
    private View v_top;
    private Evaluate_Holder holder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchant_eva_list;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        v_top=findViewById(R.id.v_top);
        ((TextView) v_top.findViewById(R.id.tv_title)).setText("评价");
        addHolder();
    }

    /**
     * The holder is created only once. It is added to the layout and asked to load before seType
     * runs, and because seType calls notifyDataSetChanged, rows already bound are redrawn with the
     * contact label.
     */
    private void addHolder() {
        if (holder == null) {
            holder = new Evaluate_Holder(mContext, (ViewGroup) findViewById(R.id.rl_root),1);
        }
        holder.addToParent();
        holder.loadData();
        holder.seType(1);
    }
}
