/*
 * Shows a merchant's activity statistics and links to the upload and management screens. main
 * binds the four counters, then getMerchantActCenter fills them from the sold, collect, browse and
 * comment fields and stores management_id in mTypeId, which the manage screen later receives as
 * the TypeId extra.
 */
package com.pelbelia.main.activity.union;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * 联盟商城--活动--活动中心
 */
public class ActCenterActivity extends AbsActivity implements View.OnClickListener {
    private TextView tv_1, tv_2, tv_3, tv_4;
    /**
     * Holds management_id from the last successful response; it stays 0 if the manage row is
     * tapped before data arrives.
     */
    private int mTypeId = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_act_center;
    }

    @Override
    protected void main() {
        initView();
        getData();
    }

    private void initView() {
        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        tv_4 = findViewById(R.id.tv_4);
    }

    @Override
    public void onClick(View v) {
        if (!canClick()) return;
        int id = v.getId();
        // Only these two ids open a screen; any other clicked view is ignored after the canClick
        // check.
        if (id == R.id.rl_up) {
            startActivity(new Intent(mContext, ActUploadActivity.class));
        } else if (id == R.id.rl_manage) {
            Intent intent = new Intent(mContext, MerchantActManageActivity.class);
            intent.putExtra("TypeId", mTypeId);
            startActivity(intent);
        }
    }

    private void getData() {
        MainHttpUtil.getMerchantActCenter(new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String res) {
                // A nonzero code leaves the counters and mTypeId unchanged and shows the server
                // message instead.
                if (code == 0) {
                    JSONObject json = JSON.parseObject(res);
                    tv_1.setText(json.getString("sold"));
                    tv_2.setText(json.getString("collect"));
                    tv_3.setText(json.getString("browse"));
                    tv_4.setText(json.getString("comment"));
                    mTypeId = json.getInteger("management_id");
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }
}
