/*
 * Shows a three-column grid of goods loaded page by page for the hosting LiveGoodsListActivity's
 * room, and lets the user tick goods into that activity's shared mSelectGoods list. init builds
 * the grid and a DataHelper, through which CommonRefreshView requests pages, parses them and
 * reports success. After each successful page, the adapter is handed to the activity's
 * initSelectGoods. Taps change the bean's isCheck flag, the shared selection list and the submit
 * button's label together, so all three stay in step. The holder relies on mContext being a
 * LiveGoodsListActivity.
 */
package com.pelbelia.main.live.holder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.custom.ItemDecoration;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.live.LiveGoodsListActivity;
import com.pelbelia.main.live.adapter.LiveGoodsAdapter;
import com.pelbelia.main.live.bean.LiveGoodsBean;
import com.pelbelia.main.views.AbsMainViewHolder;

import java.util.Arrays;
import java.util.List;

/**
 * 已拥有的商品 tab
 */

public class LiveGoodsSelfHaveHolder extends AbsMainViewHolder implements OnItemClickListener<LiveGoodsBean> {

    private CommonRefreshView mRefreshView;
    private LiveGoodsAdapter mAdapter;
    /**
     * Cast from mContext in init; later steps read the room id, the selection list and the submit
     * button from it, so init must run before any tap or load.
     */
    private LiveGoodsListActivity mActivity;
    private HttpCallback httpCallback;
    public LiveGoodsSelfHaveHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_holder_recycleview;
    }

    @Override
    public void init() {
        // The cast throws ClassCastException if the holder is created with any other kind of
        // Context.
        mActivity = ((LiveGoodsListActivity) mContext);
        mRefreshView = findViewById(R.id.refreshView);

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
        mRefreshView.setLayoutManager(layoutManager);
        mRefreshView.setEmptyLayoutId(R.layout.view_null_data);
        // Pull-to-refresh is off, so data arrives only through initData below and later load-more
        // pages.
        mRefreshView.setRefreshEnable(false);
        ItemDecoration decoration = new ItemDecoration(mContext, 0, 5, 5);
        decoration.setOnlySetItemOffsetsButNoDraw(true);
        mRefreshView.setItemDecoration(decoration);
        mAdapter = new LiveGoodsAdapter(mContext);
        mAdapter.setType(-1);
        mAdapter.setOnItemClickListener(this);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<LiveGoodsBean>() {
            @Override
            public RefreshAdapter<LiveGoodsBean> getAdapter() {
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page number p comes from CommonRefreshView and the room id is read from the
                // activity on each call; the other numeric arguments are fixed.
                MainHttpUtil.getLiveGoods(p, mActivity.mRoomId,1, 0,0,callback);


            }

            @Override
            public List<LiveGoodsBean> processData(String[] info) {
                // Arrays.toString joins the items as "[a, b]", so when each item is one JSON
                // object string, {"{…}", "{…}"} becomes "[{…}, {…}]", a JSON array that fastjson
                // parses into beans.
                return JSON.parseArray(Arrays.toString(info), LiveGoodsBean.class);
            }

            @Override
            public void onRefreshSuccess(List<LiveGoodsBean> list, int listCount) {

                // The adapter is passed back after every page, not only the first, so the activity
                // sees it each time new goods arrive.
                mActivity.initSelectGoods(mAdapter);
            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<LiveGoodsBean> loadItemList, int loadItemCount) {

                // Same hand-off as after the first page, repeated for each load-more page.
                mActivity.initSelectGoods(mAdapter);
            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // Starts the first load; everything the DataHelper needs is set above, so this call must
        // stay last.
        mRefreshView.initData();
    }

    @Override
    public void onItemClick(LiveGoodsBean bean, int position) {

        // Mode 1 keeps at most one selected good and mode 2 allows up to 50; any other
        // roomGoodsType ignores taps.
        if (mActivity.roomGoodsType ==1){
            // 单个商品的
            if (bean.isCheck){
                // In single mode the whole list is cleared instead of removing one id, since it
                // can hold at most this one entry.
                mActivity.mSelectGoods.clear();
                mAdapter.getList().get(position).isCheck = false;
                mAdapter.notifyItemChanged(position);
                mActivity.tv_submit.setText("确定");
            }else{
                // A second good cannot replace the first: the user must untick the current one
                // before picking another.
                if (mActivity.mSelectGoods.size()<1){
                    mActivity.mSelectGoods.add(bean.product_id);
                    mAdapter.getList().get(position).isCheck = true;
                    mAdapter.notifyItemChanged(position);
                    mActivity.tv_submit.setText("确定（"+mActivity.mSelectGoods.size()+"）");
                }else {
                    ToastUtil.show("直播推荐商品只能添加一个");
                }
            }
        }else if (mActivity.roomGoodsType==2){
            // 多个商品的
            if (bean.isCheck){
                // Only the first matching id is removed; the break stops the loop right after
                // removal, so no index shift is met.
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
                // At size 49 one more add is allowed, reaching 50; at 50 a toast is shown and
                // nothing changes.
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

    /**
     * Long presses do nothing in this tab.
     */
    @Override
    public void onItemLongClick(LiveGoodsBean bean, int position) {

    }


}
