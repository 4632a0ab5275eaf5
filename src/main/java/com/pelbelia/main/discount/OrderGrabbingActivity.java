/*
 * Shows the order-grabbing list, a paged, refreshable vertical list backed by
 * OrderGrabbingAdapter. Pages come from MainHttpUtil.getOrderGrabbingList and are parsed into
 * OrderGrabbingBean objects. The back button is pushed down by the status bar height. Clicks
 * either go back or open the grabbing description web page. The list reloads from the start each
 * time the activity resumes.
 */
package com.pelbelia.main.discount;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.discount.adapter.OrderGrabbingAdapter;
import com.pelbelia.main.discount.bean.OrderGrabbingBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

public class OrderGrabbingActivity extends AbsActivity implements View.OnClickListener{

    private ImageView btn_back;
    private CommonRefreshView refreshView;
    private OrderGrabbingAdapter adapter;
    private ImageView img_top ;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_grabbing;
    }

    @Override
    protected void main() {
        btn_back = findViewById(R.id.btn_back);
        img_top = findViewById(R.id.img_top);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btn_back.getLayoutParams();
        // The top margin equals the status bar height, so the back button sits just below the
        // status bar, 15dp from the left.
        layoutParams.setMargins(DpUtil.dp2px(15),ScreenDimenUtil.getInstance().getStatusBarHeight(),0,0);
        btn_back.setLayoutParams(layoutParams);
        initRv();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id: the back button goes back, and tv_desc opens
        // HtmlConfig.GRABBING_INFO in a web view. Any other id is ignored.
        int viewId = v.getId();
        if(viewId==R.id.btn_back){
            onBackPressed();
        }else if(viewId==R.id.tv_desc){
            //单拼详情
            WebViewActivity.forward2(mContext, HtmlConfig.GRABBING_INFO);
        }
    }

    /**
     * 初始化rv
     */
    private void initRv() {
        refreshView = findViewById(R.id.rv);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setEmptyLayoutId(R.layout.view_null_data);
        // The empty layout shows until the first page arrives, and stays if the list comes back
        // empty.
        refreshView.showEmpty();

        //拼单列表
        adapter = new OrderGrabbingAdapter(mContext);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<OrderGrabbingBean>() {
            @Override
            public RefreshAdapter<OrderGrabbingBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.getOrderGrabbingList(p, callback);
            }

            @Override
            public List<OrderGrabbingBean> processData(String[] info) {
                // The same joining rule applies as elsewhere: each string must be one JSON object,
                // and Arrays.toString wraps them as "[a, b]" to form a JSON array.
                return JSON.parseArray(Arrays.toString(info), OrderGrabbingBean.class);
            }

            @Override
            public void onRefreshSuccess(List<OrderGrabbingBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<OrderGrabbingBean> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one, so the list refreshes after returning
        // from another screen. refreshView must already be set by initRv when this runs.
        refreshView.initData();
    }
}
