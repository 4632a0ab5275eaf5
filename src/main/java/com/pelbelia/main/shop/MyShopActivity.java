/*
 * Lists the user's shop goods under three tabs and lets them act on each item. The adapter's type
 * field is the shared state: selectTab writes it, clears the adapter and reloads, and loadData
 * reads it so getMyShopGoods returns that tab's goods page by page. Tapping goods that failed
 * review shows the refusal reason. The adapter's action buttons call setShopGoods and remove the
 * row on success.
 */
package com.pelbelia.main.shop;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.live.bean.LiveGoodsBean;
import com.pelbelia.main.shop.adapter.MyShopGoodsAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 我的店铺：仓库中、出售中、审核中的商品
 */
public class MyShopActivity extends AbsActivity implements View.OnClickListener, OnItemClickListener<LiveGoodsBean>, MyShopGoodsAdapter.OnGoodsShopItemClick {

    private TextView tv_1, tv_2, tv_3;
    private CommonRefreshView refreshView;
    private MyShopGoodsAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_shop;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        tv_3.setOnClickListener(this);
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setEmptyLayoutId(R.layout.view_null_data);
        mAdapter = new MyShopGoodsAdapter(mContext);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnGoodsShopItemOnClick(this);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<LiveGoodsBean>() {
            @Override
            public RefreshAdapter<LiveGoodsBean> getAdapter() {
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The type is read on every page request, so pages follow the tab chosen last.
                MainHttpUtil.getMyShopGoods(mAdapter.getType(), p, callback);
            }

            @Override
            public List<LiveGoodsBean> processData(String[] info) {
                return JSON.parseArray(Arrays.toString(info), LiveGoodsBean.class);
            }

            @Override
            public void onRefreshSuccess(List<LiveGoodsBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<LiveGoodsBean> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
        // Opens on the first tab, and selectTab also performs the first load.
        selectTab(0);
    }

    //0仓库中 1出售中 2审核中
    private void selectTab(int type) {
        int color_default = getResources().getColor(R.color.black);
        int color_choice = getResources().getColor(R.color.color_d1);
        // Exactly one label gets the highlight color; the other two revert to black.
        tv_1.setTextColor(type == 0 ? color_choice : color_default);
        tv_2.setTextColor(type == 1 ? color_choice : color_default);
        tv_3.setTextColor(type == 2 ? color_choice : color_default);
        // The type is set before the reload so the request queries the new tab, and clearData
        // drops the previous tab's rows first.
        mAdapter.setType(type);
        mAdapter.clearData();
        refreshView.initData();
    }

    @Override
    public void onClick(View v) {
        // Taps for which canClick returns false are ignored.
        if (!canClick()) {
            return;
        }
        if (v == tv_1) {
            selectTab(0);
        } else if (v == tv_2) {
            selectTab(1);
        } else if (v == tv_3) {
            selectTab(2);
        }
    }

    @Override
    public void onItemClick(LiveGoodsBean bean, int position) {
        //审核失败 查看拒绝理由
        if (mAdapter.getType() == 2 && bean.audit_status == 2) {
            // Only for goods on tab 2 with audit_status 2. The dialog shows bean.refuse, and its
            // confirm button only dismisses it.
            DialogUitl.showSimpleDialog(mContext, bean.refuse, null, "知道了", true, true, new DialogUitl.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onItemLongClick(LiveGoodsBean bean, int position) {
    }

    //1下架 2上架 3移除
    @Override
    public void onGoodsShopItemClick(int type, LiveGoodsBean bean, int position) {
        if (!canClick()) {
            return;
        }
        // The action type comes from the adapter and is sent unchanged, together with the product
        // id.
        MainHttpUtil.setShopGoods(type, bean.product_id, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The server message is shown whether or not the call succeeded.
                ToastUtil.show(msg);
                if (code == 0) {
                    // On code 0, the row at the position captured at click time is removed locally
                    // instead of reloading the list.
                    mAdapter.removeData(position);
                }
            }
        });
    }
}
