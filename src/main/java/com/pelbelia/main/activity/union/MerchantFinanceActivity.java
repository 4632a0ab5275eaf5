/*
 * Shows a merchant's wallet summary above a paged list of wallet records, and links to wallet
 * details and cash withdrawal. main() stores the "merchantId" extra, and initView() wires the
 * views, sizes the title bar and gives CommonRefreshView a DataHelper. That helper requests pages
 * with MainHttpUtil.getUnionWalletInfo. onResume reloads both the four summary figures, through
 * getMoney(), and the list, so coming back from CashWithdrawalActivity or WalletDetailsActivity
 * shows current numbers. Pending requests are cancelled by tag in onDestroy.
 */
package com.pelbelia.main.activity.union;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.CashWithdrawalActivity;
import com.pelbelia.main.activity.WalletDetailsActivity;
import com.pelbelia.main.adapter.MerchantFinanceAdapter;
import com.pelbelia.main.bean.MerchantFinanceBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商户财务管理
 * */
public class MerchantFinanceActivity extends AbsActivity implements View.OnClickListener {
    private TextView tv_money;
    private TextView tv_withdrawal;
    private LinearLayout ll_wallet_details;
    private TextView tv_yue;
    private TextView tv_count;
    private TextView tv_qb;
    private RelativeLayout rl_top;
    private CommonRefreshView mRefreshView;
    private MerchantFinanceAdapter adapter;
    /**
     * Taken from the launching intent and sent with both the summary request and every list page
     * request.
     */
    private String merchantId;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchant_finance;
    }

    @Override
    protected void main() {
        merchantId = getIntent().getStringExtra("merchantId");
        initView();

    }

    private void initView() {
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_withdrawal = (TextView) findViewById(R.id.tv_withdrawal);
        ll_wallet_details = (LinearLayout) findViewById(R.id.ll_wallet_details);
        tv_yue =(TextView) findViewById(R.id.tv_yue) ;
        tv_count =(TextView) findViewById(R.id.tv_count) ;
        mRefreshView =(CommonRefreshView)findViewById(R.id.refreshView);
        tv_qb =(TextView) findViewById(R.id.tv_qb) ;
        tv_withdrawal.setOnClickListener(this);
        ll_wallet_details.setOnClickListener(this);
        int height = ScreenDimenUtil.getInstance().getStatusBarHeight();
        LinearLayout.LayoutParams laParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DpUtil.dp2px(45) + height);
        rl_top.setLayoutParams(laParams);
        rl_top.setPadding(0,height,0,0);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setEmptyLayoutId(R.layout.view_null_data);
        adapter = new MerchantFinanceAdapter(mContext);
        // The empty view is shown first; the list itself is not loaded here but in onResume.
        mRefreshView.showEmpty();
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<MerchantFinanceBean>() {
            @Override
            public RefreshAdapter<MerchantFinanceBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.getUnionWalletInfo(merchantId,p,callback);
            }

            @Override
            public List<MerchantFinanceBean> processData(String[] info) {
                // Arrays.toString turns the object strings into one bracketed JSON array, e.g.
                // [{...}, {...}], for fastjson to parse.
                return JSON.parseArray(Arrays.toString(info), MerchantFinanceBean.class);
            }

            @Override
            public void onRefreshSuccess(List<MerchantFinanceBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<MerchantFinanceBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
    }

    /**
     * 设置window参数的方法
     * @param activity 某个activity 对象
     * @param colorId 某个color 的id
     */
    private static void setWindowStatusBarColor(Activity activity, int colorId) {
        try {
            // setStatusBarColor exists from API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
            // needed for the window to paint the status bar in that colour. Any exception, such as
            // one from an unknown colour id, is only printed.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // 设置状态栏颜色
                window.setStatusBarColor(activity.getResources().getColor(colorId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void getMoney() {

        MainHttpUtil.unionMerchantWallet(merchantId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // On code 0 the first info element is read as a JSON object, and its four fields
                // fill tv_money, tv_yue, tv_count and tv_qb in that order. A missing field throws
                // JSONException, which is printed and leaves the later labels unchanged. Any other
                // code shows the server message and closes the screen.
                if(code == 0){
                    try {
                        JSONObject object = new JSONObject(info[0]);
                        tv_money.setText(object.getString("accountmoney"));
                        tv_yue.setText(object.getString("this_month_money"));
                        tv_count.setText(object.getString("totalyjmoney"));
                        tv_qb.setText(object.getString("account_money"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    ToastUtil.show(msg);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests under both tags when the screen is destroyed.
        MainHttpUtil.cancel("unionMerchantWalletList");
        MainHttpUtil.cancel("unionMerchantWallet");
    }
    @Override
    public void onClick(View v) {
        // Views are matched by identity against the two registered click targets; the withdrawal
        // screen is started with "mode" set to 1.
        if(v == ll_wallet_details){
            startActivity(new Intent(mContext, WalletDetailsActivity.class));
        }else if(v == tv_withdrawal){
            Intent intent = new Intent(mContext, CashWithdrawalActivity.class);
            intent.putExtra("mode",1);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The summary and the list are both fetched again on every resume, so figures changed on
        // the details or withdrawal screens show on return.
        getMoney();
        mRefreshView.initData();
    }
}
