/*
 * Lists the anchors tied to the current user in a paged pull-to-refresh list, with a quota summary
 * above it. CommonRefreshView drives loading: loadData fetches page p through
 * MainHttpUtil.myAnchor. processData parses the first response element, writes the shop and
 * corporate quotas to tv_hint, and returns the contained list to the adapter. An item action of
 * type 1 opens the dialer with the anchor's mobile number. The list is reloaded through initData
 * each time the activity restarts.
 */
package com.pelbelia.main.live;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.live.adapter.MyAnchorAdapter;
import com.pelbelia.main.live.bean.MyAnchorBean;
import com.pelbelia.main.live.bean.MyOpenVersionBean;

import java.util.List;

/**
 * 我的主播
 */
public class MyAnchorActivity extends AbsActivity implements MyAnchorAdapter.OnMyAnchorOnItemClick, View.OnClickListener{

    private RelativeLayout rl_top;
    private CommonRefreshView refreshView;
    private MyAnchorAdapter adapter;
    private TextView tv_hint;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_my_anchor;
    }

    @Override
    protected void main() {
        rl_top = findViewById(R.id.rl_top);
        // The top bar height is 45dp plus the status bar height, and the status bar height also
        // becomes top padding so the content sits below the status bar. For example, a 24px status
        // bar gives dp2px(45) + 24 px of height with 24px of padding.
        int dp = ScreenDimenUtil.getInstance().getStatusBarHeight();
        // -1 is MATCH_PARENT, so the bar spans the full width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, DpUtil.dp2px(45)+dp);
        rl_top.setLayoutParams(lp);
        rl_top.setPadding(0, dp, 0, 0);
        tv_hint = findViewById(R.id.tv_hint);

        refreshView = (CommonRefreshView)findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setEmptyLayoutId(R.layout.view_null_data);
        // The constructor argument 1 and the click callback are handed to MyAnchorAdapter, which
        // decides what they mean.
        adapter = new MyAnchorAdapter(mContext, 1);
        adapter.setMyAnchorOnItemClick(this);
        // The empty layout shows until the first page arrives.
        refreshView.showEmpty();
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<MyAnchorBean>() {
            @Override
            public RefreshAdapter<MyAnchorBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Only the page number p varies. The null and 1 arguments are passed unchanged on
                // every request.
                MainHttpUtil.myAnchor(p, null, 1, callback);
            }

            @Override
            public List<MyAnchorBean> processData(String[] info) {
                // Only info[0] is read. It carries both the quota counts and the anchor list, and
                // the hint text is rewritten on every page load.
                MyOpenVersionBean bean = new Gson().fromJson(info[0], MyOpenVersionBean.class);
                tv_hint.setText("说明：商家版名额"+ bean.shop_sum+"，已开通数量"+bean.op_shop_sum+"；" +
                        "企业版名额"+bean.corporate_sum+"，已开通数量"+bean.op_corporate_sum +
                        "。开通名额用完后，仍可继续开通；平台将收取一定比例的技术服务费。");
                // The returned list is what CommonRefreshView passes to the adapter for this page.
                return bean.list;
            }

            // The four result callbacks are left empty, so all list and empty-state handling stays
            // inside CommonRefreshView.
            @Override
            public void onRefreshSuccess(List<MyAnchorBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<MyAnchorBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        refreshView.initData();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_open){
            //帮助开通主播
            startActivity(new Intent(mContext, HelpOpenAnchorActivity.class));
        }
    }

    @Override
    public void OnMyAnchorOnItemClick(int type, MyAnchorBean bean, int position) {
        //1 拨打电话
        if (type == 1){
            // ACTION_DIAL only opens the dialer with the number filled in and does not place the
            // call, so no call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:"+bean.mobile));
            mContext.startActivity(intent);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The reload is in onRestart rather than onResume, so the first start loads once via main
        // and later returns, such as from HelpOpenAnchorActivity, refresh the list.
        refreshView.initData();
    }
}
