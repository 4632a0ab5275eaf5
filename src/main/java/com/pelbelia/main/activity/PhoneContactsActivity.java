/*
 * Lists which of the phone's contacts are users of the app. main() reads the device contacts
 * through GetNumber, sends them with MainHttpUtil.getContactsData, and inserts the returned users
 * into the adapter. An empty-state label appears only while no non-empty result has arrived.
 * onDestroy cancels the "User.getMailList" request and the adapter's own work.
 */
package com.pelbelia.main.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.PhoneEntity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.custom.ReclyViewSetting;
import com.pelbelia.common.utils.GetNumber;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.UserFriendAdapter;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.List;

/**
 * 通讯录
 */
public class PhoneContactsActivity extends AbsActivity {
    private RecyclerView recyclerView;
    private UserFriendAdapter userFriendAdapter;
    private TextView tv_non;
    /**
     * Becomes true on the first non-empty result and never goes back, so later empty results
     * cannot bring the empty label back.
     */
    private boolean isFrist = false; //第一次

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_contacts;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("通讯录");
        userFriendAdapter = new UserFriendAdapter(this);
        recyclerView = findViewById(R.id.recyclerView);
        tv_non = findViewById(R.id.tv_non);
        ReclyViewSetting.createLinearSetting(this).settingRecyclerView(recyclerView);
        recyclerView.setAdapter(userFriendAdapter);
        requestData(GetNumber.getNumber(this));
    }

    /**
     * 请求通讯录好友并设置列表
     */
    private void requestData(List<PhoneEntity> contacts) {
        MainHttpUtil.getContactsData(contacts, new MainHttpUtil.ContactsCallback() {
            @Override
            public void onSuccess(List<UserBean> userBeanList) {
                // The list is inserted even when it is empty, before the label is decided.
                userFriendAdapter.insertList(userBeanList);
                if (userBeanList.size() < 1) {
                    if (!isFrist) {
                        tv_non.setVisibility(View.VISIBLE);
                    }
                } else {
                    tv_non.setVisibility(View.GONE);
                    isFrist = true;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The request is cancelled by its name, and the adapter is cancelled only if main()
        // created it.
        MainHttpUtil.cancel("User.getMailList");
        if (userFriendAdapter != null) {
            userFriendAdapter.cancle();
        }
    }
}
