/*
 * Shows the shop orders of MyOrderActivity as a five-tab list and runs the actions on each order's
 * buttons. The host activity holds the shared state: mOrderType picks the tab and the server
 * filter, mUserType picks the order role, and mRoomId is passed on to the detail screen. init()
 * binds the views, sets up the adapter and the paging data source, then highlights the current
 * tab. A tab click changes mOrderType and then reloads the list. Order buttons go to cancel,
 * confirm-receipt, extend, logistics, evaluate, address or payment flows. The payment flow fetches
 * fresh amounts, works out a pay type and opens one of two payment screens.
 */
package com.pelbelia.main.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.floatingview.utils.SystemUtils;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.MyOrderActivity;
import com.pelbelia.main.evaluate.EvaluateActivity;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.live.adapter.LiveOrderAdapter;
import com.pelbelia.main.live.bean.LiveOrderBean;
import com.pelbelia.main.live.goods.AddressListActivity;
import com.pelbelia.main.live.goods.OrderDetailsActivity;
import com.pelbelia.main.live.goods.OrderPayActivity;
import com.pelbelia.main.money.OrderPay2Activity;
import com.pelbelia.video.utils.ProgressDiglogUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Listens to clicks on the five tab labels, to order rows through the adapter's item listener, and
 * to per-order buttons through the adapter's button callback.
 */
public class ShopOrderViewHolder extends AbsMainViewHolder implements View.OnClickListener , OnItemClickListener<LiveOrderBean> , LiveOrderAdapter.OnLiveOrderItemButtonOnClick {

    private TextView tv_all;
    private TextView tv_pay;
    private TextView tv_send;
    private TextView tv_receiving;
    private TextView tv_complete;
    
