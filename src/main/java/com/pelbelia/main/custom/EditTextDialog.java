/*
 * Collects one line of text in a centred dialog and hands the trimmed text, plus an integer type
 * fixed at construction, to a listener set by the caller. The type travels in the arguments and is
 * read into mType in onActivityCreated. The listener must be set through setOnSubmitClick before
 * submit is tapped. Submitting does not close the dialog; cancel does.
 */
package com.pelbelia.main.custom;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;

public class EditTextDialog extends AbsDialogFragment {
    private EditText et_input;
    private TextView tv_submit, tv_cancel;
    private OnSubmitClick onSubmitClick;
    /**
     * Caller-chosen code returned unchanged as onSubmit's second argument, so one listener can
     * tell apart the places the dialog is used.
     */
    private int mType;

    public EditTextDialog() {
    }

    public EditTextDialog(int type) {
        // The data goes in the arguments, which are handed back when the dialog is recreated.
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_edit_text;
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
        window.setWindowAnimations(R.style.dialogAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mType = getArguments().getInt("type");
        et_input = mRootView.findViewById(R.id.et_input);
        tv_submit = mRootView.findViewById(R.id.tv_submit);
        tv_cancel = mRootView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(view -> dismiss());
        tv_submit.setOnClickListener(view -> {
            // The base dialog's canClick gate; when it returns false the tap is dropped.
            if (!canClick()) {
                return;
            }
            // The text is trimmed before the check, so "   " counts as empty and shows a toast
            // instead of submitting.
            if (et_input.getText().toString().trim().length() < 1) {
                ToastUtil.show("请输入要修改的名称");
                return;
            }
            // The trimmed text is computed again here; the dialog stays open, and closing it is
            // left to the listener or the cancel button.
            onSubmitClick.onSubmit(et_input.getText().toString().trim(), mType);
        });

    }

    public void setOnSubmitClick(OnSubmitClick onSubmitClick) {
        this.onSubmitClick = onSubmitClick;
    }

    /**
     * Receives the trimmed input as userName and the constructor's type as from.
     */
    public interface OnSubmitClick {
        void onSubmit(String userName, int from);

    }

}
