package com.pelbelia.main.aftersale;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.aftersale.merchant.Merchant_Adapter;
import com.pelbelia.main.aftersale.merchant.Merchant_Bean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 我的售后
 */
public class After_sale_Activity extends AbsActivity implements View.OnClickListener, Merchant_Adapter.OnLiveOrderItemButtonOnClick {

    private CommonRefreshView mRefreshView;
    private Merchant_Adapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_after_sale;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setEmptyLayoutId(R.layout.view_null_data);
        mAdapter = new Merchant_Adapter(mContext, 1);
        mAdapter.setOnLiveOrderItemButtonOnClick(this);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<Merchant_Bean>() {
            @Override
            public RefreshAdapter<Merchant_Bean> getAdapter() {
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.After_sale_list(p, callback);
            }

            @Override
            public List<Merchant_Bean> processData(String[] info) {
                return JSON.parseArray(Arrays.toString(info), Merchant_Bean.class);
            }

            @Override
            public void onRefreshSuccess(List<Merchant_Bean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<Merchant_Bean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        mRefreshView.initData();
    }

    @Override
    public void onLiveOrderItemButtonOnClick(int action, int state, Merchant_Bean bean) {
        if (action == 2) {
            Intent intent = new Intent(mContext, Details_Barter_Activity.class);
            intent.putExtra("refund_id", bean.getRefund_id());
            intent.putExtra("type", "0");
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }
}
