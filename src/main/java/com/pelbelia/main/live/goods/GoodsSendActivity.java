/*
 * Handles shipping an order or a refund: the user types or scans a tracking number, picks a
 * courier from a server-loaded list, and submits both. The intent extras fix the mode once in
 * main: a refundId extra routes submission through send2, otherwise the orderId is sent through
 * send. The courier picker is the rl_dialog overlay. Tapping rl_2 opens it, and img_close, a
 * courier choice or the back key hide it. A choice stores the name in company, which the send
 * button requires. A successful request sets RESULT_OK and finishes the activity.
 */
package com.pelbelia.main.live.goods;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ProcessResultUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.CaptureActivity2;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.live.adapter.ExpressCompanyAdapter;
import com.pelbelia.main.live.bean.ExpressCompanyBean;
import com.pelbelia.video.utils.ProgressDiglogUtils;

import java.util.Arrays;
import java.util.List;

public class GoodsSendActivity extends AbsActivity implements View.OnClickListener, OnItemClickListener<ExpressCompanyBean> {
    private View top;
    private EditText et_num;
    private ImageView imgv_scan;
    private ImageView img_close;
    private RelativeLayout rl_2;
    private RelativeLayout rl_dialog;
    private TextView tv_company;
    private TextView tv_send;
    private CommonRefreshView refreshView;
    private ExpressCompanyAdapter mAdapter;

    protected ProcessResultUtil mProcessResultUtil;

