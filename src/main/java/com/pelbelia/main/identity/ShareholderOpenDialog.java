package com.pelbelia.main.identity;

import android.annotation.SuppressLint;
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
 * Shows the opening QR code; data also comes through the constructor, so it is lost if the
 * fragment is recreated.
 */
@SuppressLint("ValidFragment")
public class ShareholderOpenDialog extends AbsDialogFragment {

    private String mCodeUrl;
    private String mHead;
    private String mMoney;
    private String mName;

    private RoundedImageView img_head;
    private SquareImageView img_qrCode;
    private TextView tv_openMoney;
    private TextView tv_shop;

    public ShareholderOpenDialog(String codeUrl, String head, String money, String name) {
        mCodeUrl = codeUrl;
        mHead = head;
        mMoney = money;
        mName = name;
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

        img_head = (RoundedImageView) findViewById(R.id.img_head);
        img_qrCode = (SquareImageView) findViewById(R.id.img_qrCode);
        tv_openMoney = (TextView) findViewById(R.id.tv_openMoney);
        tv_shop = (TextView) findViewById(R.id.tv_shop);

        ImgLoader.displayAvatar(mContext, mHead, img_head);
        // Null money would make concat throw, so the server must send it.
        tv_openMoney.setText("开通金额 ".concat(mMoney).concat("元"));
        tv_shop.setText(mName);

        // The QR side is the screen width less 90dp, e.g. a 1080px screen at 3x density gives 1080
        // - 270 = 810px square.
        int width = SystemUtils.getScreenWidth(mContext) - DpUtil.dp2px(90);
        CodeCreator codeCreator = new CodeCreator();
        // The null last argument means no logo is drawn in the code's centre.
        Bitmap qrCodeUrl = codeCreator.createQRCode(mCodeUrl, width, width, null);
        img_qrCode.setImageBitmap(qrCodeUrl);
    }
}
