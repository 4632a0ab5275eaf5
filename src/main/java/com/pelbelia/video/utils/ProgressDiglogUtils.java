/*
 * Creates the loading dialog lazily on the first show and reuses it afterwards, only changing its
 * text and cancel settings, so one instance shows at most one dialog.
 */
package com.pelbelia.video.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.video.R;

/**
 * 加载中对话框
 */
public class ProgressDiglogUtils {

    private Context mContext;
    private Dialog mDialog;

    public ProgressDiglogUtils(Context context) {
        mContext = context;
    }

    public void showLoadDialog(String text, boolean cancelable) {
        if (mDialog == null) {
            mDialog = DialogUitl.loadingDialog(mContext, text);
        } else {
            ((TextView) mDialog.findViewById(R.id.text)).setText(text);
        }
        // Back-press and outside-touch cancelling follow the same flag, and both are set again on
        // every show because the dialog is reused.
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
