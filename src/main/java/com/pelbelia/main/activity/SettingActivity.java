/*
 * Shows the account settings as a fixed three-item list: change password, blacklist and about us.
 * Each SettingBean carries a numeric id, and onItemClick opens a screen by that id. The ids given
 * in main() and those tested in onItemClick must match.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.VersionUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.SettingAdapter;
import com.pelbelia.main.bean.SettingBean;

import java.util.Arrays;

/**
 * 账号设置：修改密码、黑名单、关于我们
 */
public class SettingActivity extends AbsActivity implements OnItemClickListener<SettingBean> {

    public static void forward(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void main() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The ids 1, 19 and 21 given here are the ones onItemClick tests; changing one means
        // changing both. The version name and an empty string are the adapter's last two
        // arguments.
        SettingAdapter adapter = new SettingAdapter(mContext, Arrays.asList(
                new SettingBean(1, "修改密码"),
                new SettingBean(19, WordUtil.getString(R.string.setting_black)),
                new SettingBean(21, WordUtil.getString(R.string.setting_about_us))),
                VersionUtil.getVersionName(), "");
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(SettingBean bean, int position) {
        // Changing the password reuses RegisterActivity with Type "find", the same flow as
        // forgot-password on the login screen.
        if (bean.getId() == 1) {
            Intent intent = new Intent(mContext, RegisterActivity.class);
            intent.putExtra("Type", "find");
            startActivity(intent);
        } else if (bean.getId() == 19) {
            BlackListActivity.forward(mContext);
        } else if (bean.getId() == 21) {
            AboutUsActivity.forward(mContext);
        }
    }

    /**
     * Long presses do nothing on this list.
     */
    @Override
    public void onItemLongClick(SettingBean bean, int position) {
    }
}
