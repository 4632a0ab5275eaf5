/*
 * Shows the outcome of a shareholder payment scan. On start it moves the top bar below the status
 * bar, binds the views, and asks the server for the result of the order whose id arrives as the
 * "Id" intent extra. The server callback picks one of two layouts. On code 0 it fills the avatar,
 * the name and the amounts into the scroll view and hides the hint panel. On any other code it
 * hides the details and shows the server message in the hint panel. A network error shows a toast
 * and closes the screen.
 */
package com.pelbelia.main.identity;

import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

public class ShareholderScanResultActivity extends AbsActivity implements View.OnClickListener {

    private RelativeLayout rl_top;
    private TextView tv_content1, tv_content2, tv_content3, tv_content4, tv_content5, tv_1, tv_2, tv_3, tv_know, tv_error;
    private ScrollView sv;
    private RelativeLayout rl_hint;
    private RoundedImageView img_head;
    private TextView tv_shop_name;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shareholder_scan_result;
    }

    @Override
    protected void main() {
        // The status bar height becomes the top margin, so the bar starts below the status bar.
        // The cast assumes rl_top sits inside a RelativeLayout.
        rl_top = findViewById(R.id.rl_top);
        int statusBarHeight = ScreenDimenUtil.getInstance().getStatusBarHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_top.getLayoutParams();
        params.setMargins(0, statusBarHeight, 0, 0);
        rl_top.setLayoutParams(params);

        // This must run before getData, because the callback writes into the fields that initView
        // fills.
        initView();

        // The extra is passed on as it is, so it is null if the starting intent did not set "Id".
        String orderId = getIntent().getStringExtra("Id");
        getData(orderId);
    }

    private void initView() {
        tv_content1 = findViewById(R.id.tv_content1);
        tv_content2 = findViewById(R.id.tv_content2);
        tv_content3 = findViewById(R.id.tv_content3);
        tv_content4 = findViewById(R.id.tv_content4);
        tv_content5 = findViewById(R.id.tv_content5);
        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        tv_know = findViewById(R.id.tv_know);
        tv_error = findViewById(R.id.tv_error);

        sv = findViewById(R.id.sv);
        rl_hint = findViewById(R.id.rl_hint);

        img_head = findViewById(R.id.img_head);
        tv_shop_name = findViewById(R.id.tv_shop_name);
    }

    private void getData(String orderId) {
        MainHttpUtil.scanShareholderPayResult(orderId, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String bean) {
                // Code 0 is success. Each branch sets the visibility of both the details and the
                // hint panel, so only one of them is ever showing.
                if (code == 0) {
                    tv_1.setVisibility(View.VISIBLE);
                    tv_2.setVisibility(View.VISIBLE);
                    sv.setVisibility(View.VISIBLE);
                    rl_hint.setVisibility(View.GONE);
                    JSONObject object = JSON.parseObject(bean);
                    ImgLoader.displayAvatar(mContext, object.getString("avatar"), img_head);
                    tv_shop_name.setText(object.getString("user_nicename"));
                    tv_content1.setText(object.getString("money"));
                    tv_content2.setText(object.getString("bonus"));
                    tv_content3.setText(object.getString("extension"));
                    tv_content4.setText(object.getString("product"));
                    String illustrate = object.getString("illustrate");
                    // Text of length 0 or 1 counts as no explanation. For example, a lone "-"
                    // hides the label tv_3 and tv_content5 together, while any longer text shows
                    // both.
                    if(illustrate.length() > 1){
                        tv_3.setVisibility(View.VISIBLE);
                        tv_content5.setVisibility(View.VISIBLE);
                        tv_content5.setText(illustrate);
                    }else {
                        tv_3.setVisibility(View.GONE);
                        tv_content5.setVisibility(View.GONE);
                    }
                } else {
                    // On failure the server's msg is shown in place of the result, and the screen
                    // stays open until tv_know or back is pressed.
                    tv_1.setVisibility(View.GONE);
                    tv_2.setVisibility(View.GONE);
                    sv.setVisibility(View.GONE);
                    rl_hint.setVisibility(View.VISIBLE);
                    tv_error.setText(msg);
                }
            }

            @Override
            public Dialog createLoadingDialog() {
                // This dialog is shown while the request runs, because showLoadingDialog returns
                // true.
                return DialogUitl.loadingDialog(mContext, "请稍候...");
            }

            @Override
            public void onError() {
                // The base handling runs first. The screen then closes, because nothing useful can
                // be shown without a result.
                super.onError();
                ToastUtil.show(R.string.load_failure);
                finish();
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The acknowledge text and the back button both leave the same way.
        if (id == R.id.btn_back || id == R.id.tv_know) {
            onBackPressed();
        }
    }
}
