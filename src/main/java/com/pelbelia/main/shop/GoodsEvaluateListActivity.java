/*
 * Shows a product's reviews page by page, paging by hand rather than through a refresh view. main
 * reads productId, attaches GoodsEvaluateAdapter to the shared mList and loads page 1. Scrolling
 * to the bottom then requests mPage + 1 until the adapter's isEnd is set. getData uses mLoading so
 * only one request runs at a time, and mPage moves forward only when a page returns code 0. Page 1
 * also fills the count line with the total for each rating.
 */
package com.pelbelia.main.shop;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.shop.adapter.GoodsEvaluateAdapter;
import com.pelbelia.main.shop.bean.GoodsEvaluateBean;
import com.pelbelia.main.shop.bean.GoodsEvaluateDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评价列表
 */
public class GoodsEvaluateListActivity extends AbsActivity {

    private TextView tv_count;
    private RecyclerView recyclerView;
    private GoodsEvaluateAdapter mAdapter;
    private List<GoodsEvaluateDataBean> mList = new ArrayList<>();
    private String mProductId;
    /**
     * The last page that returned code 0; the next request asks for mPage + 1.
     */
    private int mPage = 1;
    /**
     * True while a request is in flight. Scroll events fire many times near the bottom and would
     * otherwise send duplicate requests.
     */
    private boolean mLoading;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_evaluate_list;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        mProductId = getIntent().getStringExtra("productId");
        tv_count = findViewById(R.id.tv_count);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new GoodsEvaluateAdapter(mContext, mList);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                //滑到底部加载下一页
                if (!mAdapter.isEnd && !rv.canScrollVertically(1)) {
                    // canScrollVertically(1) is false once the list can move no further down.
                    getData(mPage + 1);
                }
            }
        });
        // Only the first page loads here; later pages come from scrolling.
        getData(1);
    }

    private void getData(int page) {
        if (mLoading) {
            return;
        }
        // Set before the request and cleared in both onSuccess and onError, so a failed call does
        // not block later ones.
        mLoading = true;
        MainHttpUtil.getGoodsEvaluateList(mProductId, page, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                mLoading = false;
                if (code == 0) {
                    GoodsEvaluateBean bean = new Gson().fromJson(info, GoodsEvaluateBean.class);
                    // Recorded on every code-0 reply, including an empty one.
                    mPage = page;
                    // The rating totals are built only from the first page.
                    if (page == 1 && bean.discuss_sum != null) {
                        //1好评 2中评 3差评
                        StringBuilder sb = new StringBuilder();
                        for (GoodsEvaluateBean.Discuss discuss : bean.discuss_sum) {
                            // Each entry becomes a label and a count. For example, entries (1, 12)
                            // and (3, 2) give 好评(12)  差评(2). Any number other than 1 or 2 is
                            // labelled 差评.
                            sb.append(discuss.discuss_number == 1 ? "好评(" : discuss.discuss_number == 2 ? "中评(" : "差评(").append(discuss.sum).append(")  ");
                        }
                        // trim drops the two spaces after the last entry.
                        tv_count.setText(sb.toString().trim());
                    }
                    // A missing or empty data list marks the end and stops further scroll loads.
                    // Items are appended, never replaced.
                    if (bean.data == null || bean.data.size() == 0) {
                        mAdapter.isEnd = true;
                    } else {
                        mList.addAll(bean.data);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // mPage is unchanged here, so the next scroll asks for the same page again.
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                mLoading = false;
            }
        });
    }
}
