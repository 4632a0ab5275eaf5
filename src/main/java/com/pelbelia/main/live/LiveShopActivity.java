/*
 * Shows the goods of one live room in a paged, pull-to-refresh list. The room id and status come
 * from the intent. CommonRefreshView calls loadData with a page number, the callback's String[]
 * info goes through processData into beans, and the adapter displays them, with view_null_data set
 * as the empty layout. The success and failure hooks are empty, so nothing beyond the refresh
 * view's own handling runs on those outcomes.
 */
package com.pelbelia.main.live;

import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.LiveShoppingGoodsAdapter;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.LiveGoodsShoppingBean;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 主播的店铺商品：extras roomId、status
 */
public class LiveShopActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_shop;
    }

    @Override
    protected void main() {
        String roomId = getIntent().getStringExtra("roomId");
        int status = getIntent().getIntExtra("status", 2);
        // Starts with no data; rows arrive only through the refresh view's loads.
        LiveShoppingGoodsAdapter adapter = new LiveShoppingGoodsAdapter(mContext, null);
        CommonRefreshView refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext));
        refreshView.setEmptyLayoutId(R.layout.view_null_data);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<LiveGoodsShoppingBean>() {
            @Override
            public RefreshAdapter<LiveGoodsShoppingBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.getLiveGoods(p, roomId, 1, status, 0, callback);
            }

            @Override
            public List<LiveGoodsShoppingBean> processData(String[] info) {
                // Each element must be a JSON object string for this to parse. Arrays.toString
                // joins them into an array: {"a":1} and {"a":2} become [{"a":1}, {"a":2}], which
                // parses into two beans.
                return JSON.parseArray(Arrays.toString(info), LiveGoodsShoppingBean.class);
            }

            @Override
            public void onRefreshSuccess(List<LiveGoodsShoppingBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<LiveGoodsShoppingBean> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
        refreshView.initData();
    }
}
