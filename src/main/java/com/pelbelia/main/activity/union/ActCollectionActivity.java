/*
 * Lists the user's saved activities in a paged refresh view and lets them open one, delete one, or
 * clear them all. CommonRefreshView asks the DataHelper for pages through unionCollection and
 * turns each page of JSON strings into ActCollectionBean rows for the adapter. A tap opens the
 * activity detail by product_id. A long press or the clear button ends in delete, which either
 * removes one row or reloads the whole list.
 */
package com.pelbelia.main.activity.union;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.union.adapter.ActCollectionAdapter;
import com.pelbelia.main.activity.union.bean.ActCollectionBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 联盟商城--活动收藏
 */
public class ActCollectionActivity extends AbsActivity implements OnItemClickListener<ActCollectionBean> {
    private RelativeLayout rl_top;
    private TextView tv_submit;
    private CommonRefreshView refreshView;
    private ActCollectionAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_act_collection;
    }

    @Override
    protected void main() {
        rl_top = findViewById(R.id.rl_top);
        // The bar is 45 dp plus the status bar height, with that height as top padding, so its
        // content sits below the status bar while its background fills behind it.
        int statusBarHeight = ScreenDimenUtil.getInstance().getStatusBarHeight();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DpUtil.dp2px(45) + statusBarHeight);
        rl_top.setLayoutParams(params);
        rl_top.setPadding(0, statusBarHeight, 0, 0);
        initRv();
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(view -> DialogUitl.showSimpleDialog(mContext,
                "确定清空当前所有收藏么？",
                "取消",
                "清空",
                true,
                true,
                (dialog, content) -> {
                    // A null product id with type 1 asks the server to clear every saved entry;
                    // position -1 tells delete to reload the list instead of removing one row.
                    delete(null, 1, -1);
                    dialog.dismiss();
                }));
    }

    private void initRv() {
        refreshView = findViewById(R.id.refreshView);

        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new ActCollectionAdapter(mContext);
        adapter.setOnItemClickListener(this);

        // The empty layout is set and shown before the first page is requested through initData.
        refreshView.setEmptyLayoutId(R.layout.view_o2o_null_data);
        refreshView.showEmpty();
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<ActCollectionBean>() {
            @Override
            public RefreshAdapter<ActCollectionBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.unionCollection(p, callback);
            }

            @Override
            public List<ActCollectionBean> processData(String[] res) {
                // Arrays.toString joins the strings as "[a, b]", so two JSON object strings become
                // one JSON array text that fastjson parses into beans.
                return JSON.parseArray(Arrays.toString(res),ActCollectionBean.class);
            }

            @Override
            public void onRefreshSuccess(List<ActCollectionBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<ActCollectionBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        refreshView.initData();
    }

    @Override
    public void onItemClick(ActCollectionBean bean, int position) {
        if (!canClick()) return;
        Intent intent = new Intent(mContext, ActInfoActivity.class);
        intent.putExtra("productId", bean.product_id);
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(ActCollectionBean bean, int position) {
        DialogUitl.showSimpleDialog(mContext,
                "确定删除该条收藏么？",
                "取消",
                "删除",
                true,
                true,
                new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        // Type 0 removes just this product; the position is kept so the matching
                        // row can be removed locally on success.
                        delete(bean.product_id, 0, position);
                    }
                });
    }

    /**
     * Deletes on the server, then changes the list only after code 0: position -1 reloads through
     * initData, any other position removes that row, and removing the last row shows the empty
     * layout. Other codes show the server message and leave the list as it is.
     */
    private void delete(String productId, int type, final int position) {
        MainHttpUtil.deleteUnionCollection(productId, type, new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    if (position == -1) {
                        refreshView.initData();
                    } else {
                        adapter.removeData(position);
                        if (adapter.getItemCount()==0){  refreshView.showEmpty();}
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

}
