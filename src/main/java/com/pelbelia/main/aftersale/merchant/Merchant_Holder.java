/*
 * Lists the merchant's handled after-sale requests, fetched with status 1, in a refreshable list
 * that starts loading as soon as it is initialised. CommonRefreshView handles paging and calls
 * back into loadList. Each server page arrives as an array of JSON strings, which is turned into
 * Merchant_Bean objects. Tapping a row opens Details_Barter_Activity with the record's refund id
 * and the value of detailsType; loadList and detailsType are protected so other lists can reuse
 * the class with their own query and type.
 */
package com.pelbelia.main.aftersale.merchant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.aftersale.Details_Barter_Activity;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.views.AbsMainViewHolder;

import java.util.Arrays;
import java.util.List;

public class Merchant_Holder extends AbsMainViewHolder implements Merchant_Adapter.OnLiveOrderItemButtonOnClick {

    private CommonRefreshView mRefreshView;
    private Merchant_Adapter mAdapter;
    private Activity mActivity;

    public Merchant_Holder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_holder_recycleview;
    }

    @Override
    public void init() {
        // The context must be an activity; any other context fails this cast.
        mActivity = (Activity) mContext;
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setEmptyLayoutId(R.layout.view_null_data);
        // Type 1 makes the adapter draw rows in the handled style, with the details button and a
        // status line.
        mAdapter = new Merchant_Adapter(mContext, 1);
        mAdapter.setOnLiveOrderItemButtonOnClick(this);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<Merchant_Bean>() {
            @Override
            public RefreshAdapter<Merchant_Bean> getAdapter() {
                return mAdapter;
            }

            @Override
            public void loadData(int position, HttpCallback callback) {
                loadList(position, callback);
            }

            @Override
            public List<Merchant_Bean> processData(String[] info) {
                // Arrays.toString joins the strings as "[a, b]". Because each element is a JSON
                // object, the result is a JSON array that fastjson can parse into a list.
                return JSON.parseArray(Arrays.toString(info), Merchant_Bean.class);
            }

            @Override
            public void onRefreshSuccess(List<Merchant_Bean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<Merchant_Bean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        mRefreshView.initData();
    }

    protected void loadList(int position, HttpCallback callback) {
        // Passes the page index from CommonRefreshView, with status 1 to select handled requests.
        MainHttpUtil.Merchant_list(position, 1, callback);
    }

    /**
     * "0" for the buyer's own after-sale list.
     */
    protected String detailsType() {
        return "1";
    }

    @Override
    public void onLiveOrderItemButtonOnClick(int action, int state, Merchant_Bean orderBean) {
        // Both the row and its button send action 2, so every tap opens the details screen.
        if (action == 2) {
            Intent intent = new Intent(mContext, Details_Barter_Activity.class);
            intent.putExtra("refund_id", orderBean.getRefund_id());
            intent.putExtra("type", detailsType());
            mActivity.startActivity(intent);
        }
    }
}
