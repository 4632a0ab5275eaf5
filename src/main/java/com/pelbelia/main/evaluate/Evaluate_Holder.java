/*
 * Shows a pageable list of written evaluations through CommonRefreshView and Evaluate_Adapter_two,
 * parsing each server page into Evaluate_Bean_tow objects. mType picks the endpoint and how the
 * row button behaves. In mode 1 the merchant list is loaded and the button dials the buyer. In any
 * other mode the user's own list is loaded and the button asks for confirmation before deleting
 * the evaluation. The list is fetched on the first loadData call, on every resume, and again after
 * a successful delete.
 */
package com.pelbelia.main.evaluate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.Evaluate_Bean_tow;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.views.AbsMainViewHolder;

import java.util.Arrays;
import java.util.List;

public class Evaluate_Holder extends AbsMainViewHolder implements Evaluate_Adapter_two.OnLiveOrderItemButtonOnClick {
    private CommonRefreshView mRefreshView;
    private Evaluate_Adapter_two mAdapter;
    /**
     * Defaults to 0 and is only changed by the three-argument constructor; the adapter's label
     * type is set separately through seType.
     */
    private int mType=0;

    public Evaluate_Holder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }
    public Evaluate_Holder(Context context, ViewGroup parentView,int mType) {
        super(context, parentView);
        this.mType=mType;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.view_holder_recycleview;
    }

    @Override
    public void init() {
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setEmptyLayoutId(R.layout.view_null_data);
        mAdapter=new Evaluate_Adapter_two(mContext);
        mAdapter.setOnLiveOrderItemButtonOnClick(this);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<Evaluate_Bean_tow>() {
            @Override
            public RefreshAdapter<Evaluate_Bean_tow> getAdapter() {
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number supplied by CommonRefreshView; the flag 1 passed to
                // Evaluate_list asks for the already written list, while the pending page passes
                // 0.
                if (mType==1){
                    MainHttpUtil.merchantEvaList(p,callback);
                }else {
                    MainHttpUtil.Evaluate_list(p, 1, callback);
                }
            }

            @Override
            public List<Evaluate_Bean_tow> processData(String[] info) {
                // Arrays.toString joins the raw strings into array text: info {"{a}","{b}"}
                // becomes "[{a}, {b}]", which fastjson then parses. This only works when each
                // element is a JSON object text.
                return JSON.parseArray(Arrays.toString(info), Evaluate_Bean_tow.class);
            }

            @Override
            public void onRefreshSuccess(List<Evaluate_Bean_tow> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<Evaluate_Bean_tow> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
    }

    @Override
    public void onLiveOrderItemButtonOnClick(int orderViewType, int buttonType, Evaluate_Bean_tow bean) {
        // Only the combination the adapter sends (1, 1) is handled, and any other pair is ignored.
        if (orderViewType==1&&buttonType==1){
            if (mType==1){
                // A buyer with no mobile number gets a toast instead; otherwise ACTION_DIAL opens
                // the dialer with the number filled in, without placing the call.
                if (TextUtils.isEmpty(bean.getMobile())){
                    ToastUtil.show("暂无买家的联系方式");
                }else {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + bean.getMobile());
                    intent.setData(data);
                    mContext.startActivity(intent);
                }
            }else {
                DialogUitl.showSimpleDialog(mContext, "确定删除该评价么？", "取消",
                        "删除", true, true, new DialogUitl.SimpleCallback() {
                            @Override
                            public void onConfirmClick(Dialog dialog, String content) {
                                // The evaluation is deleted by its order id. On code 0 the list is
                                // rebuilt from the first page, and any other code shows the server
                                // message. The dialog closes immediately without waiting for the
                                // reply.
                                MainHttpUtil.delete_ev(bean.getOrder_id(), new HttpCallback() {
                                    @Override
                                    public void onSuccess(int code, String msg, String[] info) {
                                        if (code == 0) {
                                            mRefreshView.initData();
                                        } else {
                                            ToastUtil.show(msg);
                                        }
                                    }
                                });
                                dialog.dismiss();
                            }
                        });
            }
        }
    }

    @Override
    public void loadData() {
        // Only the first call fetches; later page selections rely on onResume and delete
        // refreshes.
        if (!isFirstLoadData()) {
            return;
        }
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    @Override
    public void onResume() {
        // Fetches the list again on every resume, so changes made on other screens show up.
        super.onResume();
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    /**
     * Forwards to the adapter; mAdapter is only assigned in init, so this must run after the
     * holder has been initialized.
     */
    public void seType(int type){
        this.mAdapter.setType(type);
    }
}
