/*
 * Shows one after-sale application loaded by refund_id: applicant name, refund kind, reason,
 * status text and the goods involved. Launched with type "1", it acts as the merchant view and
 * shows agree and refuse buttons, but only while the application is waiting (is_examine 0). Either
 * button sends the decision to the server. On success the whole record is reloaded, so the status
 * and the buttons reflect the new state. A failed or empty load shows the message and closes the
 * screen.
 */
package com.pelbelia.main.aftersale;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.aftersale.merchant.Merchant_Bean;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.live.adapter.OrderGoodsInfoItem;

/**
 * 售后详情，type 为 "1" 时是商家，可同意或拒绝等待处理的申请
 */
public class Details_Barter_Activity extends AbsActivity implements View.OnClickListener {

    /**
     * Status labels indexed by is_examine: index 0 is waiting and index 6 is return completed. The
     * order must match the codes listed on Merchant_Bean.
     */
    private static final String[] STATUS = {"等待处理", "售后已完成", "售后已拒绝", "售后已撤销", "已发送退货地址", "用户退货商品已发货", "退货已完成，等待退款"};

    private TextView tv_name, tv_state, tv_status, tv_reason, tv_agree, tv_refuse;
    private LinearLayout ll_goods;
    private String mRefundId;
    private boolean mMerchant;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_details_barter;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        mRefundId = getIntent().getStringExtra("refund_id");
        // Any type other than the string "1", including a missing extra, gives the customer view
        // with no action buttons.
        mMerchant = "1".equals(getIntent().getStringExtra("type"));
        tv_name = findViewById(R.id.tv_name);
        tv_state = findViewById(R.id.tv_state);
        tv_status = findViewById(R.id.tv_status);
        tv_reason = findViewById(R.id.tv_reason);
        tv_agree = findViewById(R.id.tv_agree);
        tv_refuse = findViewById(R.id.tv_refuse);
        ll_goods = findViewById(R.id.ll_goods);
        getData();
    }

    private void getData() {
        MainHttpUtil.getRefundInfo(mRefundId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only the first info entry is parsed. Code 0 with an empty array is treated as a
                // failure and closes the screen.
                if (code == 0 && info.length > 0) {
                    showData(JSON.parseObject(info[0], Merchant_Bean.class));
                } else {
                    ToastUtil.show(msg);
                    finish();
                }
            }
        });
    }

    private void showData(Merchant_Bean bean) {
        tv_name.setText(bean.getUser_nicename());
        tv_state.setText(bean.getState() == 0 ? "退款" : "退货退款");
        tv_reason.setText(bean.getRefund_reason());
        // Out-of-range codes leave the status text unchanged instead of reading past the array.
        // For example, 7 or -1 keeps whatever text was already there.
        if (bean.getIs_examine() >= 0 && bean.getIs_examine() < STATUS.length) {
            tv_status.setText(STATUS[bean.getIs_examine()]);
        }
        // Clears earlier goods rows first, because getData runs again after each decision and
        // would otherwise add duplicate rows.
        ll_goods.removeAllViews();
        if (bean.getData() != null) {
            for (Merchant_Bean.DataBean dataBean : bean.getData()) {
                OrderGoodsInfoItem item = new OrderGoodsInfoItem(mContext);
                ImgLoader.display(mContext, dataBean.getPic_url(), item.img_goods);
                item.tv_goods_name.setText(dataBean.getProduct_name());
                item.tv_goods_spec.setText(dataBean.getProduct());
                ll_goods.addView(item.getRootView());
            }
        }
        // Both buttons show only for the merchant and only at is_examine 0. After a decision, the
        // reload brings a new status and hides them.
        int visibility = mMerchant && bean.getIs_examine() == 0 ? View.VISIBLE : View.GONE;
        tv_agree.setVisibility(visibility);
        tv_refuse.setVisibility(visibility);
    }

    /**
     * isExamine is sent as the new status: 1 from agree and 2 from refuse, which STATUS labels as
     * completed and refused.
     */
    private void handle(int isExamine) {
        MainHttpUtil.handleRefund(mRefundId, isExamine, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Refetches the record instead of patching the views, so the status and
                    // buttons come from the server's current data.
                    getData();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.tv_agree) {
            if (canClick()) {
                handle(1);
            }
        } else if (id == R.id.tv_refuse) {
            if (canClick()) {
                handle(2);
            }
        }
    }
}
