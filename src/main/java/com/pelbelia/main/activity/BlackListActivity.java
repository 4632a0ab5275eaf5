/*
 * Lists the users on the blacklist, one page at a time, and removes a user when tapped.
 * CommonRefreshView drives the paging: it calls loadData with a page number, turns the response
 * through processData and fills BlackListAdapter. Tapping a row opens a confirm dialog. Confirming
 * calls MainHttpUtil.setBlack for that user and, on success, removes the row locally, showing the
 * empty layout once none are left.
 */
package com.pelbelia.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.BlackListAdapter;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 黑名单，点击移出
 */
public class BlackListActivity extends AbsActivity implements OnItemClickListener<UserBean> {

    private CommonRefreshView mRefreshView;
    private BlackListAdapter mAdapter;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, BlackListActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_black_list;
    }

    @Override
    protected void main() {
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // view_null_data is shown when the list has no rows.
        mRefreshView.setEmptyLayoutId(R.layout.view_null_data);
        mAdapter = new BlackListAdapter(mContext);
        // Row taps arrive in onItemClick below.
        mAdapter.setOnItemClickListener(this);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<UserBean>() {
            @Override
            public RefreshAdapter<UserBean> getAdapter() {
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.getBlackList(p, callback);
            }

            @Override
            public List<UserBean> processData(String[] info) {
                // Arrays.toString joins the strings as "[a, b]". When each element is a JSON
                // object, the result is a JSON array, so two entries {"id":1} and {"id":2} become
                // [{"id":1}, {"id":2}]. An empty info gives "[]" and an empty list.
                return JSON.parseArray(Arrays.toString(info), UserBean.class);
            }

            // The four result hooks are left empty; the refresh view and the adapter handle the
            // display.
            @Override
            public void onRefreshSuccess(List<UserBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<UserBean> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
        // Starts the first page load once the helper is in place; initData must come after
        // setDataHelper.
        mRefreshView.initData();
    }

    @Override
    public void onItemClick(final UserBean bean, final int position) {
        // Nothing is sent until the user confirms; cancelling only closes the dialog.
        DialogUitl.showSimpleDialog(mContext, "确定将" + bean.getUserNiceName() + "移出黑名单？", "取消", "确定", true, new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                MainHttpUtil.setBlack(bean.getId(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0) {
                            // Removes the row at the position captured when it was tapped. The row
                            // is removed only when the server returns code 0.
                            mAdapter.removeItem(position);
                            // When the last row has been removed, the empty layout replaces the
                            // list without reloading.
                            if (mAdapter.getItemCount() == 0) {
                                mRefreshView.showEmpty();
                            }
                        }
                        // The server message is toasted whether or not the removal succeeded.
                        ToastUtil.show(msg);
                    }
                });
            }
        });
    }

    /**
     * Long presses do nothing on this list.
     */
    @Override
    public void onItemLongClick(UserBean bean, int position) {
    }
}
