/*
 * Lists the user's withdrawal records, one page at a time. CommonRefreshView asks loadData for
 * page p and passes the response through processData into CashListAdapter. The screen asks
 * MainHttpUtil to cancel the getCashList request when it is destroyed.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.CashListAdapter;
import com.pelbelia.main.bean.CashListBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 提现记录
 */
public class CashListActivity extends AbsActivity {

    private CommonRefreshView mRefreshView;
    private CashListAdapter mAdapter;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, CashListActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash_list;
    }

    @Override
    protected void main() {
        setTitle("提现记录");
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // view_null_data is shown when no records come back.
        mRefreshView.setEmptyLayoutId(R.layout.view_null_data);
        mAdapter = new CashListAdapter(mContext);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<CashListBean>() {
            @Override
            public RefreshAdapter<CashListBean> getAdapter() {
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page number comes from CommonRefreshView, which calls this method for both
                // refresh and load-more.
                MainHttpUtil.getCashList(p, callback);
            }

            @Override
            public List<CashListBean> processData(String[] info) {
                // Arrays.toString wraps the strings in brackets and joins them with ", ", so
                // JSON-object strings become one JSON array. An empty info parses to an empty
                // list.
                return JSON.parseArray(Arrays.toString(info), CashListBean.class);
            }

            // The result hooks are left empty; the refresh view and the adapter handle the
            // display.
            @Override
            public void onRefreshSuccess(List<CashListBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<CashListBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // Requests the first page; the data helper must be set before this call.
        mRefreshView.initData();
    }

    @Override
    protected void onDestroy() {
        // Cancels the request tagged getCashList before the activity is torn down by
        // super.onDestroy().
        MainHttpUtil.cancel("getCashList");
        super.onDestroy();
    }
}
