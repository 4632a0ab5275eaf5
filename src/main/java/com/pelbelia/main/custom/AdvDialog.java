/*
 * Shows one image, loaded from a URL, in a full-screen dialog. Tapping the image opens a link in a
 * web view, and a close text dismisses the dialog. Both strings ride in the arguments and are read
 * back in onActivityCreated.
 */
package com.pelbelia.main.custom;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;

public class AdvDialog extends AbsDialogFragment {

    /**
     * Address of the displayed image, from the "imageUrl" argument.
     */
    private String mImgUrl;
    private ImageView img;
    private TextView tv_close;
    /**
     * Link opened on image tap, from the "url" argument.
     */
    private String mUrl;

    public AdvDialog() {
    }

    public AdvDialog(String imageUrl, String url) {
        // The data goes in the arguments, which are handed back when the dialog is recreated.
        Bundle args = new Bundle();
        args.putString("imageUrl", imageUrl);
        args.putString("url", url);
        setArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_adv;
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
        // MATCH_PARENT on both axes makes this window cover the screen, unlike the wrap-content
        // height of the sibling dialogs.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mImgUrl = getArguments().getString("imageUrl");
        mUrl = getArguments().getString("url");
        img = findViewById(R.id.img);
        tv_close = findViewById(R.id.tv_close);
        tv_close.setOnClickListener(view -> dismiss());


        ImgLoader.display(mContext, mImgUrl, img);
        img.setOnClickListener(view -> {
            // canClick from the base dialog decides whether this tap proceeds; when it returns
            // false nothing happens.
            if (!canClick()) {
                return;
            }
            // Links shorter than five characters count as absent: an empty string (length 0) stops
            // here, leaving the image visible but inert.
            if (mUrl.length() < 5) {
                return;
            }
            // The link is opened unchanged, with no user id or sign appended.
            WebViewActivity.forward(mContext, mUrl);
        });

    }
}
