/*
 * Shows the balance of the account used to promote videos. main() finds the coin view and requests
 * the account once. On code 0 with a non-empty info array, it writes the "coin" field of the first
 * element into the view; otherwise it toasts the server message.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * 上热门账户：可用于推广视频的余额
 */
public class VideoHotAccountActivity extends AbsActivity {

    /**
     * Static launcher that any Context can call; no extras are passed.
     */
    public static void forward(Context context) {
        context.startActivity(new Intent(context, VideoHotAccountActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_hot_account;
    }

    @Override
    protected void main() {
        final TextView coin = findViewById(R.id.coin);
        MainHttpUtil.getHotAccount(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only info[0] is read. A code of 0 with an empty array still takes the toast
                // branch, so msg is shown instead of a balance.
                if (code == 0 && info.length > 0) {
                    coin.setText(JSON.parseObject(info[0]).getString("coin"));
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }
}
