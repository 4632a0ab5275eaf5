/*
 * Binds an oil card whose code arrives in the "OilCard" extra, then shows the outcome on a result
 * panel. The "OilCardType" extra picks the endpoint: 1 uses bindOilCard, and any other value,
 * including 0 when the extra is missing, uses bindOilCard2. Both callbacks treat code 700 as
 * toast-and-close, code 0 as success with a "money" amount, and any other code as failure with the
 * server message. A success posts ShareOilCardEvent so that an open MyOilCardActivity refreshes
 * its card counts.
 */
package com.pelbelia.main.oil;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.video.utils.ProgressDiglogUtils;

import org.greenrobot.eventbus.EventBus;

public class OilCardScanResultActivity extends AbsActivity implements View.OnClickListener {

    private TextView tv_state;
    private TextView tv_content;
    private TextView tv_know;
    private ImageView img;
    private ProgressDiglogUtils progressDiglogUtils;
    private LinearLayout ll_root;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_oil_card;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        progressDiglogUtils = new ProgressDiglogUtils(this);
        tv_state = findViewById(R.id.tv_state);
        tv_content = findViewById(R.id.tv_content);
        tv_know = findViewById(R.id.tv_know);
        img = findViewById(R.id.img);
        ll_root = findViewById(R.id.ll_root);

        int mType = getIntent().getIntExtra("OilCardType", 0);
        String mCode = getIntent().getStringExtra("OilCard");
        if (mType == 1) {
            bindOilCard(mCode);
        } else {
            bindOilCard2(mCode);
        }
    }

    @Override
    public void onClick(View view) {
        // Only tv_know reacts here, and it closes the screen.
        if (view == tv_know) finish();
    }

    /**
     * 绑定油卡
     */
    private void bindOilCard2(String cardCode) {
        progressDiglogUtils.showLoadDialog("请稍后...", true);
        MainHttpUtil.bindUserOilCard2(cardCode, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                progressDiglogUtils.dismiss();
                // Code 700 skips the result panel entirely: the message is toasted and the screen
                // closes.
                if (code == 700) {
                    ToastUtil.show(msg);
                    finish();
                } else {

                    // Stays 0.0 for failure codes, where initView does not use it.
                    double moenyNum = 0.0;
                    if (code == 0) {
                        JSONObject jsonObject = JSON.parseObject(info);
                        moenyNum = jsonObject.getDouble("money");
                    }
                    initView(code, moenyNum, msg);
                }
            }

            @Override
            public void onError() {
                super.onError();
                progressDiglogUtils.dismiss();
                // The panel becomes visible only here or in initView, once an outcome is known.
                ll_root.setVisibility(View.VISIBLE);
                tv_state.setText("绑定失败！");
                tv_content.setText("网络连接失败！请稍后再试");
            }
        });
    }

    /**
     * 绑定油卡
     */
    private void bindOilCard(String cardCode) {
        MainHttpUtil.bindUserOilCard(cardCode, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                progressDiglogUtils.dismiss();
                // Same handling as in bindOilCard2; only the endpoint differs.
                if (code == 700) {
                    ToastUtil.show(msg);
                    finish();
                } else {

                    double moenyNum = 0.0;
                    if (code == 0) {
                        JSONObject jsonObject = JSON.parseObject(info);
                        moenyNum = jsonObject.getDouble("money");
                    }
                    initView(code, moenyNum, msg);
                }
            }

            @Override
            public void onError() {
                super.onError();
                progressDiglogUtils.dismiss();
                ll_root.setVisibility(View.VISIBLE);
                img.setImageResource(R.mipmap.ic_oil_cuo);
                tv_state.setText("绑定失败！");
                tv_content.setText("网络连接失败！请稍后再试");
            }
        });
    }

    /**
     * UI加载
     */
    private void initView(int code, double money, String msg) {
        ll_root.setVisibility(View.VISIBLE);
        if (code == 0) {
            img.setImageResource(R.mipmap.ic_oil_dui);
            tv_state.setText("绑定成功！");
            tv_content.setText(Html.fromHtml("恭喜获得<font color='#ED213A'>" + money + "</font>红包<br/>快去“福利中心”--“优惠加油”使用吧"));
            // Lets subscribers such as MyOilCardActivity reload their card counts.
            EventBus.getDefault().post(new ShareOilCardEvent());
        } else {
            img.setImageResource(R.mipmap.ic_oil_cuo);
            tv_state.setText("绑定失败！");
            tv_content.setText(msg);
        }
    }
}
