package com.pelbelia.common.http;

import android.app.Dialog;

/**
 * Reply of the app server: code, msg and info, info as the JSON texts of its items.
 */
public abstract class HttpCallback {

    /**
     * Only set when showLoadingDialog() returns true and createLoadingDialog() returns a dialog;
     * onFinish dismisses it if it is still showing.
     */
    private Dialog mLoadingDialog;

    public abstract void onSuccess(int code, String msg, String[] info);

    public void onError() {
    }

    public Dialog createLoadingDialog() {
        return null;
    }

    /**
     * Override this together with createLoadingDialog(); a null dialog means nothing is shown.
     */
    public boolean showLoadingDialog() {
        return false;
    }

    /**
     * Called by HttpClient on the calling thread before the request is queued, so it must be the
     * main thread when a dialog is shown.
     */
    void onStart() {
        if (showLoadingDialog()) {
            mLoadingDialog = createLoadingDialog();
            if (mLoadingDialog != null) {
                mLoadingDialog.show();
            }
        }
    }

    void onFinish() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
