/*
 * Gives callers permission requests and activity-result callbacks without managing a fragment
 * themselves. The constructor attaches a UI-less ProcessFragment to the activity under the tag
 * "ProcessFragment", and each later call is passed straight to it.
 */
package com.pelbelia.common.utils;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pelbelia.common.fragment.ProcessFragment;
import com.pelbelia.common.interfaces.ActivityResultCallback;

public class ProcessResultUtil {

    protected ProcessFragment mFragment;


    public ProcessResultUtil(FragmentActivity activity) {
        mFragment = new ProcessFragment();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(mFragment, "ProcessFragment");
        // commit() schedules the add instead of running it at once, so the fragment joins the
        // activity on a later pass of the main thread.
        ft.commit();
    }

    /**
     * 具体的执行事件
     *
     * @param permissions 申请的权限
     */
    @RequiresApi(Build.VERSION_CODES.M)
    public void requestPermissions(String[] permissions, Runnable runnable) {
        mFragment.requestPermissions(permissions, runnable);
    }

    /**
     * 启动Activity并回调结果
     */
    public void startActivityForResult(Intent intent, ActivityResultCallback callback) {
        mFragment.startActivityForResult(intent, callback);
    }

    /**
     * 回收fragment
     */
    public void release() {
        // mFragment is protected and not final, so a subclass may have cleared it.
        if (mFragment != null) {
            mFragment.release();
        }
    }
}
