/*
 * Wraps a SwipeRefreshLayout and RecyclerView and drives paging through the DataHelper that the
 * page owner supplies. The helper returns the adapter, fetches page p, turns the server's info
 * array into items and hears each outcome. mPage records the last page loaded, mLoading blocks a
 * second load-more while one is running, and mNoMore stops paging after an empty page until the
 * next refresh. Call setDataHelper before initData, since without a helper neither load does
 * anything.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelbelia.common.R;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.http.HttpCallback;

import java.util.List;

/**
 * A list that loads its pages through a DataHelper: pull to refresh (page 1), scrolling to the
 * end loads the next page, and an empty or failure view stands in for an empty list.
 */
public class CommonRefreshView extends FrameLayout {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private FrameLayout mEmptyContainer;
    private TextView mFailureView;
    private TextView mFooter;
    private DataHelper mDataHelper;
    /**
     * Last page loaded successfully; it stays 0 until page 1 arrives, which keeps loadMore off.
     */
    private int mPage;
    private boolean mLoading;
    private boolean mLoadMoreEnable = true;
    private boolean mShowFooter = true;
    private boolean mNoMore;

    public CommonRefreshView(Context context) {
        this(context, null);
    }

    public CommonRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_refresh, this, true);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mEmptyContainer = view.findViewById(R.id.empty_container);
        mFailureView = view.findViewById(R.id.load_failure);
        mFooter = view.findViewById(R.id.footer);
        // Pull-to-refresh and a tap on the failure view both reload from page 1.
        mSwipeRefreshLayout.setOnRefreshListener(this::initData);
        mFailureView.setOnClickListener(v -> initData());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll that can go no further, that is, one that has reached the
                // bottom, asks for more.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    public void setDataHelper(DataHelper dataHelper) {
        mDataHelper = dataHelper;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecyclerView.getLayoutManager();
    }

    public void setItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public RefreshAdapter getAdapter() {
        return (RefreshAdapter) mRecyclerView.getAdapter();
    }

    public void setEmptyLayoutId(int layoutId) {
        mEmptyContainer.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, mEmptyContainer, true);
    }

    public void setRefreshEnable(boolean enable) {
        mSwipeRefreshLayout.setEnabled(enable);
    }

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
    }

    public void setShowFooter(boolean showFooter) {
        mShowFooter = showFooter;
    }

    public int getPageCount() {
        return mPage;
    }

    public void setPageCount(int page) {
        mPage = page;
    }

    public void showEmpty() {
        mEmptyContainer.setVisibility(VISIBLE);
        mFailureView.setVisibility(GONE);
    }

    private void hideEmpty() {
        mEmptyContainer.setVisibility(GONE);
        mFailureView.setVisibility(GONE);
    }

    /**
     * Loads page 1 and puts it in place of the list.
     */
    public void initData() {
        if (mDataHelper == null) {
            return;
        }
        RefreshAdapter adapter = mDataHelper.getAdapter();
        // The adapter is attached before the request, so the list has its adapter while page 1
        // loads.
        if (adapter != null && mRecyclerView.getAdapter() != adapter) {
            mRecyclerView.setAdapter(adapter);
        }
        mLoading = true;
        // A refresh starts paging anew, so the end mark and footer from an earlier run are reset.
        mNoMore = false;
        mFooter.setVisibility(GONE);
        mDataHelper.loadData(1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                mLoading = false;
                mSwipeRefreshLayout.setRefreshing(false);
                // A non-zero code is handled as a failed load.
                if (code != 0) {
                    onError();
                    return;
                }
                // The page count is set only on success, so after a failed refresh mPage keeps its
                // earlier value.
                mPage = 1;
                List list = mDataHelper.processData(info);
                RefreshAdapter adapter = mDataHelper.getAdapter();
                if (adapter != null) {
                    if (mRecyclerView.getAdapter() != adapter) {
                        mRecyclerView.setAdapter(adapter);
                    }
                    // refreshData replaces every item, so old pages are dropped.
                    adapter.refreshData(list);
                }
                if (list == null || list.size() == 0) {
                    showEmpty();
                } else {
                    hideEmpty();
                }
                // A null list reports a count of 0.
                mDataHelper.onRefreshSuccess(list, list == null ? 0 : list.size());
            }

            @Override
            public void onError() {
                mLoading = false;
                mSwipeRefreshLayout.setRefreshing(false);
                RefreshAdapter adapter = mDataHelper.getAdapter();
                // The failure view shows only when there is nothing to display; if the list
                // already has items, a failed refresh leaves them in place.
                if (adapter == null || adapter.getItemCount() == 0) {
                    mEmptyContainer.setVisibility(GONE);
                    mFailureView.setVisibility(VISIBLE);
                }
                mDataHelper.onRefreshFailure();
            }
        });
    }

    /**
     * Loads the page after the last one and adds it to the list.
     */
    public void loadMore() {
        // Skipped when there is no helper, a load is already running, the end was reached, paging
        // is turned off or no page has loaded yet.
        if (mDataHelper == null || mLoading || mNoMore || !mLoadMoreEnable || mPage < 1) {
            return;
        }
        mLoading = true;
        // For example, after pages 1 and 2 mPage is 2, so this requests page 3.
        final int page = mPage + 1;
        mDataHelper.loadData(page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                mLoading = false;
                if (code != 0) {
                    onError();
                    return;
                }
                List list = mDataHelper.processData(info);
                if (list == null || list.size() == 0) {
                    // An empty page marks the end, and further scrolls do nothing until initData
                    // resets the mark.
                    mNoMore = true;
                    if (mShowFooter) {
                        mFooter.setVisibility(VISIBLE);
                    }
                } else {
                    // mPage advances only when items arrived, so after a failure the next scroll
                    // asks for the same page again.
                    mPage = page;
                    RefreshAdapter adapter = mDataHelper.getAdapter();
                    if (adapter != null) {
                        adapter.insertList(list);
                    }
                }
                mDataHelper.onLoadMoreSuccess(list, list == null ? 0 : list.size());
            }

            @Override
            public void onError() {
                mLoading = false;
                // Nothing else changes, so the same page is retried on the next scroll to the end.
                mDataHelper.onLoadMoreFailure();
            }
        });
    }

    /**
     * Supplied by the page owner; loadData must answer through the callback, which clears
     * mLoading, or paging stays blocked.
     */
    public interface DataHelper<T> {
        RefreshAdapter<T> getAdapter();

        void loadData(int p, HttpCallback callback);

        List<T> processData(String[] info);

        void onRefreshSuccess(List<T> list, int listCount);

        void onRefreshFailure();

        void onLoadMoreSuccess(List<T> loadItemList, int loadItemCount);

        void onLoadMoreFailure();
    }
}
