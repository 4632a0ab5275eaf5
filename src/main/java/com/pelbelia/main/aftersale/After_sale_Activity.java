/*
 * Screen for the user's after-sale list, built by adding an anonymous Merchant_Holder into the
 * fl_list container. The activity supplies only the request that loadList uses and the details
 * type "0". The holder is attached with addToParent.
 */
package com.pelbelia.main.aftersale;

import android.view.View;
import android.view.ViewGroup;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.aftersale.merchant.Merchant_Holder;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * 我的售后
 */
public class After_sale_Activity extends AbsActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_after_sale;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        new Merchant_Holder(mContext, (ViewGroup) findViewById(R.id.fl_list)) {
            @Override
            protected void loadList(int position, HttpCallback callback) {
                // The position and the callback given by the holder are passed to After_sale_list
                // as they are.
                MainHttpUtil.After_sale_list(position, callback);
            }

            @Override
            protected String detailsType() {
                // Returns "0". Details_Barter_Activity shows its merchant buttons only for the
                // type "1".
                return "0";
            }
        }.addToParent();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }
}
