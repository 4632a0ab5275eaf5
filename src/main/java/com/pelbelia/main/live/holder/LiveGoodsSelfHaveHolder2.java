/*
 * Shows the same goods-selection grid as the single-tab holder, with a horizontal category strip
 * above it and filter fields sent with every page request. init first builds the category list
 * from AppTypeConfig, then the strip, then the grid and its DataHelper, and finally loads the
 * first page. Picking a category stores its id in typeId and reloads from the start. Taps update
 * each bean's isCheck, the activity's shared mSelectGoods and the submit label together, and the
 * 50-item cap applies only when roomGoodsType is 2.
 */
package com.pelbelia.main.live.holder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.AppTypeConfig;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.custom.ItemDecoration;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.live.LiveGoodsListActivity;
import com.pelbelia.main.live.adapter.GoodsTypeAdapter;
import com.pelbelia.main.live.adapter.LiveGoodsAdapter;
import com.pelbelia.main.live.bean.LiveGoodsBean;
import com.pelbelia.main.shop.bean.ShoppingMallTypeBean;
import com.pelbelia.main.views.AbsMainViewHolder;

import java.util.Arrays;
import java.util.List;

/**
 * 已拥有的商品 tab
 */

public class LiveGoodsSelfHaveHolder2 extends AbsMainViewHolder implements OnItemClickListener<LiveGoodsBean>, GoodsTypeAdapter.TypeOnClick {
    private RecyclerView rv;
    /**
     * Categories shown in the strip, with an added all-categories entry at index 0; stays null
     * when the config string is empty.
     */
    List<ShoppingMallTypeBean> classify;

    private CommonRefreshView mRefreshView;
    private LiveGoodsAdapter mAdapter;
    private LiveGoodsListActivity mActivity;
    private HttpCallback httpCallback;
    /**
     * order_by and sort keep these starting values, since nothing in this holder changes them.
     */
    private int order_by = 0;
    private String sort = "desc";
    /**
     * Starts at "0", the id given to the added all-categories entry, and changes only in
     * onTypeClick.
     */
    private String typeId = "0";

    public LiveGoodsSelfHaveHolder2(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_holder2_recyvleview;
    }

