/*
 * Shows a paged list of alliance activities filtered by the "res" extra (default 0) and an
 * optional "TypeId" extra. res also picks the title, and only at 0 does it show the search bar.
 * Searching stores the trimmed keyword in mKeyword and calls initData() again; every page request
 * sends res, the type id and the keyword. Tapping a row opens ActInfoActivity, while the adapter's
 * order button goes straight to UnionPayActivity.createOrder.
 */
package com.pelbelia.main.activity.union;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.union.adapter.ActListAdapter;
import com.pelbelia.main.activity.union.bean.ActListBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 联盟商城--活动列表 res: 0全部或搜索 1新品 2热销 3附近
 */
public class ActListActivity extends AbsActivity implements OnItemClickListener<ActListBean> {

    /**
     * Indexed by mRes, so the "res" extra must be between 0 and 3.
     */
    private static final String[] TITLES = {"全部活动", "新品推荐", "热销活动", "附近活动"};
    private CommonRefreshView refreshView;
    private EditText et_search;
    private int mRes;
    private String mTypeId;
    /**
     * Null until the first search, so the first load sends a null keyword.
     */
    private String mKeyword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_act_list;
    }

    @Override
    protected void main() {
        mRes = getIntent().getIntExtra("res", 0);
        mTypeId = getIntent().getStringExtra("TypeId");
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(TITLES[mRes]);
        et_search = findViewById(R.id.et_search);
        findViewById(R.id.ll_search).setVisibility(mRes == 0 ? View.VISIBLE : View.GONE);
        // This listener is set before refreshView is assigned. That works because the field is
        // only read on click, after main() has finished.
        findViewById(R.id.tv_search).setOnClickListener(v -> {
            // The text is trimmed, so "  tea " searches as "tea". An empty box sends an empty
            // string rather than null.
            mKeyword = et_search.getText().toString().trim();
            refreshView.initData();
        });
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setEmptyLayoutId(R.layout.view_o2o_null_data);
        ActListAdapter adapter = new ActListAdapter(mContext);
        adapter.setOnItemClickListener(this);
        // This is separate from the row click: it creates an order directly from the row's
        // product_id.
        adapter.setOnActListItemClick((position, bean) -> UnionPayActivity.createOrder(mContext, bean.product_id));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<ActListBean>() {
            @Override
            public RefreshAdapter<ActListBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The fields are read at call time, so a new keyword applies to every page loaded
                // after the search.
                MainHttpUtil.getActList(mRes, mTypeId, mKeyword, p, callback);
            }

            @Override
            public List<ActListBean> processData(String[] info) {
                // Joins the info strings into one JSON array text before parsing it into
                // ActListBean rows.
                return JSON.parseArray(Arrays.toString(info), ActListBean.class);
            }

            @Override
            public void onRefreshSuccess(List<ActListBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<ActListBean> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
        refreshView.initData();
    }

    @Override
    public void onItemClick(ActListBean bean, int position) {
        Intent intent = new Intent(mContext, ActInfoActivity.class);
        intent.putExtra("productId", bean.product_id);
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(ActListBean bean, int position) {
    }
}
