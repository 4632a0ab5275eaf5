/*
 * Shows an agreement dialog with three actions. The agreement link opens a web page built from
 * CommonAppConfig.HOST, cancel closes the dialog, and agree opens AuthActivity and then closes it.
 * Size, style and animation are set through the AbsDialogFragment hooks, as in the other dialogs
 * here.
 */
package com.pelbelia.main.custom;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.AuthActivity;

public class XieyiDialog extends AbsDialogFragment {

    private TextView tv_xieyi;
    private TextView tv_cancel;
    private TextView tv_agree;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_xieyi;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    /**
     * Full width, height wrapped to the content, centred, with the dialogAnim transitions.
     */
    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.dialogAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        tv_xieyi.setOnClickListener(view -> {
            // The page address is the configured host followed by a fixed query path.
            String url = CommonAppConfig.HOST + "/index.php?g=Appapi&m=Shoppings&a=serviceAgreement";
            WebViewActivity.forward2(mContext, url);
        });
        tv_cancel.setOnClickListener(view -> {
            dismiss();
        });
        // The activity is started before dismiss(), while the fragment is still attached to its
        // host.
        tv_agree.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, AuthActivity.class);
            startActivity(intent);
            dismiss();
        });

    }

    @Override
    protected boolean canCancel() {
        return true;
    }
}
