/*
 * Lists activity reviews in a paged refresh view, filtered by a category picked inside the list,
 * and opens the reviewed activity on a tap. The category id is kept in mTypeId: picking a category
 * stores it and reloads from the first page, and every page request reads it through loadData.
 * createAdapter and loadData are protected hooks, so a subclass can swap the adapter and data
 * source while main stays the same.
 */
package com.pelbelia.main.activity.union;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.union.adapter.UnionEvaAdapter;
import com.pelbelia.main.activity.union.bean.UnionEvaBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 联盟商城--活动评价，可按分类筛选
 */
public class UnionEvaActivity extends AbsActivity implements OnItemClickListener<UnionEvaBean> {

    private CommonRefreshView refreshView;
    /**
     * Starts empty until a category is picked in the adapter; its current value is sent with every
     * page request.
     */
    private String mTypeId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_union_eva;
    }

    @Override
    protected void main() {
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setEmptyLayoutId(R.layout.view_o2o_null_data);
        // The adapter is created once here, so the helper returns this same instance, and this
        // activity receives its item taps.
        RefreshAdapter<UnionEvaBean> adapter = createAdapter();
        adapter.setOnItemClickListener(this);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<UnionEvaBean>() {
            @Override
            public RefreshAdapter<UnionEvaBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Delegates to the overridable method, so a subclass changes the data source
                // without rebuilding the helper.
                UnionEvaActivity.this.loadData(p, callback);
            }

            @Override
            public List<UnionEvaBean> processData(String[] info) {
                // The reply elements are joined into one bracketed JSON array text before parsing,
                // the same way as the other refresh lists.
                return JSON.parseArray(Arrays.toString(info), UnionEvaBean.class);
            }

            @Override
            public void onRefreshSuccess(List<UnionEvaBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<UnionEvaBean> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
        refreshView.initData();
    }

    protected RefreshAdapter<UnionEvaBean> createAdapter() {
        UnionEvaAdapter adapter = new UnionEvaAdapter(mContext);
        // Picking a category stores its id and calls initData again, so the list reloads from the
        // first page with the new filter. refreshView is already assigned in main before
        // createAdapter runs.
        adapter.OnUnionTypeItemClickListener(type -> {
            mTypeId = type;
            refreshView.initData();
        });
        return adapter;
    }

    protected void loadData(int p, HttpCallback callback) {
        MainHttpUtil.getUnionEvaList(mTypeId, p, callback);
    }

    @Override
    public void onItemClick(UnionEvaBean bean, int position) {
        // The tapped review's product_id is handed to ActInfoActivity under the "productId" extra.
        Intent intent = new Intent(mContext, ActInfoActivity.class);
        intent.putExtra("productId", bean.product_id);
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(UnionEvaBean bean, int position) {
    }
}
