/*
 * Shows the user's live-room orders in a paged, refreshable list, filtered by a status tab, and
 * handles the actions each order offers. main reads userType, orderType and roomId from the intent
 * and connects the adapter to CommonRefreshView. The view's DataHelper loads each page through
 * MainHttpUtil.myLiveOrder using the current mOrderType. Tab clicks change mOrderType, move the
 * underline through initTab and reload, and onResume reloads as well. Item buttons are routed by
 * dataType and buttonType to cancel, confirm receipt, extend receipt, edit address, review,
 * logistics or pay. Paying fetches the order's amounts, picks a numeric pay-type code and opens
 * one of two payment screens.
 */
package com.pelbelia.main.live.goods;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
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
import com.pelbelia.main.evaluate.EvaluateActivity;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.live.adapter.LiveOrderAdapter;
import com.pelbelia.main.live.bean.LiveOrderBean;
import com.pelbelia.main.money.OrderPay2Activity;
import com.pelbelia.video.utils.ProgressDiglogUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 直播间个人订单
 */
public class GoodsOrderActivity extends AbsActivity implements View.OnClickListener, OnItemClickListener<LiveOrderBean>, LiveOrderAdapter.OnLiveOrderItemButtonOnClick {
    private CommonRefreshView refreshView;
    private LiveOrderAdapter mAdapter;
    /**
     * Sent as the filter with every page request and used by initTab to pick which tab to
     * highlight and where to move the underline.
     */
    private int mOrderType = -1;//-1=> 全部；0=>未付款 1=>待发货 2=>待收货 3=>完成
    /**
     * Stays null unless the launching intent carries roomId, and is only forwarded to the order
     * details screen.
     */
    private String mRoomId;
    /**
     * Defaults to 1 when the intent has no userType. It is passed to the adapter, to every list
     * request and to the details screen.
     */
    private int mUserType = 1;
    private TextView tv_all;
    private TextView tv_pay;
    private TextView tv_send;
    private TextView tv_receiving;
    private TextView tv_complete;
    /**
     * Underline indicator under the five tabs. initView sizes it and initTab slides it
     * horizontally.
     */
    private RelativeLayout rl_tab_position;
    private ImageView imgv_tab;
    /**
     * Loading dialog shown while the confirm-receipt and order-info requests are in flight. It is
     * created first in main because those callbacks dismiss it.
     */
    private ProgressDiglogUtils progressDiglogUtils;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_order;
    }

    @Override
    protected void main() {
        progressDiglogUtils = new ProgressDiglogUtils(mContext);
        setWindowStatusBar(this, R.color.color_d1);
        mUserType = getIntent().getIntExtra("userType", 1);//用户类型
        mOrderType = getIntent().getIntExtra("orderType", -1);//订单类型
        if (getIntent().hasExtra("roomId")) {
            mRoomId = getIntent().getStringExtra("roomId");
        }
        initView();
        // initView must run before this so that refreshView is already bound. The first load is
        // not started here but by refreshView.initData in onResume, which follows main.
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setEmptyLayoutId(R.layout.view_null_data);
        mAdapter = new LiveOrderAdapter(mContext);
        mAdapter.setmUserType(mUserType);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnLiveOrderItemButtonOnClick(this);
        // refreshView drives paging: it calls loadData with the page number, then processData on
        // the response's info array, and fills mAdapter with the result.
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<LiveOrderBean>() {
            @Override
            public RefreshAdapter<LiveOrderBean> getAdapter() {
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // mOrderType is read at each call, so changing it and then calling initData
                // reloads from the first page with the new filter.
                MainHttpUtil.myLiveOrder(mUserType, p, mOrderType, callback);
            }

            @Override
            public List<LiveOrderBean> processData(String[] info) {
                // Arrays.toString wraps the elements as "[a, b]". When each element is a JSON
                // object string, the result is JSON array text, e.g. {"x":1} and {"x":2} become
                // [{"x":1}, {"x":2}] and then two beans.
                return JSON.parseArray(Arrays.toString(info), LiveOrderBean.class);
            }

            // The four result hooks are left empty, so refreshView's own handling is all that
            // happens on success or failure.
            @Override
            public void onRefreshSuccess(List<LiveOrderBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<LiveOrderBean> loadItemList, int loadItemCount) {
            }
        });


    }

    private void initView() {
        tv_all = findViewById(R.id.tv_all);
        tv_pay = findViewById(R.id.tv_pay);
        tv_send = findViewById(R.id.tv_send);
        tv_receiving = findViewById(R.id.tv_receiving);
        tv_complete = findViewById(R.id.tv_complete);
        rl_tab_position = findViewById(R.id.rl_tab_position);
        imgv_tab = findViewById(R.id.imgv_tab);
        refreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        // Width is one fifth of the screen to match the five tabs. For example, on a 1080 px wide
        // screen the indicator is 216 px wide and 3 dp tall.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_tab_position.getLayoutParams();
        layoutParams.height = DpUtil.dp2px(3);
        layoutParams.width = SystemUtils.getScreenWidth(mContext) / 5;
        rl_tab_position.setLayoutParams(layoutParams);

    }

    /**
     * Resets all five tabs to black, then highlights the tab matching mOrderType and reads its x
     * position in the window as the indicator's target.
     */
    private void initTab() {
        int color_default = mContext.getResources().getColor(R.color.black);
        int color_choice = mContext.getResources().getColor(R.color.color_d1);
        tv_all.setTextColor(color_default);
        tv_send.setTextColor(color_default);
        tv_pay.setTextColor(color_default);
        tv_receiving.setTextColor(color_default);
        tv_complete.setTextColor(color_default);
        // If mOrderType is outside -1..3, no case matches and location stays {0, 0}, so the
        // indicator goes to the left edge with no tab highlighted.
        int[] location = new int[2];
        switch (mOrderType) {
            case -1:
                tv_all.setTextColor(color_choice);
                tv_all.getLocationInWindow(location);
                break;
            case 0:
                tv_pay.setTextColor(color_choice);
                tv_pay.getLocationInWindow(location);
                break;
            case 1:
                tv_send.setTextColor(color_choice);
                tv_send.getLocationInWindow(location);
                break;
            case 2:
                tv_receiving.setTextColor(color_choice);
                tv_receiving.getLocationInWindow(location);
                break;
            case 3:
                tv_complete.setTextColor(color_choice);
                tv_complete.getLocationInWindow(location);
                break;

        }
        // The first call only makes the indicator visible and places it at the target. Later calls
        // slide it there over 250 ms with deceleration.
        if (rl_tab_position.getVisibility() == View.VISIBLE) {
            rl_tab_position.animate().translationX(location[0]).setInterpolator(new DecelerateInterpolator()).setDuration(250).start();
        } else {
            rl_tab_position.setVisibility(View.VISIBLE);
            rl_tab_position.setTranslationX(location[0]);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Tab positions are only valid after layout, so the first initTab waits for window focus.
        // Once initTab has made the indicator visible, later focus changes skip this.
        if (hasFocus && rl_tab_position.getVisibility() == View.GONE) {
            initTab();
        }
    }

    @Override
    public void onClick(View v) {
        // Returns early when canClick() is false, the same guard used by the other click handlers
        // here.
        if (!canClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_all) {
            // Each tab sets its status code, updates the highlight and underline, then reloads the
            // list from the first page.
            mOrderType = -1;
            initTab();
            refreshView.initData();
        } else if (id == R.id.tv_pay) {
            mOrderType = 0;
            initTab();
            refreshView.initData();
        } else if (id == R.id.tv_send) {
            mOrderType = 1;
            initTab();
            refreshView.initData();
        } else if (id == R.id.tv_receiving) {
            mOrderType = 2;
            initTab();
            refreshView.initData();
        } else if (id == R.id.tv_complete) {
            mOrderType = 3;
            initTab();
            refreshView.initData();
        }
    }

    @Override
    public void onItemClick(LiveOrderBean bean, int position) {
        if (!canClick()) {
            return;
        }
        // Passes the order id, its status (bean.type), is_hair, the room id and the user type, so
        // the details screen can show the same order.
        Intent intent = new Intent(mContext, OrderDetailsActivity.class);
        intent.putExtra("roomId", mRoomId);
        intent.putExtra("orderId", bean.order_id);
        intent.putExtra("orderStatus", bean.type);
        intent.putExtra("userType", mUserType);
        intent.putExtra("is_hair", bean.is_hair);
        startActivity(intent);

    }

    @Override
    public void onItemLongClick(LiveOrderBean bean, int position) {
    }

    @Override
    public void onLiveOrderItemButtonOnClick(int dataType, int buttonType, LiveOrderBean bean) {
        // dataType picks the button group and buttonType picks the action within it. Any
        // combination not listed below does nothing.
        if (!canClick()) {
            return;
        }
        if (dataType == 1) {
            switch (buttonType) {
                case 2://取消订单
                    cancelOrder(bean);
                    break;
                case 4://查看物流信息
                    // The logistics page is loaded in a WebView from CommonAppConfig.HOST, with
                    // the order's order_sn as the query parameter.
                    String url = CommonAppConfig.HOST + "/index.php?g=Appapi&m=Shoppings&a=logistics&order_sn=" + bean.order_sn;
                    WebViewActivity.forward(mContext, url);
                    break;
            }
        } else if (dataType == 2) {
            switch (buttonType) {
                case 1://支付
                    getOrderData(bean.order_sn);
                    break;
                case 3://确认收货
                    confirmReceipt(bean);
                    break;
                case 5://去评价
                    Intent intent = new Intent(mContext, EvaluateActivity.class);
                    intent.putExtra("order_id", bean.order_id);
                    startActivity(intent);
                    break;
            }
        } else if (dataType == 3) {
            switch (buttonType) {
                case 5://修改地址
                    Intent intent = new Intent(mContext, AddressListActivity.class);
                    intent.putExtra("updateAddressId", bean.order_id);
                    startActivity(intent);
                    break;
                case 6://延长收货
                    // extendReceipt runs only when the confirm button is pressed. The list is not
                    // reloaded afterwards.
                    DialogUitl.showSimpleDialog(mContext, "收货时间延长7天，是否确定延长？",
                            "取消", "确定", true, true, new DialogUitl.SimpleCallback() {
                                @Override
                                public void onConfirmClick(Dialog dialog, String content) {
                                    extendReceipt(bean.order_id);
                                    dialog.dismiss();
                                }
                            });
                    break;
            }
        }
    }

    //发起取消订单
    private void cancelOrder(LiveOrderBean bean) {
        // The dialog is dismissed before the request is sent. On code 0 the list reloads so the
        // cancelled order's new state shows; any other code shows the server's message.
        DialogUitl.showSimpleDialog(mContext, "是否确定取消该订单？", "放弃", "取消", true, true, new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                dialog.dismiss();
                // No onError override here, so a network failure gets only HttpCallback's default
                // handling.
                MainHttpUtil.userCancelOrder(bean.order_id, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0) {
                            ToastUtil.show("订单已取消");
                            refreshView.initData();
                        } else {
                            ToastUtil.show(msg);
                        }
                    }
                });
            }
        });

    }

    //确认收货
    private void confirmReceipt(LiveOrderBean bean) {
        DialogUitl.showSimpleDialog(mContext, "请确认已经收到货！", "取消", "确认", true, true,
                new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        dialog.dismiss();
                        // The loading dialog is dismissed on both the success path and onError, so
                        // it cannot stay on screen after the request ends.
                        progressDiglogUtils.showLoadDialog("收货中...", true);
                        MainHttpUtil.userConfirmReceipt(bean.order_id, new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                progressDiglogUtils.dismiss();
                                if (code == 0) {
                                    refreshView.initData();
                                } else {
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

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list every time the activity comes to the foreground, including the first
        // time after main, so changes made on screens opened from here show up on return.
        refreshView.initData();
    }

    //开始延长收货时间
    private void extendReceipt(String order_id) {
        // On success this only shows a toast. The list keeps its current data until the next
        // reload.
        MainHttpUtil.delayedReceipt(order_id, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    ToastUtil.show("延长收货时间成功");
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }


    //获取订单消息
    private void getOrderData(String orderNum) {
        progressDiglogUtils.showLoadDialog("加载中...", true);
        // HttpCallback2 delivers the response as a single data string, which is passed with the
        // order number to the startActivity(String, String) overload below.
        MainHttpUtil.updateOrderInfo(orderNum, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                progressDiglogUtils.dismiss();
                if (code == 0) {
                    startActivity(data, orderNum);
                } else {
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

    //根据订单金额和账户余额选择支付方式并跳转
    private void startActivity(String jsonStr, String order) {
        // All four keys must be present, because getDouble returns a boxed Double and unboxing a
        // missing value into double throws NullPointerException.
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        double price = jsonObject.getDouble("price");
        double actual_integral = jsonObject.getDouble("actual_integral");
        double integral = jsonObject.getDouble("integral");
        double balance = jsonObject.getDouble("balance");

        // Both flags are false for zero or negative amounts, so a zero price takes the else branch
        // further down.
        boolean has_price = price > (double) 0;
        boolean has_actual_integral = actual_integral > (double) 0;

        // Every branch below assigns a code, so this initial 3 never survives. For example, price
        // 100, actual_integral 0 and balance 150 gives has_price without points; since 150 >= 100,
        // the code is 2.
        int userPayType = 3;
        if (has_price) {
            if (!has_actual_integral) {
                if (balance >= (price + actual_integral)) {
                    userPayType = 2;
                } else if (balance > 0) {
                    userPayType = 4;
                } else {
                    userPayType = 6;
                }
            } else {
                // Example: price 100, actual_integral 20, integral 30, balance 110. 110 < 120 but
                // 110 >= 100, and 30 >= 20, so the code is 8.
                if (balance >= (price + actual_integral)) {
                    if (integral > 0) {
                        userPayType = 8;
                    } else {
                        userPayType = 2;
                    }
                } else if (balance >= price) {
                    if (integral >= actual_integral) {
                        userPayType = 8;
                    } else if (integral > 0) {
                        userPayType = 3;
                    } else {
                        userPayType = 4;
                    }
                } else if (balance > 0) {
                    // With some balance but less than the price, codes 3 and 4 depend only on
                    // whether integral is above 0, since both integral cases give 3.
                    if (integral >= actual_integral) {
                        userPayType = 3;
                    } else if (integral > 0) {
                        userPayType = 3;
                    } else {
                        userPayType = 4;
                    }
                } else {
                    if (integral >= actual_integral) {
                        userPayType = 5;
                    } else if (integral > 0) {
                        userPayType = 5;
                    } else {
                        userPayType = 6;
                    }
                }
            }
        } else {
            // No cash price: if the points on hand cover actual_integral, the code is 7.
            // Otherwise, e.g. actual_integral 50, integral 10 and balance 30, 30 < 40 but 30 > 0,
            // so the code is 3.
            if (integral >= actual_integral) {
                userPayType = 7;
            } else if (integral > 0) {
                if (balance >= (actual_integral - integral)) {
                    userPayType = 8;
                } else if (balance > 0) {
                    userPayType = 3;
                } else {
                    userPayType = 5;
                }
            } else {
                if (balance >= actual_integral) {
                    userPayType = 2;
                } else if (balance > 0) {
                    userPayType = 4;
                } else {
                    userPayType = 6;
                }
            }
        }
        // Only code 6 goes to OrderPayActivity with just the order number. Every other code goes
        // to OrderPay2Activity along with the code. Both paths finish this activity, so it is not
        // returned to after paying.
        if (userPayType == 6) {
            Intent intent = new Intent(mContext, OrderPayActivity.class);
            intent.putExtra("order", order);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(mContext, OrderPay2Activity.class);
            intent.putExtra("order", order);
            intent.putExtra("userPayType", userPayType);
            startActivity(intent);
            finish();
        }
    }
}
