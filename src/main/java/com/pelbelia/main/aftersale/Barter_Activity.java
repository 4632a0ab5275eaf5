/*
 * Lets the user apply for after-sale service on an order. It reads the order bean from the intent,
 * shows the goods picture, name and price, and offers two exclusive choices: refund only, or
 * return and refund. Submitting needs a non-empty trimmed reason. It sends the order id, the
 * chosen state, the reason and the type from the intent, and the screen closes only when the
 * server answers code 0.
 */
package com.pelbelia.main.aftersale;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.live.bean.OrderDetailsBean;

/**
 * 申请售后：退款或退货退款
 */
public class Barter_Activity extends AbsActivity implements View.OnClickListener {

    private TextView tv_refund, tv_return;
    private EditText et_reason;
    private OrderDetailsBean mBean;
    /**
     * Read from the intent extra type, defaulting to 0, and passed unchanged to the refund
     * request.
     */
    private int mType;
    private int mState;//0退款 1退货退款

    @Override
    protected int getLayoutId() {
        return R.layout.activity_barter;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        // Callers must put the order bean under this key, because its fields are read right away
        // with no null check.
        mBean = getIntent().getParcelableExtra("OrderDetailsBean");
        mType = getIntent().getIntExtra("type", 0);
        tv_refund = findViewById(R.id.tv_refund);
        tv_return = findViewById(R.id.tv_return);
        et_reason = findViewById(R.id.et_reason);
        ImgLoader.display(mContext, mBean.pic_url, (ImageView) findViewById(R.id.img_goods));
        ((TextView) findViewById(R.id.tv_goods_name)).setText(mBean.product_name);
        ((TextView) findViewById(R.id.tv_price)).setText(mBean.order_money);
        // Starts in refund mode, so mState is 0 or 1 before any submit.
        setState(0);
    }

    /**
     * Keeps mState and the selected look of the two tabs in step. Use this method rather than
     * writing mState directly.
     */
    private void setState(int state) {
        mState = state;
        tv_refund.setSelected(state == 0);
        tv_return.setSelected(state == 1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.tv_refund) {
            setState(0);
        } else if (id == R.id.tv_return) {
            setState(1);
        } else if (id == R.id.tv_submit) {
            if (!canClick()) {
                return;
            }
            // The reason is trimmed, so one made only of spaces counts as empty and is refused.
            String reason = et_reason.getText().toString().trim();
            if (TextUtils.isEmpty(reason)) {
                ToastUtil.show("请输入退款原因");
                return;
            }
            MainHttpUtil.applyRefund(mBean.order_id, mState, reason, mType, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // Only code 0 closes the screen. Any other code shows the server message and
                    // keeps the entered reason for another try.
                    if (code == 0) {
                        ToastUtil.show("申请已提交");
                        finish();
                    } else {
                        ToastUtil.show(msg);
                    }
                }
            });
        }
    }
}
