/*
 * A fragment with no view that runs a Runnable once the permissions it needs are granted. It also
 * routes one startActivityForResult result to a callback. Each kind keeps a single pending slot,
 * so a new request made before the previous result replaces the earlier Runnable or callback. Both
 * slots are cleared once used, and release clears them early.
 */
package com.pelbelia.common.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.pelbelia.common.interfaces.ActivityResultCallback;
import com.pelbelia.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 无界面的Fragment，处理权限申请和startActivityForResult的结果
 */
public class ProcessFragment extends Fragment {

    private static final int REQUEST_PERMISSION = 100;
    private static final int REQUEST_ACTIVITY = 101;
    private Runnable mPermissionRunnable;
    private ActivityResultCallback mActivityResultCallback;

    /**
     * 权限都已授予时直接执行，否则申请全部授予后执行
     */
    public void requestPermissions(String[] permissions, Runnable runnable) {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            // getContext needs the fragment to be attached. Only permissions not yet granted are
            // asked for.
            if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        if (list.size() == 0) {
            if (runnable != null) {
                // When everything is already granted, the runnable runs at once on the calling
                // thread, before this method returns.
                runnable.run();
            }
            return;
        }
        mPermissionRunnable = runnable;
        requestPermissions(list.toArray(new String[list.size()]), REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        // An empty result array, as when the request is interrupted, drops the runnable without
        // running it or showing a toast.
        if (grantResults.length == 0) {
            mPermissionRunnable = null;
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.show("请开启相关权限");
                mPermissionRunnable = null;
                return;
            }
        }
        if (mPermissionRunnable != null) {
            mPermissionRunnable.run();
            mPermissionRunnable = null;
        }
    }

    public void startActivityForResult(Intent intent, ActivityResultCallback callback) {
        mActivityResultCallback = callback;
        startActivityForResult(intent, REQUEST_ACTIVITY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_ACTIVITY || mActivityResultCallback == null) {
            return;
        }
        // Taking the callback and clearing the field before calling it lets the callback start
        // another request without its new callback being wiped.
        ActivityResultCallback callback = mActivityResultCallback;
        mActivityResultCallback = null;
        // Only RESULT_OK counts as success; RESULT_CANCELED and every other code go to onFailure.
        if (resultCode == Activity.RESULT_OK) {
            callback.onSuccess(data);
        } else {
            callback.onFailure();
        }
    }

    public void release() {
        mPermissionRunnable = null;
        mActivityResultCallback = null;
    }
}