    @Override
    public void init() {

        mActivity = ((LiveGoodsListActivity) mContext);

        // Must run before initRv, which hands classify to the strip's adapter.
        initTypeData();

        initRv();

        mRefreshView = findViewById(R.id.refreshView);

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
        mRefreshView.setLayoutManager(layoutManager);
        mRefreshView.setEmptyLayoutId(R.layout.view_null_data);
        mRefreshView.setRefreshEnable(false);
        ItemDecoration decoration = new ItemDecoration(mContext, 0, 5, 5);
        decoration.setOnlySetItemOffsetsButNoDraw(true);
        mRefreshView.setItemDecoration(decoration);
        // Unlike the single-tab holder, the adapter also receives roomGoodsType at construction.
        mAdapter = new LiveGoodsAdapter(mContext,mActivity.roomGoodsType);
        mAdapter.setType(-1);
        mAdapter.setOnItemClickListener(this);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<LiveGoodsBean>() {
            @Override
            public RefreshAdapter<LiveGoodsBean> getAdapter() {
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {

                // Only the fourth argument differs between modes: 0 for type 2 and 3 otherwise.
                // typeId, order_by and sort are read at call time, so a reload picks up the latest
                // category.
                if (mActivity.roomGoodsType == 2){
                    MainHttpUtil.getLiveGoods(p, mActivity.mRoomId,1, 0,typeId,0,order_by,sort,callback);
                }else {
                    MainHttpUtil.getLiveGoods(p, mActivity.mRoomId,1, 3,typeId,0,order_by,sort,callback);
                }

            }

            @Override
            public List<LiveGoodsBean> processData(String[] info) {
                // Same join-then-parse as the other holder: each string must be one JSON object
                // for the joined text to form a valid array.
                return JSON.parseArray(Arrays.toString(info), LiveGoodsBean.class);
            }

            @Override
            public void onRefreshSuccess(List<LiveGoodsBean> list, int listCount) {

                // Hands the adapter to the activity after the first page arrives; the same call
                // follows each load-more page below.
                mActivity.initSelectGoods(mAdapter);
            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<LiveGoodsBean> loadItemList, int loadItemCount) {

                mActivity.initSelectGoods(mAdapter);
            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // Runs after the DataHelper is set, so the first request already carries typeId "0".
        mRefreshView.initData();
    }

    @Override
    public void onItemClick(LiveGoodsBean bean, int position) {

        // In this holder, mode 1 puts no upper limit on selections, while mode 2 caps at 50.
        if (mActivity.roomGoodsType ==1){

            if (bean.isCheck) {
                // Removes the first id equal to the bean's product_id. If the id is absent the
                // list stays unchanged, but the bean is still unticked below.
                for (int i = 0; i < mActivity.mSelectGoods.size(); i++) {
                    if (bean.product_id.equals(mActivity.mSelectGoods.get(i))) {
                        mActivity.mSelectGoods.remove(i);
                        break;
                    }
                }
                mAdapter.getList().get(position).isCheck = false;
                mAdapter.notifyItemChanged(position);
                // The label drops the count once nothing is selected, e.g. going from "确定（1）" back
                // to "确定".
                if (mActivity.mSelectGoods.size()==0){
                    mActivity.tv_submit.setText("确定");
                }else {
                    mActivity.tv_submit.setText("确定（" + mActivity.mSelectGoods.size() + "）");
                }
            }else {

                mActivity.mSelectGoods.add(bean.product_id);
                mAdapter.getList().get(position).isCheck = true;
                mAdapter.notifyItemChanged(position);
                mActivity.tv_submit.setText("确定（" + mActivity.mSelectGoods.size() + "）");

            }

        }else if (mActivity.roomGoodsType==2){
            // 多个商品的
            if (bean.isCheck){
                for (int i = 0; i < mActivity.mSelectGoods.size(); i++) {
                    if (bean.product_id.equals(mActivity.mSelectGoods.get(i))){
                        mActivity.mSelectGoods.remove(i);
                        break;
                    }
                }
                mAdapter.getList().get(position).isCheck = false;
                mAdapter.notifyItemChanged(position);
                if (mActivity.mSelectGoods.size()==0){
                    mActivity.tv_submit.setText("确定");
                }else {
                    mActivity.tv_submit.setText("确定（" + mActivity.mSelectGoods.size() + "）");
                }
            }else {
                // Adds while fewer than 50 are selected, so the 50th add still succeeds and the
                // 51st shows the toast.
                if (mActivity.mSelectGoods.size()<50){
                    mActivity.mSelectGoods.add(bean.product_id);
                    mAdapter.getList().get(position).isCheck = true;
                    mAdapter.notifyItemChanged(position);
                    mActivity.tv_submit.setText("确定（" + mActivity.mSelectGoods.size() + "）");
                }else{
                    ToastUtil.show("当前直播商品添加最多50个哦");
                }
            }
        }
    }

    @Override
    public void onItemLongClick(LiveGoodsBean bean, int position) {

    }

    private void initTypeData() {

        // An empty config string hides the strip and leaves classify null.
        if (AppTypeConfig.getShoppingMallType().length() < 1) {
            // rv is not assigned yet at this point, so look the view up directly
            findViewById(R.id.rv).setVisibility(View.GONE);
        } else {
            classify = JSON.parseArray(AppTypeConfig.getShoppingMallType(), ShoppingMallTypeBean.class);

            // The all-categories entry gets id "0" to match typeId's starting value, and inserting
            // it at index 0 puts it at the head of the strip.
            ShoppingMallTypeBean typeAll = new ShoppingMallTypeBean();
            typeAll.category_id = "0";
            typeAll.category_name = "全部分类";
            typeAll.url_img = "";
            typeAll.select = 1;
            classify.add(0, typeAll);
        }
    }

    private void initRv() {

        rv = findViewById(R.id.rv);

        // Horizontal, so the categories scroll sideways in a single row.
        LinearLayoutManager layoutmanager = new LinearLayoutManager(mContext,
                LinearLayoutManager.HORIZONTAL, false);
        //设置布局管理器
        rv.setLayoutManager(layoutmanager);

        final GoodsTypeAdapter goodsTypeAdapter = new GoodsTypeAdapter(mContext, classify);
        goodsTypeAdapter.setTypeOnClick(this);
        //设置适配器
        rv.setAdapter(goodsTypeAdapter);
    }

    @Override
    public void onTypeClick(String name) {

        // The argument is stored as the category id, and initData restarts loading with it.
        // mRefreshView is set in init, so this relies on init having run first.
        typeId = name;
        mRefreshView.initData();
    }
}
