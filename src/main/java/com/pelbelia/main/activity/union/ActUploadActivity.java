/*
 * Publishes a new activity, or edits one when the "productId" extra is non-empty, in which case
 * main() prefills the name, description, price and market price from getActInfo. Submit requires a
 * name and a price, then sends mProductId (possibly null) and the four fields through upAct, and
 * closes the screen on success.
 */
package com.pelbelia.main.activity.union;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.union.bean.ActInfoBean;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * 联盟商城--发布活动，带 productId 时修改该活动
 */
public class ActUploadActivity extends AbsActivity implements View.OnClickListener {

    private EditText et_name, et_desc, et_price, et_market_price;
    private String mProductId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_act_upload;
    }

    @Override
    protected void main() {
        mProductId = getIntent().getStringExtra("productId");
        et_name = findViewById(R.id.et_name);
        et_desc = findViewById(R.id.et_desc);
        et_price = findViewById(R.id.et_price);
        et_market_price = findViewById(R.id.et_market_price);
        // TextUtils.isEmpty treats a missing extra (null) and an empty string alike, so both open
        // the form in create mode with empty fields.
        if (!TextUtils.isEmpty(mProductId)) {
            MainHttpUtil.getActInfo(mProductId, new HttpCallback2() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    if (code == 0) {
                        ActInfoBean bean = JSON.parseObject(info, ActInfoBean.class);
                        et_name.setText(bean.product_name);
                        et_desc.setText(bean.descript);
                        et_price.setText(bean.price);
                        et_market_price.setText(String.valueOf(bean.market_selling));
                    } else {
                        ToastUtil.show(msg);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit view continues, and only when canClick() allows it.
        if (v.getId() != R.id.tv_submit || !canClick()) return;
        String name = et_name.getText().toString().trim();
        String price = et_price.getText().toString().trim();
        // Only the name and price are required; the description and market price may be left
        // empty.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请输入活动名称");
            return;
        }
        if (TextUtils.isEmpty(price)) {
            ToastUtil.show("请输入活动价格");
            return;
        }
        // The description is sent untrimmed, unlike the other three fields, so its surrounding
        // whitespace is kept.
        MainHttpUtil.upAct(mProductId, name, et_desc.getText().toString(), price, et_market_price.getText().toString().trim(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // On success the screen finishes after the toast; on failure the form stays
                    // open with its input intact.
                    ToastUtil.show("提交成功，等待审核");
                    finish();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }
}
