/*
 * Friends tab of the home page: it keeps all of MainFollowViewHolder's grid, storage key and event
 * handling, and swaps only the page request (getFriendVideo) and the empty-state layout.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.view.ViewGroup;

import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * app首页 - 好友
 */

public class MainFriendViewHolder extends MainFollowViewHolder {

    public MainFriendViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }


    @Override
    public void queryData(int p, HttpCallback httpCallback) {
        MainHttpUtil.getFriendVideo(p, httpCallback);
    }

    @Override
    public int getEmptyLayoutId() {
        return R.layout.view_empty_follow_2;
    }
}
