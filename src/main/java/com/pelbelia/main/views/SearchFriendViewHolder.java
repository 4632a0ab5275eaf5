/*
 * Shows user search results for the current search key as a paged list, and keeps each row's
 * follow state in step with follow events. Paging runs through CommonRefreshView with a DataHelper
 * that calls MainHttpUtil.searchUser using mKey from the base class. The holder registers with
 * EventBus in init and unregisters in onDestroy, which also cancels any pending "searchUser"
 * request.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.event.FollowEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.UserFriendAdapter;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchFriendViewHolder extends AbsSearchViewHolder implements OnItemClickListener<UserBean> {

    private CommonRefreshView mRefreshView;
    private UserFriendAdapter mAdapter;

    public SearchFriendViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_search_user;
    }

    @Override
    public void init() {
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.view_empty_search);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<UserBean>() {
            @Override
            public RefreshAdapter<UserBean> getAdapter() {
                // The adapter is created the first time the refresh view asks for it and is reused
                // after that; until then mAdapter stays null, which clearData and onFollowEvent
                // check for.
                if (mAdapter == null) {
                    mAdapter = new UserFriendAdapter(mContext);
                    mAdapter.setOnItemClickListener(SearchFriendViewHolder.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // With an empty or null key no request is sent, so the callback is not called for
                // that page.
                if (!TextUtils.isEmpty(mKey)) {
                    MainHttpUtil.searchUser(mKey, p, callback);
                }
            }

            @Override
            public List<UserBean> processData(String[] info) {
                // The strings are joined by Arrays.toString into a JSON array and parsed; an empty
                // info array gives an empty list.
                return JSON.parseArray(Arrays.toString(info), UserBean.class);
            }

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
        // Registration pairs with the unregister in onDestroy; without it onFollowEvent receives
        // no events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onItemClick(UserBean bean, int position) {
        RouteUtil.forwardUserHome(bean.getId());
    }

    @Override
    public void onItemLongClick(UserBean bean, int position) {

    }

    @Override
    public void loadData() {
        // The first page loads only when isFirstLoadData allows it. mRefreshView is null if init
        // has not run, and in that case nothing happens.
        if (!isFirstLoadData()) {
            return;
        }
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // "searchUser" is the tag that cancels the search request, both here and in
        // cancelHttpRequest.
        MainHttpUtil.cancel("searchUser");
        super.onDestroy();
    }

    @Override
    public void cancelHttpRequest() {
        super.cancelHttpRequest();
        MainHttpUtil.cancel("searchUser");
    }

    @Override
    public void clearData() {
        // The base data is cleared first, then the adapter rows if the adapter exists.
        super.clearData();
        if (mAdapter != null) {
            mAdapter.clearData();
        }
    }

    /**
     * Runs on the main thread so the adapter can touch its views. It updates the row for the
     * followed user id with the new attention state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent e) {
        if (mAdapter != null) {
            mAdapter.updateItem(e.getToUid(), e.getIsAttention());
        }
    }
}
