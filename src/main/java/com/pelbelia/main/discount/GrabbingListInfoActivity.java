/*
 * Shows a paged, refreshable vertical list of grabbing-info items. initRv wires a
 * CommonRefreshView to a GrabbingInfoAdapter through a DataHelper. The helper fetches each page
 * with MainHttpUtil.getOrderGrabbingInfoList and turns the returned JSON strings into
 * GrabbingInfoBean objects. The first load starts once, when the activity builds its view.
 */
package com.pelbelia.main.discount;

import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.discount.adapter.GrabbingInfoAdapter;
import com.pelbelia.main.discount.bean.GrabbingInfoBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 单拼列表
 */

public class GrabbingListInfoActivity extends AbsActivity {

    private CommonRefreshView refreshView;
    private GrabbingInfoAdapter infoAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_grabbing_info;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        initRv();
    }

    private void initRv() {
        refreshView = findViewById(R.id.rv);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setEmptyLayoutId(R.layout.view_null_data);
        // The empty placeholder is shown before any request, so the screen is not blank while the
        // first page loads or if it returns nothing.
        refreshView.showEmpty();
        infoAdapter = new GrabbingInfoAdapter(mContext);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<GrabbingInfoBean>() {
            @Override
            public RefreshAdapter<GrabbingInfoBean> getAdapter() {
                return infoAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number supplied by CommonRefreshView; the response comes back
                // through its callback.
                MainHttpUtil.getOrderGrabbingInfoList(p, callback);
            }

            @Override
            public List<GrabbingInfoBean> processData(String[] info) {
               // Arrays.toString joins the elements as "[a, b]", so each element must be one JSON
               // object string for this to parse as a JSON array; for example {"id":1} and
               // {"id":2} become "[{"id":1}, {"id":2}]".
               return JSON.parseArray(Arrays.toString(info), GrabbingInfoBean.class);
            }

            @Override
            public void onRefreshSuccess(List<GrabbingInfoBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<GrabbingInfoBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // Starts the first load; this activity does not reload on resume.
        refreshView.initData();
    }
}
