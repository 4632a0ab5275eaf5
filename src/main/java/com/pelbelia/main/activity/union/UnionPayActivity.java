/*
 * Pays a union order from the account balance. createOrder asks the server for a new order and
 * opens this screen with the returned order number. main then loads the order's pay info into
 * mPayInfo and the header fields. Paying is accepted only once mPayInfo is set. A successful
 * balance payment opens the result screen with shop and payment details, and this screen finishes
 * when that screen returns RESULT_OK.
 */
package com.pelbelia.main.activity.union;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * 联盟商城--订单支付（余额）
 */
public class UnionPayActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Request code for the result screen, matched again in onActivityResult.
     */
    private static final int RESULT_CODE = 101;
    private TextView tv_name, tv_shop, tv_money;
    private String mOrderSn;
    /**
     * Stays null until the pay info request succeeds. Once set, it enables paying and supplies the
     * shop and amount passed to the result screen.
     */
    private JSONObject mPayInfo;

    /**
     * 创建订单后打开支付页
     */
    public static void createOrder(Context context, String productId) {
        // If order creation returns a non-zero code, no screen opens and the server message is
        // shown instead.
        MainHttpUtil.unionCreateOrder(productId, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String result) {
                if (code == 0) {
                    Intent intent = new Intent(context, UnionPayActivity.class);
                    intent.putExtra("Type", 0);
                    // The order number is read from the "order_sn" field of the reply JSON and
                    // passed on as "OrderSN".
                    intent.putExtra("OrderSN", JSON.parseObject(result).getString("order_sn"));
                    context.startActivity(intent);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_union_pay;
    }

    @Override
    protected void main() {
        mOrderSn = getIntent().getStringExtra("OrderSN");
        tv_name = findViewById(R.id.tv_name);
        tv_shop = findViewById(R.id.tv_shop);
        tv_money = findViewById(R.id.tv_money);
        MainHttpUtil.getUnionPayInfo(mOrderSn, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 0) {
                    mPayInfo = JSON.parseObject(info);
                    tv_name.setText(mPayInfo.getString("product_name"));
                    tv_shop.setText(mPayInfo.getString("shop_name"));
                    // The amount gets a currency prefix; for example, payment_money "9.90" shows
                    // "¥9.90".
                    tv_money.setText("¥".concat(mPayInfo.getString("payment_money")));
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ignores other views, taps made before the pay info arrives, and taps that canClick
        // rejects.
        if (v.getId() != R.id.tv_pay || mPayInfo == null || !canClick()) return;
        MainHttpUtil.unionBalancePay(mOrderSn, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 0) {
                    JSONObject obj = JSON.parseObject(info);
                    Intent intent = new Intent(mContext, UnionPayResultActivity.class);
                    intent.putExtra("ImgUrl", mPayInfo.getString("shop_picture"));
                    intent.putExtra("ShopName", mPayInfo.getString("shop_name"));
                    intent.putExtra("Money", mPayInfo.getString("payment_money"));
                    // The pay time comes from the payment reply; the picture, shop name and amount
                    // come from the pay info loaded in main.
                    intent.putExtra("Time", obj.getString("pay_time"));
                    startActivityForResult(intent, RESULT_CODE);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the result screen closes this one; any other result leaves the user
        // here.
        if (requestCode == RESULT_CODE && resultCode == RESULT_OK) {
            finish();
        }
    }
}
