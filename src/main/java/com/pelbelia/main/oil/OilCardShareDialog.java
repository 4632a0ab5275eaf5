/*
 * Shows a share poster for one oil card, made of the user's avatar and name, the chosen card image
 * and a QR code of the share link. The caller's values travel in the fragment arguments and are
 * read back in onActivityCreated, where the views are filled. Tapping the share button reports the
 * share to the server and saves the poster view as an image file. It then sends that file to
 * WeChat, posts ShareOilCardEvent so the card page refreshes, and closes the dialog.
 */
package com.pelbelia.main.oil;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.utils.ImageUtils;
import com.yzq.zxinglibrary.encode.CodeCreator;

import org.greenrobot.eventbus.EventBus;

/**
 * 卡片分享弹窗
 */
public class OilCardShareDialog extends AbsDialogFragment {

    private int mPosition;//卡片位置
    private String shareText;//二维码键入文本
    private RelativeLayout rl_root;//分享界面
    private RoundedImageView img_head;//用户头像
    private RoundedImageView img_code;//二维码
    private RoundedImageView img_card;//卡片
    private TextView tv_name;//用户名
    private TextView tv_share;//分享按钮
    private TextView tv_text;//二维码说明文字
    private String mHead;//用户头像
    private String mName;//用户名字
    private String mNum;//分享卡片的编码

    /**
     * Lets the framework create the fragment by itself; such an instance takes its values from the
     * saved arguments.
     */
    public OilCardShareDialog() {
    }

    public OilCardShareDialog(int position, String text, String head, String name, String cardNum) {
        // The data goes in the arguments, which are handed back when the dialog is recreated.
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("text", text);
        args.putString("head", head);
        args.putString("name", name);
        args.putString("cardNum", cardNum);
        setArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_oil_card_share;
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
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must already be set, as the data constructor does; all fields are read
        // from them before any view is bound.
        Bundle args = getArguments();
        mPosition = args.getInt("position");
        shareText = args.getString("text");
        mHead = args.getString("head");
        mName = args.getString("name");
        mNum = args.getString("cardNum");
        rl_root = findViewById(R.id.rl_root);
        img_head = findViewById(R.id.img_head);
        img_code = findViewById(R.id.img_code);
        img_card = findViewById(R.id.img_card);
        tv_name = findViewById(R.id.tv_name);
        tv_share = findViewById(R.id.tv_share);
        tv_text = findViewById(R.id.tv_text);

        ImgLoader.displayAvatar(mContext, mHead, img_head);
        tv_name.setText(mName);
        tv_text.setText(Html.fromHtml("加油优惠低至<font color= '#ffffff'>7.0</font>折<br/>全国超<font color= '#ffffff'>50000+</font>油站"));

        // Positions 0 to 2 match the three carousel images of MyOilCardActivity; any other value
        // leaves the layout's own image in place.
        switch (mPosition) {
            case 0:
                img_card.setImageResource(R.mipmap.ic_oil_card_1);
                break;
            case 1:
                img_card.setImageResource(R.mipmap.ic_oil_card_2);
                break;
            case 2:
                img_card.setImageResource(R.mipmap.ic_oil_card_3);
                break;
        }

        CodeCreator codeCreator = new CodeCreator();
        // The QR code encodes shareText, the link built by the caller, as a bitmap 114dp on each
        // side.
        Bitmap m = codeCreator.createQRCode(shareText, DpUtil.dp2px(114), DpUtil.dp2px(114), null);
        img_code.setImageBitmap(m);

        ImageUtils.layoutView(rl_root, rl_root.getWidth(), rl_root.getHeight());

        tv_share.setOnClickListener(v -> {
            // Reports the share to the server without waiting; its reply is ignored and the steps
            // below run at once.
            shareImg();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rl_root.getLayoutParams());
            // The 15dp side margins are set on the poster right before it is saved as an image.
            params.setMargins(DpUtil.dp2px(15), 0, DpUtil.dp2px(15), 0);
            rl_root.setLayoutParams(params);
            // Saves the poster view as an image named "zuoyou_share" and returns the file path
            // that the WeChat share then uses.
            String path = ImageUtils.viewSaveToImage(rl_root, "zuoyou_share");
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setImagePath(path);
            sp.setShareType(Platform.SHARE_IMAGE);
            wechat.share(sp);
            // Posted right after the share call, without waiting for WeChat's result, so the card
            // page refreshes in either case.
            EventBus.getDefault().post(new ShareOilCardEvent());
            dismiss();
        });
    }

    private void shareImg() {
        // Sends the card number as a fire-and-forget report; the callback does nothing with the
        // reply.
        MainHttpUtil.shareOilCardImg(mNum, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {

            }
        });
    }
}
