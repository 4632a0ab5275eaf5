/*
 * Shows the friends screen. It builds a MyFriendVIewHolder inside the rl_root container of
 * activity_my_friend, attaches it and ties it to this activity's lifecycle.
 */
package com.pelbelia.main.activity;

import android.view.ViewGroup;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.views.MyFriendVIewHolder;
import com.pelbelia.video.bean.VideoBean;

/**
 * 好友备注名
 */
public class ContactsNotesActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_friend;
    }

    @Override
    protected void main() {
        setTitle("好友");
        // The cast on null sets which constructor parameter type receives it; no video is passed
        // here.
        MyFriendVIewHolder myFriendVIewHolder = new MyFriendVIewHolder(mContext, (ViewGroup) findViewById(R.id.rl_root), (VideoBean) null);
        myFriendVIewHolder.addToParent();
        // Called after addToParent, so the holder is already attached when it subscribes.
        myFriendVIewHolder.subscribeActivityLifeCycle();
    }
}
