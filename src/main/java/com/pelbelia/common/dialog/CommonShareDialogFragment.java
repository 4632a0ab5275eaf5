/*
 * A full-width share sheet anchored at the bottom, built on AbsDialogFragment. It offers one share
 * target and a cancel button and reports the chosen target through ActionListener.
 */
package com.pelbelia.common.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.pelbelia.common.R;

/**
 * 分享弹窗，点击分享平台后回调平台类型，"wx" 微信好友
 */
public class CommonShareDialogFragment extends AbsDialogFragment {

    private ActionListener mActionListener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_common_share;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateDialog, so mRootView is already inflated and these
        // lookups find their views.
        findViewById(R.id.ll_wx).setOnClickListener(v -> {
            if (!canClick()) {
                return;
            }
            // Dismisses before notifying, so the listener runs while the sheet is already closing.
            // With no listener, the tap only dismisses.
            dismiss();
            if (mActionListener != null) {
                mActionListener.onItemClick("wx");
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * A plain field, not kept in arguments or saved state, so it must be set on each instance
     * before the tap.
     */
    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public interface ActionListener {
        void onItemClick(String type);
    }
}
