/*
 * Edits an ID number in a centred dialog, prefilling the field with the value given at
 * construction and handing the trimmed entry to a SaveCallback. The prefill value travels in the
 * arguments and is read in onActivityCreated. The callback must be set through setOnSaveCallback
 * before save is tapped. The dialog passes itself to the callback so the caller can close it after
 * saving.
 */
package com.pelbelia.main.custom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;

public class IdCardInputDialog extends AbsDialogFragment {
    private EditText et_idCard;
    private TextView tv_save;
    private String mIdCard;
    private ImageView img_close;
    private SaveCallback saveCallback;

    public IdCardInputDialog() {
    }

    /**
     * idCard may be null or empty; the field then starts blank.
     */
    public IdCardInputDialog(String idCard) {
        // The data goes in the arguments, which are handed back when the dialog is recreated.
        Bundle args = new Bundle();
        args.putString("idCard", idCard);
        setArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_id_card_input;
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
        mIdCard = getArguments().getString("idCard");
        et_idCard = findViewById(R.id.et_idCard);
        tv_save = findViewById(R.id.tv_save);
        img_close = findViewById(R.id.img_close);
        img_close.setOnClickListener(view -> dismiss());


        // Prefills only a non-empty value, so an empty argument leaves the input's hint visible.
        if (!TextUtils.isEmpty(mIdCard)) {
            et_idCard.setText(mIdCard);
        }
        tv_save.setOnClickListener(view -> {
            // The only check is a trimmed length of at least 18: a 17-character entry shows a
            // toast and returns, while 18 or more characters go on to the callback.
            if (et_idCard.getText().toString().trim().length() < 18) {
                ToastUtil.show("请输入18位身份证号");
                return;
            }
            // Unlike the other dialogs, this path has no canClick gate, and the dialog does not
            // dismiss itself here; the callback gets this dialog for that.
            saveCallback.onSaveClick(this, et_idCard.getText().toString().trim());
        });
    }

    public void setOnSaveCallback(SaveCallback callback) {
        saveCallback = callback;
    }

    /**
     * Called with the dialog itself and the trimmed ID text once the length check passes.
     */
    public interface SaveCallback {
        void onSaveClick(IdCardInputDialog dialog, String idCard);
    }
}
