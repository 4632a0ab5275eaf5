/*
 * Shows the orders still waiting for an evaluation as a pageable list of Evaluate_Bean items in
 * Evaluate_Adapter. It runs inside My_EvaluateActivity, whose tab label it updates with the size
 * of each refreshed list. The row button of kind (2, 1) opens EvaluateActivity for that order's
 * id. The list is fetched on the first loadData call and on every resume.
 */
package com.pelbelia.main.evaluate;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.Evaluate_Bean;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.views.AbsMainViewHolder;

import java.util.Arrays;
import java.util.List;

public class Evaluate_un_Holder extends AbsMainViewHolder implements Evaluate_Adapter.OnLiveOrderItemButtonOnClick {
    private CommonRefreshView mRefreshView;
    private Evaluate_Adapter mAdapter;
    /**
     * Cast from mContext in init, so this holder can only live inside My_EvaluateActivity; it is
     * used for the count callback and to start the evaluation screen.
     */
    private My_EvaluateActivity mActivity;

    public Evaluate_un_Holder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_holder_recycleview;
    }

    @Override
    public void init() {
        mActivity= (My_EvaluateActivity) mContext;
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mActivity,LinearLayoutManager.VERTICAL,false));
        mRefreshView.setEmptyLayoutId(R.layout.view_null_data);
        mAdapter=new Evaluate_Adapter(mContext);
        mAdapter.setOnLiveOrderItemButtonOnClick(this);
      mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<Evaluate_Bean>() {
          @Override
          public RefreshAdapter<Evaluate_Bean> getAdapter() {
              return mAdapter;
          }

          @Override
          public void loadData(int p, HttpCallback callback) {
              // Flag 0 selects the pending list; Evaluate_Holder passes 1 to the same call for
              // written evaluations.
              MainHttpUtil.Evaluate_list(p,0,callback);
          }

          @Override
          public List<Evaluate_Bean> processData(String[] info) {
              // Joins the raw object strings into JSON array text, "[{a}, {b}]", before parsing.
              return JSON.parseArray(Arrays.toString(info),Evaluate_Bean.class);
          }

          @Override
          public void onRefreshSuccess(List<Evaluate_Bean> list, int listCount) {
                // The tab shows the size of the list delivered on refresh rather than listCount;
                // an empty result shows 0.
                mActivity.setnunber(list.size());
          }

          @Override
          public void onRefreshFailure() {

          }

          @Override
          public void onLoadMoreSuccess(List<Evaluate_Bean> loadItemList, int loadItemCount) {

          }

          @Override
          public void onLoadMoreFailure() {

          }
      });
    }


    @Override
    public void onLiveOrderItemButtonOnClick(int orderViewType, int buttonType, Evaluate_Bean bean) {
        // Only orderViewType 2 with buttonType 1 opens the evaluation screen, passing the order id
        // under "order_id".
        if (buttonType==1&&orderViewType==2){
            //评价
            Intent intent=new Intent(mContext,EvaluateActivity.class);
            intent.putExtra("order_id",bean.getOrder_id());
            mActivity.startActivity(intent);

        }
    }


    @Override
    public void loadData() {
        if (!isFirstLoadData()) {
            return;
        }
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    /**
     * Fetches again on every resume, so after returning from EvaluateActivity both the list and
     * the tab count are reloaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }



}