    /**
     * Only one of orderId and refundId is assigned in main. A non-null refundId is what later
     * selects send2.
     */
    private String orderId;
    /**
     * Courier name copied from the tapped ExpressCompanyBean. It stays null until the first
     * selection, and the send button refuses to submit while it is empty.
     */
    private String company;
    private String refundId;
    private ProgressDiglogUtils  progressDiglogUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_send;
    }

    @Override
    protected void main() {
        mProcessResultUtil = new ProcessResultUtil(this);
        progressDiglogUtils = new ProgressDiglogUtils(this);
       // The presence of the refundId extra decides the mode. orderId is read only when that extra
       // is absent.
       if(getIntent().hasExtra("refundId")){
           refundId = getIntent().getStringExtra("refundId");
       }else{
           orderId = getIntent().getStringExtra("orderId");
       }
        initView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        top = findViewById(R.id.top);
        int statusBarHeight = ScreenDimenUtil.getInstance().getStatusBarHeight();
        // The header is 45dp plus the status bar height, and the top padding equals the status bar
        // height, so the title row sits below it. For example, if dp2px(45) is 135 and the status
        // bar is 72, the header is 207 pixels tall and its content starts at 72.
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DpUtil.dp2px(45) + statusBarHeight);
        top.setLayoutParams(params);
        top.setPadding(0, statusBarHeight, 0, 0);

        TextView textView = top.findViewById(R.id.tv_title);

        textView.setText("立即发货");
        et_num= findViewById(R.id.et_num);
        imgv_scan=(ImageView) findViewById(R.id.imgv_scan);
        img_close=(ImageView) findViewById(R.id.img_close);
        rl_2=(RelativeLayout) findViewById(R.id.rl_2);
        rl_dialog=(RelativeLayout) findViewById(R.id.rl_dialog);
         tv_company= (TextView) findViewById(R.id.tv_company);
         tv_send= (TextView) findViewById(R.id.tv_send);

        refreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new ExpressCompanyAdapter(mContext);
        mAdapter.setOnItemClickListener(this);

        // The courier list is fetched once by initData below. Paging and pull-to-refresh are
        // switched off, and loadData ignores the page number p.
        refreshView.setRefreshEnable(false);
        refreshView.setLoadMoreEnable(false);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<ExpressCompanyBean>() {
            @Override
            public RefreshAdapter<ExpressCompanyBean> getAdapter() {
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {

                MainHttpUtil.getExpressCompany(callback);
            }

            @Override
            public List<ExpressCompanyBean> processData(String[] info) {
                // Arrays.toString joins the elements as "[a, b]". That text parses as a JSON array
                // only when each element is itself JSON object text. For example,
                // {"{\"name\":\"X\"}"} becomes [{"name":"X"}], which gives one bean named X.
                return JSON.parseArray(Arrays.toString(info), ExpressCompanyBean.class);
            }

            @Override
            public void onRefreshSuccess(List<ExpressCompanyBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<ExpressCompanyBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }


        });
        refreshView.initData();

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onClick(View v) {
        hideKeyBoard();
        int id = v.getId();
        if (id == R.id.imgv_scan) {
            // The scanner opens only after all three permissions are granted. The scanned code
            // comes back through onActivityResult under REQUEST_CODE_SCAN.
            mProcessResultUtil.requestPermissions(new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA},
                    () -> CaptureActivity2.forward((Activity) mContext)
            );
        } else if (id == R.id.rl_2) {
            rl_dialog.setVisibility(View.VISIBLE);
        } else if (id == R.id.tv_send) {
            // Validation runs in order: first the trimmed tracking number, then the courier. Each
            // failure shows a toast and returns before any request or loading dialog.
            String trackingNumber=et_num.getText().toString().trim();
            if(TextUtils.isEmpty(trackingNumber)){
                ToastUtil.show("请输入物流单号");
                return;
            }
            if(TextUtils.isEmpty(company)){
                ToastUtil.show("请选择物流公司");
                return;
            }
            // The refund path is chosen by refundId alone, whatever orderId holds.
            if(refundId!=null){
                send2();
            }else{
                send();
            }

        } else if (id == R.id.img_close) {
            rl_dialog.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a scan result with RESULT_OK fills the tracking-number field; a null
        // Intent leaves the field unchanged.
        if (requestCode == CaptureActivity2.REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("codedContent");
                et_num.setText(content);
            }
        }

    }
    @Override
    public void onItemClick(ExpressCompanyBean bean, int position) {
        // Keeps single selection: every item's isSelect flag is cleared and only the tapped
        // position is set. notifyDataSetChanged then redraws the whole list, so the previous
        // highlight disappears.
        for (int i = 0; i < mAdapter.getList().size(); i++) {
            mAdapter.getList().get(i).isSelect = false;
            if (i == position)
                mAdapter.getList().get(i).isSelect = true;
        }
        mAdapter.notifyDataSetChanged();
       // Selecting a courier also closes the overlay, so one tap both chooses and returns to the
       // form.
       company=bean.name;
        tv_company.setText(company);
        rl_dialog.setVisibility(View.GONE);
    }

    @Override
    public void onItemLongClick(ExpressCompanyBean bean, int position) {

    }
    @Override
    public void onBackPressed() {
        // While the courier overlay is visible, back only hides it. A second back press leaves the
        // activity.
        if (rl_dialog.getVisibility() == View.VISIBLE) {
            rl_dialog.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
    //立即发货
    private void send() {
        // The loading dialog is dismissed in both onSuccess and onError, so it never outlives the
        // request.
        progressDiglogUtils.showLoadDialog("发货中...", false);
        // Sends the trimmed tracking number, the chosen courier and the orderId. Only code 0
        // counts as shipped; any other code keeps the activity open and shows the server's msg.
        MainHttpUtil.sendDeliverGoods(et_num.getText().toString().trim(), company, orderId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                progressDiglogUtils.dismiss();
                if (code == 0) {
                    ToastUtil.show("已发货");
                    // RESULT_OK tells the calling screen that the shipment went through, so it can
                    // react before this screen closes.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                super.onError();
                progressDiglogUtils.dismiss();
                ToastUtil.show("网络链接失败！");
            }
        });

    }
    //立即发货
    private void send2() {
        progressDiglogUtils.showLoadDialog("发货中...", false);
        // Same flow and result handling as send, but the request goes through sendGoods, keyed by
        // refundId, with the tracking number and courier.
        MainHttpUtil.sendGoods(refundId,et_num.getText().toString(),company,new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                progressDiglogUtils.dismiss();
                if (code == 0) {
                    ToastUtil.show("已发货");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                super.onError();
                progressDiglogUtils.dismiss();
                ToastUtil.show("网络链接失败！");
            }
        });

    }
}
