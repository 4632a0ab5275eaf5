/*
 * Shows a paged list of service purchase records in two modes picked by two tabs, and lets the
 * user act on each record. The type field is the shared state: the tab clicks set it, pass it to
 * the adapter and restart loading, and the data helper reads it to choose which list request to
 * send. Row buttons report back through onBtnClick, which either confirms a cancellation or asks
 * for a receipt number. Each path sends its request and, on a zero result code, reloads the list
 * and shows a one-button notice.
 */
package com.pelbelia.main.activity.union;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.union.adapter.IndustryServiceBuyAdapter;
import com.pelbelia.main.activity.union.bean.IndustryServiceBuyBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Serves both as the click listener for the layout's views and as the adapter's row-button
 * listener.
 */
public class IndustryServiceBuyRecordActivity extends AbsActivity implements View.OnClickListener, IndustryServiceBuyAdapter.OnBtnClick {

    private CommonRefreshView refreshView;
    private TextView tv_fu;
    private TextView tv_shou;
    private IndustryServiceBuyAdapter adapter;
    /**
     * Current list mode: 1 for the tv_fu tab (the default) or 2 for the tv_shou tab; loadData
     * reads it on every page request, so it must be set before initData runs.
     */
    private int type = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_industry_service_buy_list;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        refreshView = findViewById(R.id.refreshView);
        tv_fu = findViewById(R.id.tv_fu);
        tv_shou = findViewById(R.id.tv_shou);
        // Marks the tv_fu tab as chosen to match the starting type of 1, so a first tap on it does
        // nothing.
        tv_fu.setSelected(true);
        initRv();
    }

    private void initRv() {
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setEmptyLayoutId(R.layout.view_null_data);
        adapter = new IndustryServiceBuyAdapter(mContext);
        adapter.setType(type);
        adapter.setOnBtnClick(this);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<IndustryServiceBuyBean>() {
            @Override
            public RefreshAdapter<IndustryServiceBuyBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Type 2 loads from the collection request and every other value, including the
                // default 1, from the buy list request; p is passed through unchanged.
                if (type == 2) {
                    MainHttpUtil.getIndustryServiceCollectionList(p, callback);
                } else {
                    MainHttpUtil.getIndustryServiceBuyList(p, callback);
                }
            }

            @Override
            public List<IndustryServiceBuyBean> processData(String[] info) {
                // Arrays.toString joins the strings into one bracketed, comma-separated text, so
                // if each element is a JSON object the result parses as a JSON array, e.g.
                // {"{\"a\":1}", "{\"a\":2}"} becomes [{"a":1}, {"a":2}].
                return JSON.parseArray(Arrays.toString(info), IndustryServiceBuyBean.class);
            }

            // The four result hooks from here on do nothing in this screen.
            @Override
            public void onRefreshSuccess(List<IndustryServiceBuyBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<IndustryServiceBuyBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        refreshView.initData();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.tv_fu) {
            // Acts only when this tab isn't already selected, so tapping the active tab never
            // triggers a reload.
            if (!tv_fu.isSelected()) {
                tv_fu.setSelected(true);
                tv_fu.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_shou.setSelected(false);
                tv_shou.setTextColor(mContext.getResources().getColor(R.color.color_d1));
                type = 1;
                // The adapter gets the new type before initData, so the adapter and the next
                // request agree on the mode.
                if (adapter != null) {
                    adapter.setType(type);
                    refreshView.initData();
                }
            }
        } else if (id == R.id.tv_shou) {
            if (!tv_shou.isSelected()) {
                tv_shou.setSelected(true);
                tv_shou.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_fu.setSelected(false);
                tv_fu.setTextColor(mContext.getResources().getColor(R.color.color_d1));
                type = 2;
                if (adapter != null) {
                    adapter.setType(type);
                    refreshView.initData();
                }
            }
        } else if (id == R.id.tv_kf) {//联系客服
            // Confirming opens the dialer with the number filled in via ACTION_DIAL, which places
            // no call by itself.
            DialogUitl.showSimpleDialog(mContext, "客服电话：" + "400-000-0000", "取消", "联系客服", true, true, new DialogUitl.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:400-000-0000");
                    intent.setData(data);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onBtnClick(int btnType, IndustryServiceBuyBean bean) {
        // btnType 0 asks the user to confirm the cancellation; any other value opens the
        // receipt-number input.
        if (btnType == 0) {//撤销
            DialogUitl.showSimpleDialog(mContext, "确定撤销当前付款申请？", "点错了", "撤销", true, true, new DialogUitl.SimpleCallback2() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    dialog.dismiss();
                    // bean is captured from the enclosing call, so the id sent is that of the
                    // tapped row.
                    cancelPay(bean.buss_id);
                }

                @Override
                public void onCancelClick() {

                }
            });
        } else {
            DialogUitl.showInputDialog(mContext, "输入银行回执单号",
                    "点击输入", 0,30,new DialogUitl.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    // Empty or whitespace-only input returns without dismissing the dialog; other
                    // input is sent as typed, untrimmed.
                    if(content.trim().length()<1)return;
                    dialog.dismiss();
                    // corporate_name is passed only so the success notice can name it.
                    setPayNum(bean.buss_id, content,bean.corporate_name);
                }
            });
        }
    }

    /**
     * 撤销
     *
     * @param buss_id
     */
    private void cancelPay(String buss_id) {
        MainHttpUtil.cancelIndustryServicePay(buss_id, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Result code 0 counts as success: the list reloads and a notice appears; any
                // other code shows the server's message as a toast.
                if (code == 0) {
                    refreshView.initData();
                    DialogUitl.showSimpleDialog(mContext, "当前付款申请已撤销", null, "知道了", true, true, new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public Dialog createLoadingDialog() {
                // Together with showLoadingDialog returning true, this supplies the wait dialog
                // shown while the request runs.
                return DialogUitl.loadingDialog(mContext, "请稍后...");
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }

    /**
     * 设置付款单号
     *
     * @param buss_id
     */
    private void setPayNum(String buss_id, String number,String corporate_name) {
        MainHttpUtil.setIndustryServicePayNum(buss_id, number, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    refreshView.initData();
                    // The row's corporate_name is embedded in the notice that tells the user where
                    // the held amount will go.
                    String s="回执单号已提交，平台正在核对；核对完成后托管金额会同步转入【"+corporate_name+"】";
                    DialogUitl.showSimpleDialog(mContext, s, null, "知道了", true, true, new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(mContext, "请稍后...");
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }
}
