/*
 * Shows the income summary and income records for the current user. One request to
 * MainHttpUtil.getIncomeDetails returns a JSON object. Gson maps it onto IncomeDetailsBean, which
 * fills the header fields. It then builds one row view per record inside ll_list. When there are
 * no records, it shows the tv_non label instead. The request is cancelled by tag when the screen
 * is destroyed.
 */
package com.pelbelia.main.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.IncomeDetailsBean;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * 收益明细
 */
public class IncomeDetailsActivity extends AbsActivity {

    private ImageView img_head;
    private TextView tv_name;
    private TextView tv_money;
    private TextView tv_fenZuan;
    private TextView tv_account;
    private LinearLayout ll_list;
    /**
     * Label shown in place of the list when there are no records.
     */
    private TextView tv_non;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_income_details;
    }

    @Override
    protected void main() {
        setTitle("收益明细");
        img_head = findViewById(R.id.img_head);
        tv_name = findViewById(R.id.tv_name);
        tv_money = findViewById(R.id.tv_money);
        tv_fenZuan = findViewById(R.id.tv_fenZuan);
        tv_account = findViewById(R.id.tv_account);
        ll_list = findViewById(R.id.ll_list);
        tv_non = findViewById(R.id.tv_non);
        MainHttpUtil.getIncomeDetails(new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // On a non-zero code only the server message is shown, and every field keeps its
                // layout default.
                if (code != 0) {
                    ToastUtil.show(msg);
                    return;
                }
                // Gson fills the bean's fields from the matching JSON keys, such as avatar,
                // user_nicename, credit_money, valid_drill, account_money and data.
                IncomeDetailsBean bean = new Gson().fromJson(info, IncomeDetailsBean.class);
                ImgLoader.displayAvatar(mContext, bean.avatar, img_head);
                tv_name.setText(bean.user_nicename);
                // The three amounts pass through moneyShow before display.
                tv_money.setText(moneyShow(bean.credit_money));
                tv_fenZuan.setText(moneyShow(bean.valid_drill));
                tv_account.setText(moneyShow(bean.account_money));
                // Old rows are cleared first so the list matches this response exactly.
                ll_list.removeAllViews();
                // Both a missing data array and an empty one show the tv_non label and skip
                // building rows.
                if (bean.data == null || bean.data.size() == 0) {
                    tv_non.setVisibility(View.VISIBLE);
                    return;
                }
                tv_non.setVisibility(View.GONE);
                for (IncomeDetailsBean.DetailsData data : bean.data) {
                    // Inflated with ll_list as the parent but not attached, so the row keeps its
                    // layout params; addView below attaches it. Three records give three rows in
                    // response order.
                    View item = LayoutInflater.from(mContext).inflate(R.layout.item_income_details, ll_list, false);
                    ((TextView) item.findViewById(R.id.tv_explain)).setText(data.explain);
                    ((TextView) item.findViewById(R.id.tv_time)).setText(data.time);
                    ((TextView) item.findViewById(R.id.tv_money)).setText(data.money);
                    ll_list.addView(item);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the request tagged getIncomeDetails before the activity is destroyed.
        MainHttpUtil.cancel("getIncomeDetails");
        super.onDestroy();
    }
}
