/*
 * Base for dialog fragments whose subclasses supply the layout, dialog style, cancel flag and
 * window setup. onCreateDialog inflates the layout into mRootView, wraps it in a Dialog, and only
 * then hands the window to setWindowAttributes for sizing and placement. findViewById searches
 * that root.
 */
package com.pelbelia.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.pelbelia.common.utils.ClickUtil;

public abstract class AbsDialogFragment extends DialogFragment {

    protected Context mContext;
    protected View mRootView;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();
        // Inflated with no parent, so the layout root's own width and height attributes are not
        // applied.
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        Dialog dialog = new Dialog(mContext, getDialogStyle());
        dialog.setContentView(mRootView);
        // DialogFragment hands its own flag to the dialog when it starts, so the flag is set on the fragment.
        setCancelable(canCancel());
        dialog.setCanceledOnTouchOutside(canCancel());
        setWindowAttributes(dialog.getWindow());
        return dialog;
    }

    protected abstract int getLayoutId();

    protected abstract int getDialogStyle();

    protected abstract boolean canCancel();

    protected abstract void setWindowAttributes(Window window);

    protected boolean canClick() {
        return ClickUtil.canClick();
    }

    protected <T extends View> T findViewById(int id) {
        // Returns null until onCreateDialog has run.
        return mRootView != null ? mRootView.findViewById(id) : null;
    }
}
