/*
 * Reads a trimmed query and, when search is tapped, either returns it to the caller as an activity
 * result or posts it on EventBus, then closes. The SearchType extra picks the branch and defaults
 * to 0 when absent.
 */
package com.pelbelia.main.live;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.event.LiveSearchEvevt;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索：SearchType 1 把 SearchName 返回给调用者，否则发 LiveSearchEvevt 给直播列表
 */
public class LiveSearchActivity extends AbsActivity {

    private EditText et_search;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_search;
    }

    @Override
    protected void main() {
        et_search = findViewById(R.id.et_search);
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String search = et_search.getText().toString().trim();
                // Trimming above means input such as "   " counts as empty, so the screen stays
                // open with a prompt.
                if (TextUtils.isEmpty(search)) {
                    ToastUtil.show("请输入搜索内容");
                    return;
                }
                // Only 1 returns a result; 0, a missing extra or any other value posts the event
                // instead.
                if (getIntent().getIntExtra("SearchType", 0) == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("SearchName", search);
                    setResult(RESULT_OK, intent);
                } else {
                    EventBus.getDefault().post(new LiveSearchEvevt(search));
                }
                finish();
            }
        });
    }
}
