/*
 * Shows a paged list of union orders whose mode comes from the OrderType (default -1) and IsUser
 * (default 2) extras; both are sent with every page request, and IsUser is also given to the
 * adapter. Unlike the other lists, loading starts in onResume rather than main(), so the list
 * reloads each time the screen returns to the front, such as after leaving a detail or review
 * screen. A row tap opens UnionOrderInfoActivity, and the row buttons are handled by
 * onMerchantOrderBtnClick.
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
import com.pelbelia.main.activity.union.adapter.MerchantOrderListAdapter;
import com.pelbelia.main.activity.union.bean.MerchantOrderListBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 联盟订单列表 OrderType: -1全部 0未使用 1已使用 3已退款；IsUser: 1商家收到的订单 2我的订单
 */
public class MerchantOrderListActivity extends AbsActivity implements OnItemClickListener<MerchantOrderListBean>, MerchantOrderListAdapter.OnMerchantOrderBtnClick {

    private CommonRefreshView refreshView;
    private int mOrderType;
    private int mIsUser;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_union_order_list;
    }

    @Override
    protected void main() {
        // Without extras the screen lists all orders (-1) in mode 2.
        mOrderType = getIntent().getIntExtra("OrderType", -1);
        mIsUser = getIntent().getIntExtra("IsUser", 2);
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setEmptyLayoutId(R.layout.view_o2o_null_data);
        // The adapter receives the mode as well, so it can vary rows between the two modes.
        MerchantOrderListAdapter adapter = new MerchantOrderListAdapter(mContext, mIsUser);
        adapter.setOnItemClickListener(this);
        adapter.setOnMerchantOrderBtnClick(this);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<MerchantOrderListBean>() {
            @Override
            public RefreshAdapter<MerchantOrderListBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Arguments go as type, page, mode; the order differs from the field declaration
                // order.
                MainHttpUtil.getMerchantOrderList(mOrderType, p, mIsUser, callback);
            }

            @Override
            public List<MerchantOrderListBean> processData(String[] info) {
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
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because initData() is called here, the first load happens on the first resume, and every
        // later return to this screen reloads the list.
        refreshView.initData();
    }

    @Override
    public void onItemClick(MerchantOrderListBean bean, int position) {
        Intent intent = new Intent(mContext, UnionOrderInfoActivity.class);
        // The mode is passed under the key "UserType", not "IsUser".
        intent.putExtra("UserType", mIsUser);
        intent.putExtra("OrderId", bean.order_id);
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(MerchantOrderListBean bean, int position) {
    }

    /**
     * type 1：再来一单；type 2：未使用时查看券码，已使用时去评价
     */
    @Override
    public void onMerchantOrderBtnClick(int type, MerchantOrderListBean bean) {
        // Despite the reorder intent, type 1 opens the activity detail page rather than creating
        // an order directly.
        if (type == 1) {
            Intent intent = new Intent(mContext, ActInfoActivity.class);
            intent.putExtra("productId", bean.product_id);
            startActivity(intent);
        } else if (bean.order_status == 0) {
            ConsumerCouponsDialog dialog = new ConsumerCouponsDialog.Builder(mContext, bean.product_name, bean.consume_code).create();
            // Setting cancelable to false stops back and outside taps from closing the dialog,
            // leaving its close button as the only way out.
            dialog.setCancelable(false);
            dialog.show();
        } else {
            Intent intent = new Intent(mContext, SendUnionEvaActivity.class);
            // This key is "OrderID", with a different case from the "OrderId" used for the detail
            // screen.
            intent.putExtra("OrderID", bean.order_id);
            startActivity(intent);
        }
    }
}
