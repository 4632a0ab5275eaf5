/*
 * Acts as the merchant management hub. It loads the shop name and picture for the "merchantId"
 * extra and keeps the picture URL in mShopImg. onClick routes to the shop detail page, the
 * activity centre, received orders, appointments, finance or the payment code, passing the
 * merchant id where the target reads it.
 */
package com.pelbelia.main.activity.union;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * 联盟商家--商家管理中心
 */
public class MerchantInfoActivity extends AbsActivity implements View.OnClickListener {

    private String mMerchantId;
    /**
     * Stays null until getMerchantInfo succeeds, so opening the payment code screen before then
     * passes a null "ShopImg".
     */
    private String mShopImg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchant_info;
    }

    @Override
    protected void main() {
        mMerchantId = getIntent().getStringExtra("merchantId");
        ImageView img = findViewById(R.id.img);
        TextView tv_name = findViewById(R.id.tv_name);
        MainHttpUtil.getMerchantInfo(mMerchantId, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 0) {
                    JSONObject obj = JSON.parseObject(info);
                    mShopImg = obj.getString("shop_picture");
                    ImgLoader.display(mContext, mShopImg, img);
                    tv_name.setText(obj.getString("shop_name"));
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!canClick()) return;
        int id = v.getId();
        if (id == R.id.tv_shop) {
            Intent intent = new Intent(mContext, MerchantDetailsActivity.class);
            intent.putExtra("merchantId", mMerchantId);
            startActivity(intent);
        } else if (id == R.id.tv_act) {
            startActivity(new Intent(mContext, ActCenterActivity.class));
        } else if (id == R.id.tv_order) {
            Intent intent = new Intent(mContext, MerchantOrderListActivity.class);
            // Requests all orders (-1) as received by the shop (IsUser 1), the values
            // MerchantOrderListActivity reads with getIntExtra.
            intent.putExtra("OrderType", -1);
            intent.putExtra("IsUser", 1);
            startActivity(intent);
        } else if (id == R.id.tv_appointment) {
            Intent intent = new Intent(mContext, MerchantAppointmentListActivity.class);
            // Passed as the String "1", not as an int, so the target must read a String extra.
            intent.putExtra("isMerchant", "1");
            startActivity(intent);
        } else if (id == R.id.tv_finance) {
            // Started through an implicit action string rather than a class, so the target is
            // resolved by an intent filter.
            Intent intent = new Intent("com.tingshen.jizan.activity.merchantFinance");
            intent.putExtra("merchantId", mMerchantId);
            startActivity(intent);
        } else if (id == R.id.tv_collect_money) {
            Intent intent = new Intent(mContext, CollectMoneyActivity.class);
            // The "ShopId" and "ShopImg" keys match what CollectMoneyActivity reads.
            intent.putExtra("ShopId", mMerchantId);
            intent.putExtra("ShopImg", mShopImg);
            startActivity(intent);
        }
    }
}
