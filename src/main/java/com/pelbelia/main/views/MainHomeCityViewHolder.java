/*
 * Local merchants feed: a two-column staggered grid filled page by page from
 * MainHttpUtil.getCityMerchant, using the stored latitude and longitude. init loads page 1, and
 * the scroll listener asks for the next page once the bottom is reached and the list has grown
 * since the last request. Each successful page is appended to mList, which the adapter holds, and
 * the adapter is told the whole data set changed. Tapping the search bar opens
 * UnionMerchantActivity.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.union.UnionMerchantActivity;
import com.pelbelia.main.adapter.MainHomeCityAdapter;
import com.pelbelia.main.bean.MainHomeCityBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 同城
 */

public class MainHomeCityViewHolder extends AbsMainViewHolder implements View.OnClickListener {

    private RecyclerView rv;
    /**
     * Shared with the adapter, so pages are appended in place and never replaced.
     */
    private List<MainHomeCityBean> mList;
    /**
     * Last page requested by scrolling; the page parameter of initData shadows it.
     */
    private int page = 1;
    private String mSearch;
    private String mMerchantType;
    private int lastVisibleItemPosition;//当前Item的最后一个位置
    private int currentScrollState = RecyclerView.SCROLL_STATE_IDLE;// 当前滚动状态
    private RelativeLayout rl_search;
    /**
     * List size at the last load-more request; a new page is requested only when mList.size()
     * differs, so resting at the bottom after an empty page sends nothing more.
     */
    private int mLoadedSize;


    public MainHomeCityViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_home_city;
    }

    @Override
    public void init() {
        mList = new ArrayList<MainHomeCityBean>();
        rv = (RecyclerView) findViewById(R.id.rv);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        rl_search.setOnClickListener(this);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        rv.addItemDecoration(new GalleryItemDecoration());
        MainHomeCityAdapter adapter = new MainHomeCityAdapter(mContext, mList);
        rv.setAdapter(adapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {

                super.onScrolled(view, dx, dy);
                // Reached when the list cannot scroll any further down, whichever column ends
                // lower.
                if (!view.canScrollVertically(1) && mList.size() != mLoadedSize) {
                    // Example: page 1 brings 10 items while mLoadedSize is 0, so reaching the
                    // bottom sets it to 10 and requests page 2; if page 2 is empty the size stays
                    // 10 and later scrolls do nothing. With an empty first page, size 0 equals
                    // mLoadedSize and no request is sent.
                    mLoadedSize = mList.size();
                    initData(++page);
                }
            }
        });
        initData(1);
    }

    private void initData(int page) {
        // The search text and merchant type are still null when this first runs.
        MainHttpUtil.getCityMerchant(mSearch, String.valueOf(CommonAppConfig.getInstance().getLat()), String.valueOf(CommonAppConfig.getInstance().getLng()), mMerchantType,page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Code 0 is treated as success; any other code shows the server message and adds
                // nothing.
                if (code == 0) {
                    // Here page is the parameter. An empty page shows a toast ("no data yet" on
                    // page 1, "no more data" later) and leaves the list untouched.
                    if (page == 1) {
                        if (info.length == 0) {
                            ToastUtil.show("暂无数据");
                            return;
                        }
                    }else if (page>1){
                        if (info.length == 0){
                            ToastUtil.show("没有更多数据了");
                            return;
                        }
                    }
                    // The info entries are joined into a JSON array string and parsed as
                    // MainHomeCityBean.
                    List<MainHomeCityBean> bean = JSON.parseArray(Arrays.toString(info), MainHomeCityBean.class);
                    mList.addAll(bean);
                    rv.getAdapter().notifyDataSetChanged();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view==rl_search){
            mContext.startActivity(new Intent(mContext, UnionMerchantActivity.class));
        }
    }

    /**
     * Spaces the staggered grid: every item gets a 10 dp bottom gap and a 5 dp margin on its inner
     * side, so the two columns sit 10 dp apart.
     */
    class GalleryItemDecoration extends RecyclerView.ItemDecoration {
        private int offset = DpUtil.dp2px(10);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = offset;
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            // The span index is -1 before the item is laid out, and then only the bottom offset
            // applies. Even spans are the left column and odd spans the right.
            if (lp.getSpanIndex() != -1) {
                if (lp.getSpanIndex() % 2 == 0) {
                    //左边一列
                    outRect.right = offset / 2;
                } else {
                    //右边一列
                    outRect.left = offset / 2;
                }
            }
        }
    }


}
