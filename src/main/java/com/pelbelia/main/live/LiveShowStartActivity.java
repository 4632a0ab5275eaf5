/*
 * Collects a title and start time for a live notice and sends them, with the RoomId extra, through
 * MainHttpUtil.addLiveNotice. The screen closes only when the server answers with code 0.
 * Otherwise the server's message is shown and the input stays for another try.
 */
package com.pelbelia.main.live;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * 创建直播预告（extra RoomId）；主播在“我的预告”里开始直播
 */
public class LiveShowStartActivity extends AbsActivity {

    private EditText et_title;
    private EditText et_time;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_show_start;
    }

    @Override
    protected void main() {
        et_title = findViewById(R.id.et_title);
        et_time = findViewById(R.id.et_time);
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String title = et_title.getText().toString().trim();
        String time = et_time.getText().toString().trim();
        // The fields are checked in order, so when both are blank only the title prompt appears.
        // The time is sent as typed text, without parsing.
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show("请输入直播标题");
            return;
        }
        if (TextUtils.isEmpty(time)) {
            ToastUtil.show("请输入开播时间");
            return;
        }
        MainHttpUtil.addLiveNotice(getIntent().getStringExtra("RoomId"), title, time, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    ToastUtil.show("直播预告创建成功");
                    finish();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }
}
