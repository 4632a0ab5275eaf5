/*
 * Displays a paged, searchable list of services and links to the purchase record screen. The
 * search term lives in mSearch: it is filled from the search screen's result, cleared by the clear
 * icon, and read by loadData on every page request. Each change is therefore followed by initData
 * to fetch again. The clear icon is shown only while a term from the search screen is in effect.
 */
package com.pelbelia.main.activity.union;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.WxLoginActivity;
import com.pelbelia.main.activity.union.adapter.IndustryServiceAdapter;
import com.pelbelia.main.activity.union.bean.IndustryServiceBean;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.live.LiveSearchActivity;

import java.util.Arrays;
import java.util.List;

/**
 * Searchable service list. Every click but back first requires login; without it the login screen
 * opens and the click is dropped.
 */
public class IndustryServiceListActivity extends AbsActivity implements View.OnClickListener {
    /**
     * Ties the search screen's result back to this screen in onActivityResult.
     */
    private static final int REQUEST_CODE = 16;
    private CommonRefreshView refreshView;
    private IndustryServiceAdapter adapter;
    private TextView tv_search;
    private ImageView img_clear;
    /**
     * Current search term: null until a search returns, empty after clearing, and sent as is with
     * each page request.
     */
    private String mSearch;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_industry_service_list;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.background_main);
        refreshView = findViewById(R.id.refreshView);
        tv_search = findViewById(R.id.tv_search);
        img_clear = findViewById(R.id.img_clear);
        initRv();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back is handled before the login check, so it still works while logged out.
        if (id == R.id.btn_back) {
            onBackPressed();
            return;
        }
        if (!CommonAppConfig.getInstance().isLogin()) {
            WxLoginActivity.forward(mContext);
            return;
        }
        if (id == R.id.rl_search) {
            Intent intent = new Intent(mContext, LiveSearchActivity.class);
            // SearchType 1 is passed to the search screen; the chosen term comes back under the
            // SearchName extra.
            intent.putExtra("SearchType", 1);
            startActivityForResult(intent, REQUEST_CODE);
        } else if (id == R.id.img_clear) {
            // Clearing sets the term to empty, hides the icon and reloads the list with that empty
            // term.
            mSearch = "";
            tv_search.setText(mSearch);
            img_clear.setVisibility(View.GONE);
            refreshView.initData();
        } else if (id == R.id.tv_jl) {
            startActivity(new Intent(mContext,IndustryServiceBuyRecordActivity.class));
        }
    }

    private void initRv() {
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setEmptyLayoutId(R.layout.view_null_data);
        adapter = new IndustryServiceAdapter(mContext);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<IndustryServiceBean>() {
            @Override
            public RefreshAdapter<IndustryServiceBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The current mSearch goes along with the page on every request, so load-more
                // pages stay on the same term.
                MainHttpUtil.getIndustryServiceList(mSearch,p, callback);
            }

            @Override
            public List<IndustryServiceBean> processData(String[] info) {
                // Arrays.toString wraps the strings in brackets with commas between them, so JSON
                // object strings become one JSON array for parsing.
                return JSON.parseArray(Arrays.toString(info), IndustryServiceBean.class);
            }

            @Override
            public void onRefreshSuccess(List<IndustryServiceBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<IndustryServiceBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        refreshView.initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is applied only for this request code with RESULT_OK; a cancelled search leaves
        // the current term and list unchanged.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            mSearch = data.getStringExtra("SearchName");
            tv_search.setText(mSearch);
            img_clear.setVisibility(View.VISIBLE);
            refreshView.initData();
        }
    }
}
