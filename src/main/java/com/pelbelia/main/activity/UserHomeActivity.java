/*
 * Shows another user's avatar, nickname and ID. main() passes the toUid Intent extra to
 * MainHttpUtil.getUserHome and fills the three views from the first info entry. A failure or empty
 * result only toasts the server message.
 */
package com.pelbelia.main.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * A user's home page (RouteUtil.forwardUserHome): avatar, name and ID.
 */
public class UserHomeActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_home;
    }

    @Override
    protected void main() {
        ImageView avatar = findViewById(R.id.avatar);
        TextView name = findViewById(R.id.name);
        TextView id = findViewById(R.id.id_val);
        // The toUid extra must be set by the caller; it is passed as-is to the request.
        MainHttpUtil.getUserHome(getIntent().getStringExtra("toUid"), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Needs both code 0 and at least one info entry; otherwise the views keep their
                // layout defaults.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    ImgLoader.displayAvatar(mContext, obj.getString("avatar"), avatar);
                    name.setText(obj.getString("user_nicename"));
                    // The ID is shown after an ID: prefix, so id 1024 displays as ID:1024.
                    id.setText("ID:" + obj.getString("id"));
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }
}
