/*
 * Shows a paged list of merchant orders inside MyOrderActivity, with four filter tabs and a
 * sliding indicator bar across the top. The selected filter (mO2oOrderType) and the user type
 * (mUserType) live on the host activity and are read again on each page request. So a tab tap
 * writes the new code there, restyles the tabs through initTab, and then restarts paging. Row taps
 * open the order detail screen. Button taps from the adapter open the activity page, the review
 * screen or a coupon dialog, depending on the button status and the order status.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.floatingview.utils.SystemUtils;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.MyOrderActivity;
import com.pelbelia.main.activity.union.ActInfoActivity;
import com.pelbelia.main.activity.union.ConsumerCouponsDialog;
import com.pelbelia.main.activity.union.SendUnionEvaActivity;
import com.pelbelia.main.activity.union.UnionOrderInfoActivity;
import com.pelbelia.main.activity.union.adapter.MerchantOrderListAdapter;
import com.pelbelia.main.activity.union.bean.MerchantOrderListBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

public class O2oOrderListViewHolder extends AbsMainViewHolder implements View.OnClickListener, OnItemClickListener<MerchantOrderListBean>, MerchantOrderListAdapter.OnMerchantOrderBtnClick {
    private CommonRefreshView mRefreshView;
    private MerchantOrderListAdapter mAdapter;
    private MyOrderActivity myOrderActivity;
    private TextView tv_all, tv_no_use, tv_use, tv_complete;
    private RelativeLayout rl_tab_position, rl_top;
    /**
     * The most recently shown coupon dialog and its builder; each showDialog call replaces both.
     */
    private ConsumerCouponsDialog consumerCouponsDialog;
    private ConsumerCouponsDialog.Builder builder;

    public O2oOrderListViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchant_order_list;
    }

    @Override
    public void init() {
        // mContext is cast to the host activity, so this holder can only be built with a
        // MyOrderActivity context; any other context throws ClassCastException here.
        myOrderActivity = (MyOrderActivity) mContext;
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        rl_top.setVisibility(View.GONE);
        // initView must run before initTab, which reads the tab views and rl_tab_position that
        // initView assigns.
        initView();
        initRv();
        initTab();
    }

    private void initView() {
        tv_all = (TextView) findViewById(R.id.tv_all);//全部
        tv_no_use = (TextView) findViewById(R.id.tv_no_use);//未使用
        tv_use = (TextView) findViewById(R.id.tv_use);//已使用
        tv_complete = (TextView) findViewById(R.id.tv_complete);//已完成

        tv_all.setOnClickListener(this);
        tv_no_use.setOnClickListener(this);
        tv_use.setOnClickListener(this);
        tv_complete.setOnClickListener(this);

        rl_tab_position = (RelativeLayout) findViewById(R.id.rl_tab_position);
        ViewGroup.LayoutParams lp = rl_tab_position.getLayoutParams();
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) lp;
        // The indicator is 3dp tall and a quarter of the screen wide, one slot per tab; on a
        // 1080px-wide screen each slot is 270px.
        lp2.height = DpUtil.dp2px(3);
        lp2.width = SystemUtils.getScreenWidth(mContext) / 4;
        rl_tab_position.setLayoutParams(lp2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page one is reloaded each time the holder resumes, in addition to the load started at
        // the end of initRv.
        mRefreshView.initData();
    }

    /**
     * 选中当前订单类型对应的标签，并移动指示条
     */
    private void initTab() {
        // All four tabs are reset to grey first, so only the tab matching the current code ends up
        // black.
        int unSelect = mContext.getResources().getColor(R.color.color_99);
        int select = mContext.getResources().getColor(R.color.black);
        tv_all.setTextColor(unSelect);
        tv_no_use.setTextColor(unSelect);
        tv_use.setTextColor(unSelect);
        tv_complete.setTextColor(unSelect);
        int[] location = new int[2];
        // Only the codes -1, 0, 1 and 3 are handled. Any other value leaves every tab grey and
        // location at {0, 0}, which parks the indicator at x = 0.
        switch (myOrderActivity.mO2oOrderType) {
            case -1:
                tv_all.setTextColor(select);
                tv_all.getLocationInWindow(location);
                break;
            case 0:
                tv_no_use.setTextColor(select);
                tv_no_use.getLocationInWindow(location);
                break;
            case 1:
                tv_use.setTextColor(select);
                tv_use.getLocationInWindow(location);
                break;
            case 3:
                tv_complete.setTextColor(select);
                tv_complete.getLocationInWindow(location);
                break;
            default:
                break;
        }
        // While the indicator is still hidden, it is shown and jumped straight to the tab's x
        // position. Once it is visible, later moves slide over 250 ms with deceleration.
        if (rl_tab_position.getVisibility() == View.VISIBLE) {
            rl_tab_position.animate().translationX(location[0]).setInterpolator(new DecelerateInterpolator()).setDuration(250).start();
        } else {
            rl_tab_position.setVisibility(View.VISIBLE);
            rl_tab_position.setTranslationX(location[0]);
        }

    }

    private void initRv() {
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setEmptyLayoutId(R.layout.view_null_data);
        // The adapter receives the user type as it is at init time.
        mAdapter = new MerchantOrderListAdapter(mContext, myOrderActivity.mUserType);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnMerchantOrderBtnClick(this);
        // The list starts in the empty state before the first request completes.
        mRefreshView.showEmpty();
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<MerchantOrderListBean>() {
            @Override
            public RefreshAdapter<MerchantOrderListBean> getAdapter() {
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The filter code and user type are read from the activity at request time, so a
                // tab change followed by initData fetches the new filter; p is passed through
                // unchanged.
                MainHttpUtil.getMerchantOrderList(myOrderActivity.mO2oOrderType,p,myOrderActivity.mUserType,callback);
            }

            @Override
            public List<MerchantOrderListBean> processData(String[] info) {
                // Arrays.toString joins the returned JSON object strings as "[a, b]", which parses
                // as a JSON array. An empty info array becomes "[]" and yields an empty list.
                return JSON.parseArray(Arrays.toString(info), MerchantOrderListBean.class);
            }

            @Override
            public void onRefreshSuccess(List<MerchantOrderListBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<MerchantOrderListBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        mRefreshView.initData();
    }

    @Override
    public void onClick(View v) {
        // Each tab writes its code to the activity before initData, because loadData reads that
        // code. Ids other than the four tabs are ignored.
        int id = v.getId();
        if (id == R.id.tv_all) {
            myOrderActivity.mO2oOrderType = -1;
            initTab();
            mRefreshView.initData();
        } else if (id == R.id.tv_no_use) {
            myOrderActivity.mO2oOrderType = 0;
            initTab();
            mRefreshView.initData();
        } else if (id == R.id.tv_use) {
            myOrderActivity.mO2oOrderType = 1;
            initTab();
            mRefreshView.initData();
        } else if (id == R.id.tv_complete) {
            myOrderActivity.mO2oOrderType = 3;
            initTab();
            mRefreshView.initData();
        }
    }

    @Override
    public void onItemClick(MerchantOrderListBean bean, int position) {
        // Returns without navigating when canClick reports false.
        if (!canClick()) {
            return;
        }
        Intent intent = new Intent(mContext, UnionOrderInfoActivity.class);

        // The detail screen receives the user type and order id under the keys "UserType" and
        // "OrderId".
        intent.putExtra("UserType", myOrderActivity.mUserType);
        intent.putExtra("OrderId", bean.order_id);
        mContext.startActivity(intent);
    }

    @Override
    public void onItemLongClick(MerchantOrderListBean bean, int position) {

    }

    @Override
    public void onMerchantOrderBtnClick(int status, MerchantOrderListBean bean) {
        // Button taps act only for user type 2; for any other type they do nothing.
        if (myOrderActivity.mUserType == 2) {
            //当团结的身份为消费者的时候
            //status为1时查看活动详情，否则按订单状态处理
            if (status == 1) {
                Intent intent = new Intent(mContext, ActInfoActivity.class);
                intent.putExtra("productId", bean.product_id);
                mContext.startActivity(intent);
            } else {
                // Order status 0 shows the consume-code dialog. Status 1 opens the review screen
                // only when is_discuss is 0. Every other status does nothing.
                switch (bean.order_status) {
                    case 0://待使用
                        showDialog(bean.product_name, bean.consume_code);
                        break;
                    case 1://已完成
                        if (bean.is_discuss == 0) {
                            Intent intent1 = new Intent(mContext, SendUnionEvaActivity.class);
                            intent1.putExtra("OrderID", bean.order_id);
                            mContext.startActivity(intent1);
                        }
                    case 2:
                    case 3:
                    case 4:
                    default:
                        break;
                }
            }

        }

    }

    /**
     * 显示消费券弹窗
     */
    private void showDialog(String name, String code) {
        // A null consume code shows no dialog and returns silently.
        if (code == null) {
            return;
        }
        builder = new ConsumerCouponsDialog.Builder(mContext, name, code);
        consumerCouponsDialog = builder.create();
        // The dialog cannot be cancelled, so the back key and outside touches do not dismiss it.
        consumerCouponsDialog.setCancelable(false);
        consumerCouponsDialog.show();
    }
}
