/*
 * Lists the user's receiving addresses in a CommonRefreshView that reloads on every onResume, and
 * the launching intent decides what tapping a row does. With "IsLook" taps are ignored. With
 * "updateAddressId" a confirmed tap moves that order to the address, and with "refundId" a
 * confirmed tap sends the address for a return. Otherwise the tap returns the address fields as
 * the result. A long press offers delete, plus set-as-default for non-default addresses, and
 * reloads the list after success. The add button opens AddressActivity without waiting for a
 * result, so the new entry shows up through the onResume reload.
 */
package com.pelbelia.main.live.goods;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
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
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.live.adapter.AddressAdapter;
import com.pelbelia.main.live.bean.AddressListBean;

import java.util.Arrays;
import java.util.List;

/**
 * 收货地址列表
 */
public class AddressListActivity extends AbsActivity implements View.OnClickListener, OnItemClickListener<AddressListBean> {

    private RelativeLayout rl_top;

    private CommonRefreshView refreshView;
    private AddressAdapter mAdapter;
    private TextView tv_add;

    /**
     * 更换地址的订单号
     */
    private String updateAddressOrderId;
    /**
     * Return id from the "refundId" extra; non-null switches taps into send-address mode, but it
     * is checked only when updateAddressOrderId is null.
     */
    private String refundId;
    /**
     * Becomes 1 when the "IsLook" extra is present at all, whatever its value.
     */
    private int isLook = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_list;
    }

    @Override
    protected void main() {
        // The mode extras are read before initView, so they are set before any row can be clicked.
        if (getIntent().hasExtra("updateAddressId")) {
            updateAddressOrderId = getIntent().getStringExtra("updateAddressId");
        }

        if (getIntent().hasExtra("refundId")) {
            refundId = getIntent().getStringExtra("refundId");
        }

        if (getIntent().hasExtra("IsLook")) {
            isLook = 1;
        }

        initView();
    }

    private void initView() {
        rl_top = findViewById(R.id.rl_top);
        // Header height is 45dp plus the status bar, with the status bar height as top padding so
        // content sits below it; e.g. a 72px status bar at density 3 gives 135 + 72 = 207px with
        // 72px padding.
        int statusBarHeight = ScreenDimenUtil.getInstance().getStatusBarHeight();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DpUtil.dp2px(45) + statusBarHeight);
        rl_top.setLayoutParams(params);
        rl_top.setPadding(0, statusBarHeight, 0, 0);
        tv_add = findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        refreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setEmptyLayoutId(R.layout.view_null_data);
        mAdapter = new AddressAdapter(mContext);
        mAdapter.setOnItemClickListener(this);
        // Shows the empty layout until the first load fills the list.
        refreshView.showEmpty();
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<AddressListBean>() {
            @Override
            public RefreshAdapter<AddressListBean> getAdapter() {
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page number p is ignored, so every load fetches the whole list.
                MainHttpUtil.getAddressList(callback);
            }

            @Override
            public List<AddressListBean> processData(String[] info) {
                // Arrays.toString wraps the info strings as "[a, b]", which parses as a JSON array
                // when each element is a JSON object string; an empty array gives "[]" and so an
                // empty list.
                String infoStr = Arrays.toString(info);
                return JSON.parseArray(infoStr, AddressListBean.class);
            }

            // The refresh and load-more callbacks are left empty; display is driven by the adapter
            // returned above.
            @Override
            public void onRefreshSuccess(List<AddressListBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<AddressListBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == tv_add) {
            // The result of AddressActivity is not read here; onResume reloads the list when this
            // screen returns.
            startActivity(new Intent(mContext, AddressActivity.class));
        }
    }

    @Override
    public void onItemClick(final AddressListBean bean, int position) {
        // View-only mode: taps do nothing.
        if (isLook == 1) {
            return;
        }
        // Order-update mode wins over refund mode when both extras are present.
        if (updateAddressOrderId != null) {
            DialogUitl.showSimpleDialog(mContext, "是否确定修改订单为当前地址？"
                    , "取消"
                    , "修改"
                    , true
                    , true
                    , new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            //修改订单
                            updateOrderAddress(updateAddressOrderId, bean.address_id);
                            dialog.dismiss();

                        }
                    });
        } else if (refundId != null) {
            //退货 把地址发送给买家
            DialogUitl.showSimpleDialog(mContext, "是否发送该地址给买家？"
                    , "取消"
                    , "发送"
                    , true
                    , true
                    , new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            //发送地址给买家
                            sendAddressForUser(bean.address_id);
                            dialog.dismiss();

                        }
                    });
        } else {
            // Uses the same four extra keys that AddressActivity returns, so a caller can read
            // either screen's result the same way.
            Intent data = new Intent();
            data.putExtra("AddressId", bean.address_id);
            data.putExtra("Name", bean.name);
            data.putExtra("Phone", bean.mobile);
            data.putExtra("Address", bean.address);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onItemLongClick(final AddressListBean bean, int position) {
        // For the default address the dialog has only the delete button (null cancel text); the
        // dialog is dismissed when the delete response arrives, and the list reloads on code 0.
        if (bean.is_default == 1) {
            //默认地址 点击删除
            DialogUitl.showSimpleDialog(mContext, "请选择对当前地址进行的操作"
                    , null
                    , "删除地址"
                    , true
                    , true
                    , new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(final Dialog dialog, String content) {

                            MainHttpUtil.deleteAddress(bean.address_id, new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String[] info) {
                                    dialog.dismiss();
                                    if (code == 0) {
                                        refreshView.initData();
                                    } else {
                                        ToastUtil.show(msg);
                                    }
                                }
                            });
                        }
                    });

        } else {
            //不是默认地址弹出框 选择 删除 和 设置默认
            DialogUitl.showSimpleDialog(mContext, "请选择对当前地址进行的操作"
                    , "删除地址"
                    , "设为默认"
                    , true
                    , true
                    , new DialogUitl.SimpleCallback2() {
                        // SimpleCallback2 lets the cancel button, labelled delete here, run its
                        // own action; failures show the server message.
                        @Override
                        public void onCancelClick() {
                            MainHttpUtil.deleteAddress(bean.address_id, new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String[] info) {
                                    if (code == 0) {
                                        refreshView.initData();
                                    } else {
                                        ToastUtil.show(msg);
                                    }
                                }

                                @Override
                                public void onError() {
                                    super.onError();

                                }
                            });

                        }

                        @Override
                        public void onConfirmClick(final Dialog dialog, String content) {
                            // Sets this address as default, closes the dialog once the response
                            // arrives, and reloads so the list reflects the new default flag.
                            MainHttpUtil.setDefaultAddress(bean.address_id, new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String[] info) {
                                    dialog.dismiss();
                                    if (code == 0) {
                                        refreshView.initData();
                                    } else {
                                        ToastUtil.show(msg);
                                    }
                                }
                            });
                        }
                    });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume covers returning from AddressActivity after an add or edit.
        refreshView.initData();
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests under the tag "addressList" before teardown.
        MainHttpUtil.cancel("addressList");
        super.onDestroy();
    }

    /**
     * 修改地址
     *
     * @param orderId   订单号
     * @param addressId 地址id
     */
    private void updateOrderAddress(String orderId, String addressId) {
        // On code 0 this shows a toast and finishes without setting a result; otherwise the server
        // message is shown and the screen stays open.
        MainHttpUtil.updateOrderAddress(orderId, addressId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0){
                    ToastUtil.show("修改订单地址成功！");
                    finish();
                }else{
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * 发送地址给买家
     */
    private void sendAddressForUser(String addressId){
        // Sends the chosen address against refundId; on success it finishes with RESULT_OK but no
        // data Intent.
        MainHttpUtil.showAddressForUser(refundId, addressId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0){
                    ToastUtil.show("收货地址已发送给买家！");
                    setResult(Activity.RESULT_OK);
                    finish();
                }else{
                    ToastUtil.show(msg);
                }
            }
        });
    }
}
