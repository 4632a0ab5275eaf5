/*
 * Shows one alliance-mall activity chosen by the "productId" extra. main() binds the views, and
 * getData() fills them from an ActInfoBean kept in mBean. onClick acts only once mBean is loaded:
 * it opens the shop's detail page, toggles the favourite state on the server and mirrors it
 * locally, or starts an order through UnionPayActivity.
 */
package com.pelbelia.main.activity.union;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.union.bean.ActInfoBean;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * 联盟商城--活动详情
 */
public class ActInfoActivity extends AbsActivity implements View.OnClickListener {

    private ImageView img;
    private TextView tv_name, tv_price, tv_market_price, tv_desc, tv_shop, tv_collect;
    private String mProductId;
    /**
     * Stays null until getActInfo succeeds; onClick checks it, so taps made before the data
     * arrives do nothing.
     */
    private ActInfoBean mBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_act_info;
    }

    @Override
    protected void main() {
        mProductId = getIntent().getStringExtra("productId");
        img = findViewById(R.id.img);
        tv_name = findViewById(R.id.tv_name);
        tv_price = findViewById(R.id.tv_price);
        tv_market_price = findViewById(R.id.tv_market_price);
        tv_desc = findViewById(R.id.tv_desc);
        tv_shop = findViewById(R.id.tv_shop);
        tv_collect = findViewById(R.id.tv_collect);
        getData();
    }

    private void getData() {
        MainHttpUtil.getActInfo(mProductId, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 0) {
                    mBean = JSON.parseObject(info, ActInfoBean.class);
                    // Only the first main_diagram image is shown. A null or empty list leaves the
                    // ImageView as it was laid out.
                    if (mBean.main_diagram != null && mBean.main_diagram.size() > 0) {
                        ImgLoader.display(mContext, mBean.main_diagram.get(0).pic_url, img);
                    }
                    tv_name.setText(mBean.product_name);
                    tv_price.setText("¥".concat(mBean.price));
                    tv_market_price.setText("¥" + mBean.market_selling);
                    // setFlags replaces all paint flags with strike-through plus anti-alias, so
                    // the market price is drawn crossed out next to the real price.
                    tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    tv_desc.setText(mBean.descript);
                    if (mBean.shop_check != null) {
                        tv_shop.setText(mBean.shop_check.shop_name + "  " + mBean.shop_check.shop_address);
                    }
                    // An is_collection of 1 shows the collected label; any other value shows the
                    // plain collect label.
                    tv_collect.setText(mBean.is_collection == 1 ? "已收藏" : "收藏");
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (mBean == null || !canClick()) return;
        int id = v.getId();
        // The shop link also requires shop_check, because the merchant id is taken from it.
        if (id == R.id.tv_shop && mBean.shop_check != null) {
            Intent intent = new Intent(mContext, MerchantDetailsActivity.class);
            intent.putExtra("merchantId", mBean.shop_check.shop_id);
            startActivity(intent);
        } else if (id == R.id.tv_collect) {
            // The request sends only the product id, not the current state. The local flag is
            // flipped only after code 0. For example, an is_collection of 1 becomes 0 and the
            // label returns to "收藏".
            MainHttpUtil.setUnionCollection(mProductId, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        mBean.is_collection = mBean.is_collection == 1 ? 0 : 1;
                        tv_collect.setText(mBean.is_collection == 1 ? "已收藏" : "收藏");
                    } else {
                        ToastUtil.show(msg);
                    }
                }
            });
        } else if (id == R.id.tv_buy) {
            // The order is created from mProductId alone, not from any value in mBean.
            UnionPayActivity.createOrder(mContext, mProductId);
        }
    }
}
