/*
 * Shows the user's goods browsing history, one page at a time. CommonRefreshView calls loadData
 * for page p, converts the response into GoodsBean items through processData and fills
 * GoodsRecordAdapter. The empty layout appears when there are no items.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.pelbelia.video.bean.GoodsBean;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.GoodsRecordAdapter;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 商品浏览记录
 */
public class GoodsRecordActivity extends AbsActivity {

    private CommonRefreshView mRefreshView;
    private GoodsRecordAdapter mAdapter;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, GoodsRecordActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_record;
    }

    @Override
    protected void main() {
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // view_null_data appears when the history is empty.
        mRefreshView.setEmptyLayoutId(R.layout.view_null_data);
        mAdapter = new GoodsRecordAdapter(mContext);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<GoodsBean>() {
            @Override
            public RefreshAdapter<GoodsBean> getAdapter() {
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // CommonRefreshView supplies p for both the first load and later pages.
                MainHttpUtil.getGoodsRecord(p, callback);
            }

            @Override
            public List<GoodsBean> processData(String[] info) {
                // Each info string is one JSON object; Arrays.toString turns them into "[obj1,
                // obj2]", which fastjson reads as a list. An empty info gives an empty list.
                return JSON.parseArray(Arrays.toString(info), GoodsBean.class);
            }

            // The result hooks are left empty; the adapter and refresh view handle the display.
            @Override
            public void onRefreshSuccess(List<GoodsBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<GoodsBean> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
        // The first load starts only after the helper has been set.
        mRefreshView.initData();
    }
}
