/*
 * Shows a cancelable, centered dialog with a QR image generated from the text given to setQrUrl.
 * setQrUrl must be called before the window is set up, because setWindowAttributes both sizes the
 * window to 280 dp wide and encodes mQrUrl into a 240 dp square bitmap with CodeCreator.
 */
package com.pelbelia.main.fragment;

import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.main.R;
import com.yzq.zxinglibrary.encode.CodeCreator;

/**
 * 我的二维码
 */
public class QRFragment extends AbsDialogFragment {

    private String mQrUrl;

    public void setQrUrl(String qrUrl) {
        mQrUrl = qrUrl;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_qr;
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
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DpUtil.dp2px(280);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // The image is built during window setup, so it is drawn once each time the window is
        // configured; at 240 dp it leaves 40 dp of the 280 dp window width free.
        ImageView qr = (ImageView) findViewById(R.id.img_qr);
        int size = DpUtil.dp2px(240);
        qr.setImageBitmap(CodeCreator.createQRCode(mQrUrl, size, size, null));
    }
}
