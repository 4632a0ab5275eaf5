/*
 * Shows a paged list of wallet entries. The "DetailsType" extra (default 0) picks the title and is
 * sent with every page request, so one screen serves several ledgers. Rows are parsed into
 * MyIncomeBean and shown by WalletDetailsAdapter. Outstanding getWalletDetails requests are
 * cancelled by tag when the screen is destroyed.
 */
package com.pelbelia.main.activity;

import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.WalletDetailsAdapter;
import com.pelbelia.main.bean.MyIncomeBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 钱包明细，DetailsType 4-红包余额 5-余额，不传为钱包
 */
public class WalletDetailsActivity extends AbsActivity {

    /**
     * Read once in main() before the helper is created. The helper reads this field on every page
     * load, so the ledger stays fixed for the life of the screen.
     */
    private int mType;
    private CommonRefreshView mRefreshView;
    private WalletDetailsAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_details;
    }

    @Override
    protected void main() {
        mType = getIntent().getIntExtra("DetailsType", 0);
        // Any value other than 4 or 5, including the default 0 when no extra is passed, takes the
        // generic wallet title.
        if (mType == 4) {
            setTitle("红包明细");
        } else if (mType == 5) {
            setTitle("余额明细");
        } else {
            setTitle("钱包明细");
        }
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setEmptyLayoutId(R.layout.view_null_data);
        mAdapter = new WalletDetailsAdapter(mContext);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<MyIncomeBean>() {
            @Override
            public RefreshAdapter<MyIncomeBean> getAdapter() {
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Page requests carry mType first, then the page value p supplied by the refresh
                // view.
                MainHttpUtil.getWalletDetails(mType, p, callback);
            }

            @Override
            public List<MyIncomeBean> processData(String[] info) {
                // Same join as in the other lists: two object strings become "[{..}, {..}]" before
                // being parsed into MyIncomeBean.
                return JSON.parseArray(Arrays.toString(info), MyIncomeBean.class);
            }

            @Override
            public void onRefreshSuccess(List<MyIncomeBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<MyIncomeBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        mRefreshView.initData();
    }

    @Override
    protected void onDestroy() {
        // Cancels requests tagged "getWalletDetails" before super.onDestroy(). The string must
        // match the tag that MainHttpUtil.getWalletDetails uses, or nothing is cancelled.
        MainHttpUtil.cancel("getWalletDetails");
        super.onDestroy();
    }
}