    /**
     * rl_top is hidden in init; rl_tab_position is the underline bar that slides under the
     * selected tab.
     */
    private RelativeLayout rl_top;
    private RelativeLayout rl_tab_position;
    private MyOrderActivity myOrderActivity;
    private CommonRefreshView refreshView;
    private LiveOrderAdapter mAdapter;
    /**
     * Loading dialog shared by the confirm-receipt and payment lookups; each request dismisses it
     * on success and on error.
     */
    private ProgressDiglogUtils progressDiglogUtils;
    public ShopOrderViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_order;
    }

    @Override
    public void init() {
        // The host context must be a MyOrderActivity, because its public fields are read and
        // written throughout. Any other context fails on this cast.
        myOrderActivity = (MyOrderActivity) mContext;
        progressDiglogUtils = new ProgressDiglogUtils(mContext);
        rl_top = findViewById(R.id.rl_top);
        rl_top.setVisibility(View.GONE);
        // Must run before the refreshView calls below, because it assigns refreshView and the tab
        // labels.
        initView();
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setEmptyLayoutId(R.layout.view_null_data);
        mAdapter = new LiveOrderAdapter(mContext);
        // The adapter gets the same user type that the list request sends, so its buttons match
        // the role the orders were loaded for.
        mAdapter.setmUserType(myOrderActivity.mUserType);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnLiveOrderItemButtonOnClick(this);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<LiveOrderBean>() {
            @Override
            public RefreshAdapter<LiveOrderBean> getAdapter() {
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Reads mOrderType when each page is requested, so a tab click only has to change
                // the field and call initData.
                MainHttpUtil.myLiveOrder(myOrderActivity.mUserType, p, myOrderActivity.mOrderType, callback);
            }

            @Override
            public List<LiveOrderBean> processData(String[] info) {
                // Arrays.toString joins the elements as "[a, b]". When each element is a JSON
                // object string, this gives a JSON array that fastjson can parse into beans.
                return JSON.parseArray(Arrays.toString(info), LiveOrderBean.class);
            }

            // The refresh and load-more callbacks are left empty; the adapter and refresh view
            // show the data themselves.
            @Override
            public void onRefreshSuccess(List<LiveOrderBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<LiveOrderBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });

        // Runs after initView so the labels exist when they are coloured and measured.
        initTab();
    }
    private void initView(){
        tv_all = findViewById(R.id.tv_all);
        tv_pay = findViewById(R.id.tv_pay);
        tv_send = findViewById(R.id.tv_send);
        tv_receiving = findViewById(R.id.tv_receiving);
        tv_complete = findViewById(R.id.tv_complete);
        tv_all.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        tv_receiving.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
        rl_tab_position = findViewById(R.id.rl_tab_position);
        refreshView = findViewById(R.id.refreshView);

        // Sizes the underline to 3dp tall and one fifth of the screen wide, one slot per tab. For
        // example, a 1080px-wide screen gives a 216px bar.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_tab_position.getLayoutParams();
        params.height = DpUtil.dp2px(3);
        params.width = SystemUtils.getScreenWidth(mContext)/5;
        rl_tab_position.setLayoutParams(params);

    }
    private void initTab(){
        // Resets all five labels to black first, so only the selected one keeps the highlight
        // colour.
        int color = mContext.getResources().getColor(R.color.black);
        int Selected_color = mContext.getResources().getColor(R.color.color_d1);
        tv_all.setTextColor(color);
        tv_send.setTextColor(color);
        tv_pay.setTextColor(color);
        tv_receiving.setTextColor(color);
        tv_complete.setTextColor(color);

        // Filled with the selected label's window position. If mOrderType is not -1 to 3, no label
        // is highlighted and x stays 0, so the bar moves to the left edge.
        int[] location = new int[2];
        switch (myOrderActivity.mOrderType){
            case -1://全部
                tv_all.setTextColor(Selected_color);
                tv_all.getLocationInWindow(location);
                break;
            case 0://待付款
                tv_pay.setTextColor(Selected_color);
                tv_pay.getLocationInWindow(location);
                break;
            case 1: //待发货
                tv_send.setTextColor(Selected_color);
                tv_send.getLocationInWindow(location);
                break;
            case 2://待收货
                tv_receiving.setTextColor(Selected_color);
                tv_receiving.getLocationInWindow(location);
                break;
            case 3: //已完成
                tv_complete.setTextColor(Selected_color);
                tv_complete.getLocationInWindow(location);
                break;
        }
        //移动位置
        if (rl_tab_position.getVisibility() == View.VISIBLE){
            rl_tab_position.animate().translationX(location[0]).setInterpolator(new DecelerateInterpolator())
                    .setDuration(250)
                    .start();
        }else {
            rl_tab_position.setVisibility(View.VISIBLE);
            rl_tab_position.setTranslationX(location[0]);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class's canClick guard decides whether the click is handled at all.
        if (!canClick()) {
            return;
        }
        int id = v.getId();
        // Each branch sets mOrderType before initTab and initData, because both read it. Swapping
        // the order would highlight and load the previous tab.
        if (id == R.id.tv_all) {
            myOrderActivity.mOrderType = -1;
            initTab();
            refreshView.initData();
        }else if (id == R.id.tv_pay) {
            myOrderActivity.mOrderType = 0;
            initTab();
            refreshView.initData();
        }else if (id == R.id.tv_send) {
            myOrderActivity.mOrderType = 1;
            initTab();
            refreshView.initData();
        }else if (id == R.id.tv_receiving) {
            myOrderActivity.mOrderType = 2;
            initTab();
            refreshView.initData();
        }else if (id == R.id.tv_complete) {
            myOrderActivity.mOrderType = 3;
            initTab();
            refreshView.initData();
        }
    }

    @Override
    public void onItemClick(LiveOrderBean bean, int position) {
        if (!canClick()) {
            return;
        }
        // Opens the order detail screen. It passes the room and user type from the activity, and
        // the order id, type and is_hair from the tapped bean.
        Intent intent = new Intent(mContext, OrderDetailsActivity.class);
        intent.putExtra("roomId",myOrderActivity.mRoomId);
        intent.putExtra("orderId",bean.order_id);
        intent.putExtra("orderStatus",bean.type);
        intent.putExtra("userType",myOrderActivity.mUserType);
        intent.putExtra("is_hair",bean.is_hair);
        mContext.startActivity(intent);
    }

    /**
     * 订单按钮点击事件
     */
    @Override
    public void onLiveOrderItemButtonOnClick(int orderStatus, int itemStatus, final LiveOrderBean bean) {
        // Dispatches on the adapter's order status first, then on which button was pressed.
        // Combinations not listed here do nothing.
        if (!canClick()) {
            return;
        }
        if (orderStatus == 1) {
            //2取消 4物流
            if (itemStatus == 2) {
                cancelOrder(bean);
            } else if (itemStatus == 4) {
                // Opens the server's logistics web page for this order, keyed by order_sn rather
                // than order_id.
                String url = CommonAppConfig.HOST + "/index.php?g=Appapi&m=Shoppings&a=logistics&order_sn="+ bean.order_sn;
                WebViewActivity.forward(mContext, url);
            }
        } else if (orderStatus == 2) {
            //1去支付
            if (itemStatus == 1) {
                // Payment needs up-to-date amounts and balances, so the order info is fetched
                // before any payment screen opens.
                getOrderData(bean.order_sn);
            } else if (itemStatus == 3) {//确认收货
                confirmReceipt(bean);
            } else if (itemStatus == 5) {//评价
                Intent intent = new Intent(mContext, EvaluateActivity.class) ;
                intent.putExtra("order_id", bean.order_id) ;
                mContext.startActivity(intent) ;
            }
        } else if (orderStatus == 3) {//5设置地址 6延长收货
            if (itemStatus == 5) {
                Intent intent = new Intent(mContext, AddressListActivity.class);
                intent.putExtra("updateAddressId",bean.order_id);
                mContext.startActivity(intent);
            }else if (itemStatus == 6) {
                // Extending the receipt time only runs after the user confirms; the dialog closes
                // after the request is sent.
                DialogUitl.showSimpleDialog(mContext, "收货时间延长7天，是否确定延长？", "取消", "确定", true,
                        true, new DialogUitl.SimpleCallback() {
                            @Override
                            public void onConfirmClick(Dialog dialog, String content) {
                                extendReceipt(bean.order_id);
                                dialog.dismiss();
                            }
                        });
            }
        }
    }

    //取消订单
    private void cancelOrder(final LiveOrderBean bean){
        // Nothing is sent until the user confirms. Result code 0 reloads the list so the cancelled
        // order moves or disappears; any other code shows the server's message.
        DialogUitl.showSimpleDialog(mContext, "是否确定取消该订单？", "否",
                "是", true,
                true, new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                dialog.dismiss();
                MainHttpUtil.userCancelOrder(bean.order_id,new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0){
                            ToastUtil.show("订单已取消");
                            refreshView.initData();
                        }else {
                            ToastUtil.show(msg);
                        }
                    }
                });
            }
        });
    }
    //确认收货
    private void confirmReceipt(final LiveOrderBean bean){
        // Shows the loading dialog while the request runs. Code 0 reloads the list; a server or
        // network failure dismisses the dialog and shows a toast.
        DialogUitl.showSimpleDialog(mContext, "请确认已经收到货！", "取消",
                "确认", true,
                true, new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                dialog.dismiss();
                progressDiglogUtils.showLoadDialog("收货中...",true);
                MainHttpUtil.userConfirmReceipt(bean.order_id,new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        progressDiglogUtils.dismiss();
                        if (code == 0){
                            refreshView.initData();
                        }else {
                            ToastUtil.show(msg);
                        }
                    }
                    @Override
                    public void onError() {
                        super.onError();
                        progressDiglogUtils.dismiss();
                        ToastUtil.show("网络链接失败，请稍后再试！");
                    }
                });
            }
        });
    }
    //延长收货
    private void extendReceipt(String orderId){
        // On success only a toast is shown and the list is not reloaded. Failures show the
        // server's message.
        MainHttpUtil.delayedReceipt(orderId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0){
                    ToastUtil.show("延长收货时间成功");
                }else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the current tab whenever the screen resumes, so changes made in the detail,
        // address, evaluate or payment screens show up.
        refreshView.initData();
    }

    /**
     * Uses HttpCallback2, whose info arrives as one string, and hands it with the order number to
     * startActivity. The loading dialog is dismissed on both paths.
     */
    private void getOrderData(final String orderNum) {
        progressDiglogUtils.showLoadDialog("加载中...",true);
        MainHttpUtil.updateOrderInfo(orderNum, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                progressDiglogUtils.dismiss();
                if (code == 0){
                    startActivity(info,orderNum);
                }else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                super.onError();
                progressDiglogUtils.dismiss();
                ToastUtil.show("网络链接失败！，请稍后再试");
            }
        });
    }

    /**
     * Chooses a payType from the cash price, the points price, and the user's balance and points,
     * then starts the matching payment screen.
     */
    private void startActivity(String info,String orderNum){

        JSONObject jsonObject = JSON.parseObject(info);
        double price = jsonObject.getDouble("price");//现金支付
        double actual_integral = jsonObject.getDouble("actual_integral");//积分支付
        double balance = jsonObject.getDouble("balance");//当前余额
        double integral = jsonObject.getDouble("integral");//当前积分
        // The decision tree splits first on whether any cash is due, then on whether any points
        // are due.
        boolean isPrice = price > 0;
        boolean isIntegral = actual_integral >0;

        //6跳转OrderPayActivity，其余跳转OrderPay2Activity
        int payType = 3;
        if(isPrice){
            if (!isIntegral){
                // With cash only, price 10 and actual_integral 0: balance 20 gives 2, balance 5
                // gives 4, and balance 0 gives 6.
                if (balance>=(price+actual_integral)){
                    payType = 2;
                }else if(balance>0){
                    payType = 4;
                }else {
                    payType = 6;
                }
            }else{
                // With cash and points due, for example price 10 and actual_integral 5, with
                // balance 12 and integral 3: the balance is below 15 but at least 10, and integral
                // is below 5 but above 0, so the result is 3.
                if (balance>=(price+actual_integral)){
                    if (integral>0){
                        payType = 8;
                    }else {
                        payType = 2;
                    }
                }else if(balance>=price){
                    if (integral>=actual_integral){
                        payType = 8;
                    }else if(integral>0){
                        payType = 3;
                    }else {
                        payType = 4;
                    }
                }else{
                    if(balance>0){
                        if (integral>=(actual_integral)){
                            payType = 3;
                        }else if(integral>0){
                            payType = 3;
                        }else {
                            payType = 4;
                        }
                    }else{
                        // With no balance, any positive points give 5 whether or not they cover
                        // actual_integral; zero points give 6.
                        if (integral>=actual_integral){
                            payType = 5;
                        }else if (integral>0){
                            payType = 5;
                        }else {
                            payType = 6;
                        }
                    }
                }
            }
        }else {
            // With no cash due, points that cover actual_integral give 7. This also happens when
            // both prices are 0 and integral is not negative.
            if (integral>=actual_integral){
                payType = 7;
            }else if(integral>0){
                // With only partial points, the balance is checked against the remaining points
                // amount. For example, actual_integral 5, integral 2 and balance 4 give 8, because
                // 4 >= 3.
                if(balance>=(actual_integral-integral)){
                    payType = 8;
                }else if(balance>0){
                    payType = 3;
                }else {
                    payType = 5;
                }
            }else {
                if (balance>=actual_integral){
                    payType = 2;
                }else if (balance>0){
                    payType = 4;
                }else {
                    payType = 6;
                }
            }
        }
        // Only 6 opens OrderPayActivity, with just the order number. Every other value opens
        // OrderPay2Activity and passes payType as "userPayType".
        if (payType == 6){
            Intent intent = new Intent(mContext , OrderPayActivity.class);
            intent.putExtra("order", orderNum);
            mContext.startActivity(intent);
        }else {
            Intent intent = new Intent(mContext , OrderPay2Activity.class);
            intent.putExtra("order", orderNum);
            intent.putExtra("userPayType", payType);
            mContext.startActivity(intent);
        }
    }
    /**
     * Long presses on an order are ignored.
     */
    @Override
    public void onItemLongClick(LiveOrderBean bean, int position) {

    }
}
