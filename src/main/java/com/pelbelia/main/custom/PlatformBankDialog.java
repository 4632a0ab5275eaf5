/*
 * Shows the account holder name, bank name and account number in a centred dialog whose canCancel
 * is false, leaving its acknowledge button as the only close path it sets up. The three strings
 * travel in the arguments and are copied into text views in onActivityCreated. Tapping acknowledge
 * first notifies the OnDismissView listener and then dismisses. The listener therefore has to be
 * set through setOnDismissView before the button is tapped.
 */
package com.pelbelia.main.custom;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.main.R;

public class PlatformBankDialog extends AbsDialogFragment {
    private TextView tv_openName,tv_bankNum,tv_bankName,tv_know;
    /**
     * Package-private copies of the three argument strings, filled in onActivityCreated.
     */
    String mBankName,mBankNum ,mCardName;
    private OnDismissView onDismissView;

    public PlatformBankDialog() {
    }

    /**
     * The argument order is holder name, bank name, account number; the account number and bank
     * name appear in separate views.
     */
    public PlatformBankDialog(String cardName,String bankName ,String bankNum) {
        // The data goes in the arguments, which are handed back when the dialog is recreated.
        Bundle args = new Bundle();
        args.putString("cardName", cardName);
        args.putString("bankName", bankName);
        args.putString("bankNum", bankNum);
        setArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_platform_bank_info;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        // Reports the dialog as not cancellable, unlike the other dialogs, which return true.
        return false;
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
        mCardName = getArguments().getString("cardName");
        mBankName = getArguments().getString("bankName");
        mBankNum = getArguments().getString("bankNum");
        tv_openName= findViewById(R.id.tv_openName);
        tv_bankNum= findViewById(R.id.tv_bankNum);
        tv_bankName= findViewById(R.id.tv_bankName);
        tv_know= findViewById(R.id.tv_know);

        // TextView.setText shows an empty view for a null argument, so a missing value leaves its
        // row blank.
        tv_openName.setText(mCardName);
        tv_bankName.setText(mBankName);
        tv_bankNum.setText(mBankNum);
        tv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener runs before dismiss(), while the dialog is still shown.
                onDismissView.onDismissView();
                dismiss();
            }
        });

    }

    /**
     * Stores the single listener called by the acknowledge button; a later call replaces an
     * earlier one.
     */
    public void setOnDismissView(OnDismissView onDismissView) {
        this.onDismissView = onDismissView;
    }

    /**
     * Callback fired once per acknowledge tap, just before the dialog closes.
     */
    public interface OnDismissView {
        void onDismissView();
    }
}
