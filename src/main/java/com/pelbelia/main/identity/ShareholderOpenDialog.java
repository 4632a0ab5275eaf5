/*
 * Shows a centred, cancelable dialog with an avatar, a shop name, the opening amount and a QR code
 * generated from a URL. The four strings travel in the arguments from the four-argument
 * constructor. onActivityCreated reads them back, binds the views and draws the code at a size
 * derived from the screen width.
 */
package com.pelbelia.main.identity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.custom.SquareImageView;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.floatingview.utils.SystemUtils;
import com.pelbelia.main.R;
import com.yzq.zxinglibrary.encode.CodeCreator;

/**
 * Shows the opening QR code; the data is kept in the arguments, so a fragment that the system
 * recreates shows it again.
 */
public class ShareholderOpenDialog extends AbsDialogFragment {

    private String mCodeUrl;
    private String mHead;
    private String mMoney;
    private String mName;

    private RoundedImageView img_head;
    private SquareImageView img_qrCode;
    private TextView tv_openMoney;
    private TextView tv_shop;

    /**
     * The framework recreates fragments through this empty constructor, so the values then come
     * only from the saved arguments.
     */
    public ShareholderOpenDialog() {
    }

    public ShareholderOpenDialog(String codeUrl, String head, String money, String name) {
        // The data goes in the arguments, which are handed back when the dialog is recreated.
        Bundle args = new Bundle();
        args.putString("codeUrl", codeUrl);
        args.putString("head", head);
        args.putString("money", money);
        args.putString("name", name);
        setArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_shareholder_open;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    /**
     * Fills the screen width, wraps its height and sits centred, using the shared dialog
     * animation.
     */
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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        mCodeUrl = args.getString("codeUrl");
        mHead = args.getString("head");
        mMoney = args.getString("money");
        mName = args.getString("name");

        img_head = (RoundedImageView) findViewById(R.id.img_head);
        img_qrCode = (SquareImageView) findViewById(R.id.img_qrCode);
        tv_openMoney = (TextView) findViewById(R.id.tv_openMoney);
        tv_shop = (TextView) findViewById(R.id.tv_shop);

        ImgLoader.displayAvatar(mContext, mHead, img_head);
        // The amount goes between a fixed label and a suffix, so a money value of "99" reads 开通金额
        // 99元.
        tv_openMoney.setText("开通金额 ".concat(mMoney).concat("元"));
        tv_shop.setText(mName);

        // The code is a square 90dp narrower than the screen. On a 1080px-wide screen where 90dp
        // is 270px, it is 810 by 810 pixels.
        int width = SystemUtils.getScreenWidth(mContext) - DpUtil.dp2px(90);
        CodeCreator codeCreator = new CodeCreator();
        Bitmap qrCodeUrl = codeCreator.createQRCode(mCodeUrl, width, width, null);
        img_qrCode.setImageBitmap(qrCodeUrl);
    }
}
