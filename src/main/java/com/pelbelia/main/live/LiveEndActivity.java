/*
 * Summary shown after a live session. The duration, viewer count, likes and cover come from intent
 * extras, while the click, order, sales and commission figures are fetched for sceneId. initView
 * runs before initData, so the view and like counts sent to the server have already been given
 * their defaults. Leaving the screen cancels requests tagged closeLive.
 */
package com.pelbelia.main.live;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.video.utils.ProgressDiglogUtils;

public class LiveEndActivity extends AbsActivity {

    private TextView tv_time;
    private TextView tv_num_1;
    private TextView tv_num_2;
    private TextView tv_num_4;
    private TextView tv_num_5;
    private TextView tv_num_6;
    private TextView tv_num_7;
    private TextView tv_num_8;
    private ImageView img_cover;
    private String time;
    private String lookNum;
    private String zanNum;
    private String img;

    private ProgressDiglogUtils progressDiglogUtils;
    private String sceneId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_end;
    }

    @Override
    protected void main() {

        progressDiglogUtils = new ProgressDiglogUtils(mContext);

        time = getIntent().getStringExtra("time");
        lookNum = getIntent().getStringExtra("lookNum");
        zanNum = getIntent().getStringExtra("zanNum");
        img = getIntent().getStringExtra("img");
        sceneId = getIntent().getStringExtra("sceneId");

        initView();

        initData();

    }

    private void initView() {

        tv_time = findViewById(R.id.tv_time);
        tv_num_1 = findViewById(R.id.tv_num_1);
        tv_num_2 = findViewById(R.id.tv_num_2);
        tv_num_4 = findViewById(R.id.tv_num_4);
        tv_num_5 = findViewById(R.id.tv_num_5);
        tv_num_6 = findViewById(R.id.tv_num_6);
        tv_num_7 = findViewById(R.id.tv_num_7);
        tv_num_8 = findViewById(R.id.tv_num_8);
        img_cover = findViewById(R.id.img_cover);

        tv_time.setText("直播时长：".concat(time));

        // An empty or missing count becomes "0", and that value is both shown here and later
        // uploaded by sendLiveData.
        if (TextUtils.isEmpty(lookNum)) {
            lookNum = "0";
        }
        tv_num_1.setText(lookNum);
        if (TextUtils.isEmpty(zanNum)) {
            zanNum = "0";
        }
        tv_num_2.setText(zanNum);

        ImgLoader.display(mContext, img, img_cover);
    }

    private void initData() {

        // The loader opened here is closed in both onSuccess and onError.
        progressDiglogUtils.showLoadDialog("统计中...", false);

        MainHttpUtil.endLiveData(sceneId, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String data) {

                progressDiglogUtils.dismiss();

                // On a non-zero code the five server figures keep their layout defaults and no
                // message is shown.
                if (code == 0) {

                    JSONObject obj = JSON.parseObject(data);
                    // Each value is read as a string by key; a missing key gives null, which
                    // setText shows as empty text.
                    tv_num_4.setText(obj.getString("click_sum"));
                    tv_num_5.setText(obj.getString("order_sum"));
                    tv_num_6.setText(obj.getString("sales_amount"));
                    tv_num_7.setText(obj.getString("commission_order"));
                    tv_num_8.setText(obj.getString("commission_money"));

                }

            }

            @Override
            public void onError() {
                super.onError();

                progressDiglogUtils.dismiss();

                ToastUtil.show("网络链接失败");

            }
        });


        //上传 观看 和 点赞 数量
        MainHttpUtil.sendLiveData(sceneId, lookNum, zanNum, new HttpCallback() {
            // The upload result is ignored, and the upload runs alongside endLiveData without
            // waiting for it.
            @Override
            public void onSuccess(int code, String msg, String[] info) {

            }
        });
    }


    @Override
    protected void onDestroy() {
        // Requests under the tag closeLive are cancelled before the activity is torn down.
        MainHttpUtil.cancel("closeLive");
        super.onDestroy();
    }
}
