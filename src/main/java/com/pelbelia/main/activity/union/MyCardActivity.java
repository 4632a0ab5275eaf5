/*
 * Shows the user's membership cards in a paged, pull-to-refresh list and opens a coupon dialog
 * when a card is tapped. main wires a CommonRefreshView to a MyCardAdapter through a DataHelper.
 * The view asks loadData for page p, the server's String[] reply is joined into one JSON array and
 * parsed into MyCardDataBean items, and the adapter shows them. initData starts the first load, so
 * it comes after the helper is set.
 */
package com.pelbelia.main.activity.union;

import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.union.adapter.MyCardAdapter;
import com.pelbelia.main.activity.union.bean.MyCardDataBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 我的会员卡，点卡片出示券码
 */
public class MyCardActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_card;
    }

    @Override
    protected void main() {
        CommonRefreshView refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setEmptyLayoutId(R.layout.view_o2o_null_data);
        MyCardAdapter adapter = new MyCardAdapter(mContext);
        // Tapping a card shows its product name and consume code in a ConsumerCouponsDialog.
        adapter.setOnMyCardClickListener((infoBean, img) -> {
            ConsumerCouponsDialog dialog = new ConsumerCouponsDialog.Builder(mContext, infoBean.product_name, infoBean.consume_code).create();
            dialog.show();
        });
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<MyCardDataBean>() {
            @Override
            public RefreshAdapter<MyCardDataBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.getMyCard(p, callback);
            }

            @Override
            public List<MyCardDataBean> processData(String[] info) {
                // Arrays.toString wraps the elements in brackets and joins them with ", ". JSON
                // object elements such as {"a":1} and {"a":2} therefore become the array text
                // [{"a":1}, {"a":2}], which fastjson parses into one bean per element.
                return JSON.parseArray(Arrays.toString(info), MyCardDataBean.class);
            }

            // No extra work is done after a refresh or load-more, whether it succeeds or fails.
            @Override
            public void onRefreshSuccess(List<MyCardDataBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<MyCardDataBean> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
        refreshView.initData();
    }
}
