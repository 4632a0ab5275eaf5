/*
 * Shows the user's friends in a vertical refreshable list, paged through getFriendList. A button
 * switches the adapter between normal mode and remark editing. If a VideoBean is given at
 * construction, it is handed to the adapter once the list has started loading.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.UserFriendAdapter;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.video.bean.VideoBean;

import java.util.Arrays;
import java.util.List;

public class MyFriendVIewHolder extends AbsMainViewHolder {
    private TextView tvSettingRemark;
    private CommonRefreshView refreshView;
    private UserFriendAdapter userFriendAdapter;
    private VideoBean videoBean;

    /**
     * Remark edit mode flags; state starts NORMAL and the button toggles it.
     */
    private static final int MODFIY = 1;
    private static final int NORMAL = 2;
    private int state = NORMAL;//备注名编辑状态
    public MyFriendVIewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    /**
     * Extra arguments are read back in processArguments, which takes args[0] as the VideoBean.
     */
    public MyFriendVIewHolder(Context context, ViewGroup parentView, VideoBean videoBean) {
        super(context, parentView,videoBean);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_my_friend;
    }

    @Override
    public void init() {
        tvSettingRemark = findViewById(R.id.tv_setting_remark);
        refreshView = findViewById(R.id.refreshView);
        // Shown when the friend list comes back empty.
        refreshView.setEmptyLayoutId(R.layout.view_empty_follow_2);
        userFriendAdapter = new UserFriendAdapter(mContext);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<UserBean>() {
            @Override
            public RefreshAdapter<UserBean> getAdapter() {
                return userFriendAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.getFriendList(p, callback);
            }

            @Override
            public List<UserBean> processData(String[] info) {
                // Joins the JSON object strings into one array text for fastjson.
                return JSON.parseArray(Arrays.toString(info), UserBean.class);
            }

            @Override
            public void onRefreshSuccess(List<UserBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<UserBean> list, int listCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // Applies the initial NORMAL mode, so the adapter and button text agree before the first
        // click.
        modelChange();
        tvSettingRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == NORMAL) {
                    state = MODFIY;
                } else {
                    state = NORMAL;
                }
                modelChange();
            }
        });
        refreshView.initData();
        // Only set when the three-argument constructor was used.
        if(videoBean!=null){
            userFriendAdapter.setPrivateLetter(videoBean);
        }
    }

    @Override
    protected void processArguments(Object... args) {
        super.processArguments(args);
        videoBean = (VideoBean) args[0];
    }

    /**
     * Any state other than MODFIY counts as normal; the button reads done only while editing.
     */
    private void modelChange(){
        if (state != MODFIY) {
            userFriendAdapter.setModify(false);
            tvSettingRemark.setText("设置备注名");
        } else if (state == MODFIY) {
            userFriendAdapter.setModify(true);
            tvSettingRemark.setText("完成");
        }
    }
}
