/*
 * Shows the merchant's recommended shareholders as a vertical, paged list with pull-to-refresh.
 * CommonRefreshView drives the loading: it asks the DataHelper for the adapter, calls loadData
 * with a page number, turns each reply into beans through processData and fills the adapter. The
 * success and failure hooks here add nothing. The back button is handled in onClick.
 */
package com.pelbelia.main.identity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.identity.bean.ShareholderRecommendBean;

import java.util.Arrays;
import java.util.List;

public class ShareholderRecommendListActivity extends AbsActivity implements View.OnClickListener {

    private CommonRefreshView refreshView;
    private ShareholderRecommendAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shareholder_recommend_list;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);

        refreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setEmptyLayoutId(R.layout.view_null_data);
        adapter = new ShareholderRecommendAdapter(mContext);
        // The empty layout is set and shown first, so the screen is not blank before initData
        // starts the first load.
        refreshView.showEmpty();
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<ShareholderRecommendBean>(){

            @Override
            public RefreshAdapter<ShareholderRecommendBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.getShareholderRecommendList(p, callback);
            }

            @Override
            public List<ShareholderRecommendBean> processData(String[] info) {
                // Arrays.toString joins the items as "[a, b]", so when each item is a JSON object
                // the result is JSON array text; two objects give "[{...}, {...}]". An empty array
                // gives "[]" and so an empty list.
                return JSON.parseArray(Arrays.toString(info), ShareholderRecommendBean.class);
            }

            @Override
            public void onRefreshSuccess(List<ShareholderRecommendBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<ShareholderRecommendBean> list, int listCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        refreshView.initData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }
}
