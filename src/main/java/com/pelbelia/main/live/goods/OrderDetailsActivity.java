/*
 * Shows one live-shop order and runs the actions allowed on it. main reads the user type, room id,
 * order id and is_hair flag from the launching intent and binds the views. Each onResume then
 * calls getData, which loads the order and fills the address, goods rows, totals and timestamps.
 * getData also picks the status text and up to three action buttons from order_status and the user
 * type. Those buttons cancel the order, confirm receipt, open the shipping, return or address
 * screens, or start payment, which runs through getOrderData and then startActivity(String,
 * String). Values that getData stores in fields, such as the contact data, order number and
 * product id, are read later by onClick.
 */
package com.pelbelia.main.live.goods;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.aftersale.Barter_Activity;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.live.GoodsInfoActivity;
import com.pelbelia.main.live.adapter.OrderGoodsInfoItem;
import com.pelbelia.main.live.bean.OrderDetailsBean;
import com.pelbelia.main.live.bean.OrderGoodsBean;
import com.pelbelia.main.money.OrderPay2Activity;
import com.pelbelia.video.utils.ProgressDiglogUtils;

public class OrderDetailsActivity extends AbsActivity implements View.OnClickListener {
    private ProgressDiglogUtils progressDiglogUtils;
    private RelativeLayout rl_top;
    /**
     * Set to 2 in main when the intent has no userType extra. A value of 1 selects the branches
     * with the contact-buyer and ship buttons; any other value selects the branches with pay,
     * return, refund and confirm-receipt buttons.
     */
    private int mUserType = 1;
    private String mRoomId;
    private String mOrderId;
    private RelativeLayout rl_logistics;
    private TextView tv_status;
    private TextView tv_name;
    private TextView tv_address;
    private TextView tv_phone;
    private TextView tv_copy_1;
    private TextView tv_copy_2;
    private TextView tv_shop_name;
    private LinearLayout ll_goods;
    private TextView tv_count;
    private TextView tv_btn1;
    private TextView tv_btn2;
    private TextView tv_btn3;
    private TextView tv_order_num;
    private TextView tv_transaction;
    private TextView tv_create;
    private TextView tv_pay_time;
    private TextView tv_send_time;
    private String mOrderMoney;
    /**
     * Read from the is_hair extra and stays 0 when that extra is absent. It is consulted only for
     * order status 1 with user type 1, where 1 or 2 hides the button row.
     */
    private int isHair;
    private ImageView img_ic;
    private LinearLayout ll_btn;
    private String mProductId;
    /**
     * Holds the order_sn from the last load. Copying, the logistics URL and the ship screen all
     * use it, so it is null until the first getData succeeds.
     */
    private String mOrderNum;
    private String userName;
    private String userPhone;
    private String userAddress;
    /**
     * Holds the last order_status. A status outside 0 to 4 matches no case, so the status text and
     * buttons keep whatever state they already had.
     */
    private int mOrderType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_order_details;    //活动订单详情
    }

    @Override
    protected void main() {
        progressDiglogUtils = new ProgressDiglogUtils(mContext);
        rl_top = findViewById(R.id.rl_top);
        // The top bar height is 45dp plus the status bar height, and the top padding equals the
        // status bar height. For example, with a 24dp status bar the bar is 69dp tall and its
        // content starts 24dp down, below the system bar.
        int statusBarHeight = ScreenDimenUtil.getInstance().getStatusBarHeight();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpUtil.dp2px(45) + statusBarHeight);
        rl_top.setLayoutParams(layoutParams);
        rl_top.setPadding(0, statusBarHeight, 0, 0);

        // An explicit userType extra overrides the field's initial value of 1. roomId and is_hair
        // are only read when present, so without them mRoomId stays null and isHair stays 0 when
        // passed to the request.
        mUserType = getIntent().getIntExtra("userType", 2);
        if (getIntent().hasExtra("roomId")) {
            mRoomId = getIntent().getStringExtra("roomId");
        }
        mOrderId = getIntent().getStringExtra("orderId");
        if (getIntent().hasExtra("is_hair")) {
            isHair = getIntent().getIntExtra("is_hair", 0);
        }
        // Data is not loaded here. onResume runs after main, and it is onResume that triggers the
        // first getData.
        initView();
    }

    private void initView() {
        rl_logistics = findViewById(R.id.rl_logistics);
        tv_status = findViewById(R.id.tv_status);
        tv_name = findViewById(R.id.tv_name);
        tv_address = findViewById(R.id.tv_address);
        tv_phone = findViewById(R.id.tv_phone);
        tv_copy_1 = findViewById(R.id.tv_copy_1);
        tv_copy_2 = findViewById(R.id.tv_copy_2);
        tv_shop_name = findViewById(R.id.tv_shop_name);
        ll_goods = findViewById(R.id.ll_goods);
        tv_count = findViewById(R.id.tv_count);
        tv_btn1 = findViewById(R.id.tv_btn1);
        tv_btn2 = findViewById(R.id.tv_btn2);
        tv_btn3 = findViewById(R.id.tv_btn3);
        tv_order_num = findViewById(R.id.tv_order_num);
        tv_transaction = findViewById(R.id.tv_transaction);
        tv_create = findViewById(R.id.tv_create);
        tv_pay_time = findViewById(R.id.tv_pay_time);
        tv_send_time = findViewById(R.id.tv_send_time);
        ll_btn = findViewById(R.id.ll_btn);
        img_ic = findViewById(R.id.img_ic);

        // User type 2 has no copy actions, so both copy buttons are hidden and the shop icon is
        // used. Every other type keeps the copy buttons and shows the center icon.
        if (mUserType == 2) {
            tv_copy_1.setVisibility(View.GONE);
            tv_copy_2.setVisibility(View.GONE);
            img_ic.setImageResource(R.mipmap.ic_live_shop);
        } else {
            img_ic.setImageResource(R.mipmap.ic_live_center);
        }
    }

    /**
     * Reloads the whole order and repaints every section. It runs on every onResume and after a
     * successful cancel or confirm-receipt, so the view always reflects the server state. A
     * non-zero code only closes the loading dialog and leaves the screen unchanged.
     */
    private void getData() {
        progressDiglogUtils.showLoadDialog("请稍后...", false);
        MainHttpUtil.getOrderDetails(mUserType, mOrderId, mRoomId, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                progressDiglogUtils.dismiss();
                if (code == 0) {
                    // userName, userPhone and userAddress are stored so that onClick can later
                    // copy them to the clipboard.
                    OrderDetailsBean orderDetailsBean = new Gson().fromJson(info, OrderDetailsBean.class);
                    userName = orderDetailsBean.shipping_user;
                    tv_name.setText(userName);
                    userPhone = orderDetailsBean.mobile;
                    tv_phone.setText(userPhone);
                    // The address is province, city, district and street joined with no
                    // separators. For example, "A省" + "B市" + "C区" + "D路1号" becomes "A省B市C区D路1号".
                    userAddress = orderDetailsBean.province.concat(orderDetailsBean.city).concat(orderDetailsBean.district).concat(orderDetailsBean.adress);
                    tv_address.setText(userAddress);
                    tv_shop_name.setText(orderDetailsBean.room_autograph);
                    mOrderMoney = orderDetailsBean.product_price;
                    mProductId = orderDetailsBean.product_id;
                    // The goods container is cleared only when the new list is non-empty. An empty
                    // or null list leaves the rows from a previous load in place.
                    if (orderDetailsBean.product_list != null && orderDetailsBean.product_list.size() > 0) {
                        ll_goods.removeAllViews();
                        int m = 0;
                        for (OrderGoodsBean product : orderDetailsBean.product_list) {
                            OrderGoodsInfoItem orderGoodsInfoItem = new OrderGoodsInfoItem(mContext);
                            ImgLoader.display(mContext, product.pic_url, orderGoodsInfoItem.img_goods);
                            orderGoodsInfoItem.tv_goods_name.setText(product.product_name);
                            orderGoodsInfoItem.tv_goods_spec.setText(product.product);
                            orderGoodsInfoItem.tv_goods_num.setText("x".concat(product.product_cnt));
                            // Price text follows four cases. A product with integral 5 and price
                            // "12.00" shows "5红包 + 12元". With integral 0 it shows "12元", and with
                            // price "0" it shows "5红包". When both are zero, no price text is set.
                            if (product.integral > 0 && Double.parseDouble(product.product_price) > 0) {
                                orderGoodsInfoItem.tv_price.setText(showPrice(String.valueOf(product.integral)) + "红包 + " + showPrice(product.product_price) + "元");
                            } else if (product.integral > 0) {
                                orderGoodsInfoItem.tv_price.setText(showPrice(String.valueOf(product.integral)) + "红包");//红包
                            } else if (Double.parseDouble(product.product_price) > 0) {
                                orderGoodsInfoItem.tv_price.setText(showPrice(product.product_price) + "元");
                            }
                            // Only the first row sits flush at the top. Each following row gets a
                            // 10dp top margin, so three products give two 10dp gaps.
                            if (m != 0) {
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) orderGoodsInfoItem.rl_root.getLayoutParams();
                                layoutParams.setMargins(0, DpUtil.dp2px(10), 0, 0);
                                orderGoodsInfoItem.rl_root.setLayoutParams(layoutParams);
                            }
                            ll_goods.addView(orderGoodsInfoItem.getRootView());
                            m++;
                        }
                    }

                    // " [包邮]" is appended only when freight_monye parses to zero or less. For
                    // example, "0.00" gives " [包邮]" and "6" gives a plain space.
                    String freightStr = " [包邮]";
                    if (Float.parseFloat(orderDetailsBean.freight_monye) > 0) {
                        freightStr = " ";
                    }
                    // The summary is HTML: payment_data_one with the freight note, then a line
                    // break, then payment_data_tow in bold red after the "实付：" label.
                    tv_count.setText(Html.fromHtml(orderDetailsBean.payment_data_one + freightStr + "<br/><strong><font color= '#ED213A'>实付：" + orderDetailsBean.payment_data_tow + "</font></strong>"));
                    mOrderNum = orderDetailsBean.order_sn;
                    tv_order_num.setText("订单编号：".concat(mOrderNum));
                    // Each optional row (transaction number, creation, payment and shipping time)
                    // is hidden when its value is empty. Each row is also set to visible again
                    // when it has a value, because the same views are reused on reload.
                    if (TextUtils.isEmpty(orderDetailsBean.pay_num)) {
                        tv_transaction.setVisibility(View.GONE);
                    } else {
                        tv_transaction.setVisibility(View.VISIBLE);
                        tv_transaction.setText("交易号：".concat(orderDetailsBean.pay_num));
                    }
                    if (TextUtils.isEmpty(orderDetailsBean.create_time)) {
                        tv_create.setVisibility(View.GONE);
                    } else {
                        tv_create.setVisibility(View.VISIBLE);
                        tv_create.setText("创建时间：".concat(orderDetailsBean.create_time));
                    }
                    if (TextUtils.isEmpty(orderDetailsBean.pay_time)) {
                        tv_pay_time.setVisibility(View.GONE);
                    } else {
                        tv_pay_time.setVisibility(View.VISIBLE);
                        tv_pay_time.setText("付款时间：".concat(orderDetailsBean.pay_time));
                    }
                    if (TextUtils.isEmpty(orderDetailsBean.shipping_time)) {
                        tv_send_time.setVisibility(View.GONE);
                    } else {
                        tv_send_time.setVisibility(View.VISIBLE);
                        tv_send_time.setText("发货时间：".concat(orderDetailsBean.shipping_time));
                    }

                    //状态 0，等待付款；1，等待发货；2，已发货；3，已完成；4，已取消
                    mOrderType = orderDetailsBean.order_status;
                    switch (mOrderType) {
                        // Pending payment. User type 1 only sees a status text. The other type
                        // gets cancel, pay and change-address buttons, and the pay button starts
                        // payment with this order's order_sn.
                        case 0:
                            rl_logistics.setVisibility(View.GONE);
                            if (mUserType == 1) {
                                tv_status.setText("等待买家付款");//待付款
                                ll_btn.setVisibility(View.GONE);
                            } else {
                                tv_status.setText("等待付款");
                                ll_btn.setVisibility(View.VISIBLE);
                                tv_btn1.setVisibility(View.VISIBLE);
                                tv_btn2.setVisibility(View.VISIBLE);
                                tv_btn1.setText("取消订单");
                                tv_btn2.setText("立即付款");
                                tv_btn1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelOrder(mOrderId);
                                    }
                                });
                                tv_btn2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getOrderData(orderDetailsBean.order_sn);
                                    }
                                });
                                tv_btn3.setVisibility(View.VISIBLE);
                                tv_btn3.setText("修改地址");
                                tv_btn3.setOnClickListener(view -> {
                                    Intent intent = new Intent(mContext, AddressListActivity.class);
                                    // The address screen receives the order_id under
                                    // updateAddressId. When that screen closes, onResume reloads
                                    // this order, so the new address is shown.
                                    intent.putExtra("updateAddressId", orderDetailsBean.order_id);
                                    startActivity(intent);
                                });
                            }
                            break;
                        // Waiting for shipment. For user type 1 the first button dials the order's
                        // mobile number and the second opens the shipping screen. The button row
                        // is hidden again when isHair is 1 or 2.
                        case 1:
                            rl_logistics.setVisibility(View.GONE);
                            if (mUserType == 1) {//调用拨打电话
                                ll_btn.setVisibility(View.VISIBLE);
                                tv_btn1.setVisibility(View.VISIBLE);
                                tv_btn2.setVisibility(View.VISIBLE);
                                tv_btn3.setVisibility(View.GONE);
                                tv_btn1.setText("联系买家");
                                tv_btn2.setText("发货");
                                if (isHair == 1) {
                                    tv_status.setText("云仓商品，等待平台发货");//待发货
                                    ll_btn.setVisibility(View.GONE);
                                } else if (isHair == 2) {
                                    tv_status.setText("机构商品，等待机构发货");//待发货
                                    ll_btn.setVisibility(View.GONE);
                                } else {
                                    tv_status.setText("等待发货");//待发货
                                }
                                tv_btn1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                        intent.setData(Uri.parse("tel:" + orderDetailsBean.mobile));
                                        mContext.startActivity(intent);
                                    }
                                });
                                tv_btn2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(mContext, GoodsSendActivity.class);
                                        // The shipping screen receives the order number (order_sn)
                                        // under the orderId key, not the order id used by cancel
                                        // and confirm.
                                        intent.putExtra("orderId", mOrderNum);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                tv_status.setText("等待卖家发货");//待发货
                                ll_btn.setVisibility(View.GONE);
                                // For the other user type, the return button is shown only when
                                // is_refund is 0 and is_turntable is not 1. In every other case
                                // the button row stays hidden.
                                if (orderDetailsBean.is_refund == 0) {//是否退款，0未退款，1已申请
                                    tv_btn2.setVisibility(View.GONE);
                                    tv_btn3.setVisibility(View.GONE);
                                    if (orderDetailsBean.is_turntable == 1) {
                                        tv_btn1.setVisibility(View.GONE);
                                    } else {
                                        ll_btn.setVisibility(View.VISIBLE);
                                        tv_btn1.setVisibility(View.VISIBLE);
                                        tv_btn1.setText("退货");
                                        tv_btn1.setOnClickListener(view -> {
                                            Intent intent = new Intent();
                                            intent.setClass(mContext, Barter_Activity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putParcelable("OrderDetailsBean", orderDetailsBean);
                                            intent.putExtras(bundle);
                                            // The return screen gets the whole parsed order as a
                                            // Parcelable plus type 1. The refund path in status 2
                                            // sends no type.
                                            intent.putExtra("type", 1);
                                            startActivity(intent);
                                        });
                                    }

                                }
                            }
                            break;
                        // Shipped. This status and status 3 show the logistics row. For the non-1
                        // user type, the second button confirms receipt, and the first offers a
                        // refund unless is_refund is already 1.
                        case 2://查看物流
                            rl_logistics.setVisibility(View.VISIBLE);
                            if (mUserType == 1) {
                                ll_btn.setVisibility(View.GONE);
                                tv_status.setText("已发货");
                            } else {
                                tv_status.setText("卖家已发货");
                                ll_btn.setVisibility(View.VISIBLE);
                                tv_btn2.setVisibility(View.VISIBLE);
                                tv_btn3.setVisibility(View.GONE);
                                tv_btn2.setText("确认收货");
                                if (orderDetailsBean.is_refund == 1) {
                                    tv_btn1.setVisibility(View.GONE);
                                } else {
                                    tv_btn1.setVisibility(View.VISIBLE);
                                    tv_btn1.setText("退款");
                                    tv_btn1.setOnClickListener(view -> {//申请退款
                                        Intent intent = new Intent();
                                        intent.setClass(mContext, Barter_Activity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("OrderDetailsBean", orderDetailsBean);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        // This activity closes after opening the refund screen, so
                                        // it does not reload on return the way the other flows do.
                                        finish();
                                    });
                                }
                                tv_btn2.setOnClickListener(view -> {
                                    confirmReceipt(mOrderId);
                                });
                            }
                            break;
                        // Completed and cancelled orders (status 3 and 4) only change the status
                        // text and hide the whole button row, for both user types.
                        case 3:
                            rl_logistics.setVisibility(View.VISIBLE);
                            if (mUserType == 1) {
                                tv_status.setText("买家已收货，订单完成");
                                ll_btn.setVisibility(View.GONE);
                            } else {
                                tv_status.setText("订单已完成");
                                ll_btn.setVisibility(View.GONE);
                            }
                            break;
                        case 4:
                            rl_logistics.setVisibility(View.GONE);
                            if (mUserType == 1) {
                                tv_status.setText("买家已取消订单");
                                ll_btn.setVisibility(View.GONE);
                            } else {
                                tv_status.setText("订单已取消");
                                ll_btn.setVisibility(View.GONE);
                            }
                            break;
                    }
                }
            }

            @Override
            public void onError() {
                super.onError();
                progressDiglogUtils.dismiss();
            }
        });
    }


    /**
     * Each branch reads state filled by getData, so these actions rely on an order having been
     * loaded first.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_copy_1) {
            // Copies three labelled lines, in the order name, phone, address, separated by
            // newlines.
            String message = "姓名  ".concat(userName) + "\n" + "电话  ".concat(userPhone) + "\n" + "地址  ".concat(userAddress);
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("Label", message));
            ToastUtil.show("复制成功");
        } else if (id == R.id.tv_copy_2) {
            ClipboardManager cmbtwo = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The order number is copied with the older ClipboardManager.setText, not with a
            // ClipData as in the branch above.
            cmbtwo.setText(mOrderNum);
            ToastUtil.show("复制成功");
        } else if (id == R.id.rl_logistics) {//物流查询
            // Opens the server's logistics page in a web view, with the loaded order number passed
            // as the order_sn query parameter.
            String URL = CommonAppConfig.HOST + "/index.php?g=Appapi&m=Shoppings&a=logistics&order_sn=" + mOrderNum;
            WebViewActivity.forward(mContext, URL);
        } else if (id == R.id.img_goods) {//商品详情
            GoodsInfoActivity.forward(mProductId, mContext);
        }
    }


    /**
     * Sends the cancel request only after the user confirms in the dialog. On code 0 it shows a
     * toast and reloads, so the status switches to the cancelled layout. Any other code shows the
     * server message.
     */
    private void cancelOrder(String orderId) {
        DialogUitl.showSimpleDialog(mContext, "是否确定取消该订单？", "放弃", "取消", true, true, new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        dialog.dismiss();
                        MainHttpUtil.userCancelOrder(orderId, new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                if (code == 0) {
                                    ToastUtil.show("订单已取消");
                                    getData();
                                } else {
                                    ToastUtil.show(msg);
                                }
                            }
                        });
                    }
                }
        );
    }


    /**
     * Asks the user to confirm receipt, then shows a cancelable loading dialog while the request
     * runs. On success it reloads the order, on a non-zero code it shows the server message, and
     * on a network error it shows a fixed message.
     */
    private void confirmReceipt(String orderId) {
        DialogUitl.showSimpleDialog(mContext, "请确认已经收到货！", "取消", "确认", true, true,
                new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        dialog.dismiss();
                        progressDiglogUtils.showLoadDialog("收货中...", true);
                        MainHttpUtil.userConfirmReceipt(orderId, new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                progressDiglogUtils.dismiss();
                                if (code == 0) {
                                    getData();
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

    /**
     * Loading here instead of in main means the order is refreshed every time the user comes back,
     * for example from the address, return or shipping screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }


    /**
     * 支付
     */
    private void getOrderData(String orderNum) {
        // Takes the order_sn and requests the current amounts for that order. On code 0 it passes
        // the raw JSON on to startActivity(String, String) to choose a payment screen.
        progressDiglogUtils.showLoadDialog("加载中...", true);
        MainHttpUtil.updateOrderInfo(orderNum, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                progressDiglogUtils.dismiss();
                if (code == 0) {
                    startActivity(info, orderNum);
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

    /**
     * Reads price, actual_integral, integral and balance from the JSON and walks a decision tree
     * to a pay type code from 2 to 8. Code 6 opens OrderPayActivity. Every other code opens
     * OrderPay2Activity and passes the code along. Both paths close this screen.
     */
    private void startActivity(String info, String orderNum) {
        int userPayType = 0;
        JSONObject object = JSON.parseObject(info);
        double actual_integral = object.getDouble("actual_integral");//实际红包
        double price = object.getDouble("price");//实际支付
        double integral = object.getDouble("integral");//用户红包
        double balance = object.getDouble("balance");
        // hasPrice splits the tree into orders with a money part and orders paid only in red
        // packets. hasRedPacket then splits the money orders again.
        boolean hasPrice = price > 0 ? true : false;
        boolean hasRedPacket = actual_integral > 0 ? true : false;

        if (hasPrice) {//存在实付
            if (hasRedPacket) {//存在红包支付
                // Example: price 10, actual_integral 5 and balance 12 fail the first test (12 <
                // 15) but pass balance >= price. With integral 3, which is below 5 but positive,
                // the code is 3. With integral 0 it would be 4.
                if (balance >= price + actual_integral) {//余额足够
                    if (integral > 0) {//存在用户红包
                        userPayType = 8;
                    } else {
                        userPayType = 2;
                    }
                } else {
                    if (balance >= price) {
                        if (integral >= actual_integral) {//用户红包足够
                            userPayType = 8;
                        } else {
                            if (integral > 0) {
                                userPayType = 3;
                            } else {
                                userPayType = 4;
                            }
                        }
                    } else {
                        if (balance > 0) {//余额不足
                            // In this branch actual_integral is above zero, so the condition is
                            // true exactly when integral is positive.
                            if (integral >= actual_integral || integral > 0) {
                                userPayType = 3;
                            } else {
                                userPayType = 4;
                            }
                        } else {
                            if (integral >= actual_integral || integral > 0) {
                                userPayType = 5;
                            } else {
                                userPayType = 6;
                            }
                        }
                    }
                }
            } else {
                // Here actual_integral is zero or less, so the test compares balance with the
                // money price alone. For example, price 10 and balance 15 give code 2, balance 4
                // gives 4, and balance 0 gives 6. The user red-packet amount is not checked in
                // this branch.
                if (balance >= price + actual_integral) {
                    userPayType = 2;
                } else {
                    if (balance > 0) {
                        userPayType = 4;
                    } else {
                        userPayType = 6;
                    }
                }
            }
        } else {//不存在实付
            // When there is no money price, the user red packets cover the order when integral is
            // at least actual_integral, giving code 7. Otherwise, for example, actual_integral 5
            // and integral 2 leave a gap of 3: a balance of 3 or more gives 8, a positive balance
            // below 3 gives 3, and a balance of 0 gives 5.
            if (integral >= actual_integral) {//用户红包足以支付
                userPayType = 7;
            } else {//用户红包不足以支付
                if (integral > 0) {
                    if (balance >= actual_integral - integral) {//余额足以补足差额
                        userPayType = 8;
                    } else if (balance > 0) {
                        userPayType = 3;
                    } else {
                        userPayType = 5;
                    }
                } else {//不存在用户红包
                    if (balance >= actual_integral) {//用户余额足以支付
                        userPayType = 2;
                    } else {//用户余额不足以支付
                        if (balance > 0) {
                            userPayType = 4;
                        } else {
                            userPayType = 6;
                        }
                    }
                }
            }
        }

        // Every path that ends in code 6 requires a balance of zero or below. Only this code goes
        // to the screen that takes no userPayType extra.
        if (userPayType == 6) {
            Intent intent = new Intent(mContext, OrderPayActivity.class);
            intent.putExtra("order", orderNum);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(mContext, OrderPay2Activity.class);
            intent.putExtra("order", orderNum);
            intent.putExtra("userPayType", userPayType);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Trims only a trailing ".0" or ".00" from a numeric string. For example, "12.00" becomes "12"
     * and "5.0" becomes "5", while "12.50", "12.5" and "12" are returned unchanged.
     */
    private String showPrice(String str) {
        String sum = "";
        if (str.contains(".")) {
            // The tail is taken from the first dot to the end. A value such as "1.2.0" therefore
            // gives ".2.0", which matches neither pattern, and the string is returned as is.
            String sub = str.substring(str.indexOf("."), str.length());
            if (sub.equals(".0")) {//小数点后一位
                sum = str.substring(0, str.length() - 2);
            } else if (sub.equals(".00")) {
                sum = str.substring(0, str.length() - 3);
            } else {
                sum = str;
            }
        } else {
            sum = str;
        }
        return sum;
    }
}
