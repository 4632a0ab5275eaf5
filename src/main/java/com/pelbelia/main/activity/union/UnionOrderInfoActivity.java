/*
 * Loads one union order by the "OrderId" extra and fills a detail page with its product, state,
 * paid amount, coupon code, shop and order number. The request runs once when the screen opens. On
 * a non-zero code only the server message is shown and the fields keep their layout defaults.
 */
package com.pelbelia.main.activity.union;

import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.union.bean.UnionOrderDataBean;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * 联盟订单详情
 */
public class UnionOrderInfoActivity extends AbsActivity {

    /**
     * Status labels indexed by order_status: 0 unused, 1 used, 2 expired, 3 refunded.
     */
    private static final String[] STATES = {"未使用", "已使用", "已失效", "已退款"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_union_order_info;
    }

    @Override
    protected void main() {
        ImageView img = findViewById(R.id.img);
        TextView tv_name = findViewById(R.id.tv_name);
        TextView tv_state = findViewById(R.id.tv_state);
        TextView tv_money = findViewById(R.id.tv_money);
        TextView tv_code = findViewById(R.id.tv_code);
        TextView tv_shop = findViewById(R.id.tv_shop);
        TextView tv_order = findViewById(R.id.tv_order);
        MainHttpUtil.getUnionOrderInfo(getIntent().getStringExtra("OrderId"), new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 0) {
                    UnionOrderDataBean bean = JSON.parseObject(info, UnionOrderDataBean.class);
                    ImgLoader.display(mContext, bean.pic_url, img);
                    // The quantity follows two spaces; for example, name "A" with count 2 shows "A
                    // x2".
                    tv_name.setText(bean.product_name + "  x" + bean.product_cnt);
                    // Out-of-range statuses show an empty label instead of throwing. For example,
                    // status 4 or -1 gives "", while 1 gives the used label.
                    tv_state.setText(bean.order_status >= 0 && bean.order_status < STATES.length ? STATES[bean.order_status] : "");
                    tv_money.setText("实付：¥" + bean.payment_money);
                    tv_code.setText("券码：" + bean.consume_code);
                    tv_shop.setText(bean.shop_name + "  " + bean.shop_address + "  " + bean.shop_mobile);
                    tv_order.setText("订单号：" + bean.order_sn + "\n支付时间：" + bean.pay_time);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }
}
