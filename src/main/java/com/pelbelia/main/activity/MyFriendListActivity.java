/*
 * Shows a contact-selection screen for one VideoBean. forward passes the bean as a parcelable
 * extra, and main hands it to MyFriendVIewHolder, which attaches to the root layout and follows
 * this activity's lifecycle.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.views.MyFriendVIewHolder;
import com.pelbelia.video.bean.VideoBean;

public class MyFriendListActivity extends AbsActivity {

    private MyFriendVIewHolder myFriendVIewHolder;

    public static void forward(Context context,VideoBean videoBean) {
        Intent intent = new Intent(context, MyFriendListActivity.class);
        intent.putExtra("videoBean",videoBean);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_friend;
    }


    @Override
    protected void main() {
        setTitle("选择一个联系人");
        VideoBean videoBean = getIntent().getParcelableExtra("videoBean");
        myFriendVIewHolder = new MyFriendVIewHolder(mContext, (ViewGroup) findViewById(R.id.rl_root),videoBean);
        myFriendVIewHolder.addToParent();
        myFriendVIewHolder.subscribeActivityLifeCycle();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing in onPause means this screen never stays in the back stack once the user
        // leaves it or something covers it.
        finish();//好友页面结束
    }
}
