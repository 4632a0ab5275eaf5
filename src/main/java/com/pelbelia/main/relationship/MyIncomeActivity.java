/*
 * Fetches the income summary once when the screen opens, and fills three text views from the
 * total, settlement and today fields. The userType extra defaults to 1 when it is absent.
 */
package com.pelbelia.main.relationship;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * 我的收益：extra userType（0 用户，1 主播，默认 1）
 */
public class MyIncomeActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_income;
    }

    @Override
    protected void main() {
        MainHttpUtil.getMyIncome(getIntent().getIntExtra("userType", 1), new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // Code 0 means success. Any other code shows the server message as a toast and
                // leaves the views unchanged.
                if (code == 0) {
                    // info is parsed as a single JSON object, and each view reads one string field
                    // from it.
                    JSONObject obj = JSON.parseObject(info);
                    ((TextView) findViewById(R.id.tv_total)).setText(obj.getString("total"));
                    ((TextView) findViewById(R.id.tv_wait)).setText(obj.getString("settlement"));
                    ((TextView) findViewById(R.id.tv_today)).setText(obj.getString("today"));
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }
}
