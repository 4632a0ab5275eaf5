/*
 * Shows a full-width, centred dialog holding an auto-playing image carousel; tapping a page opens
 * that page's link in a web view. Both lists travel through the fragment arguments.
 * onActivityCreated reads them back, wires the close button and, only when an image list exists,
 * sets up the carousel with this class as its page-view factory. Before forwarding, a tap appends
 * the stored user id and an MD5 sign derived from it. onDestroy stops the turning that
 * onActivityCreated started.
 */
package com.pelbelia.main.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.to.aboomy.banner.Banner;
import com.to.aboomy.banner.HolderCreator;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.views.DashPointView;
import com.pelbelia.main.R;
import com.pelbelia.main.utils.Encript;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动弹窗
 */
public class ActivityDialog extends AbsDialogFragment implements HolderCreator {
    /**
     * Image addresses, one per carousel page, read from the arguments; null when the arguments
     * carry no image list.
     */
    private List<String> bannerList;
    /**
     * Links matched to bannerList by position: a tap on page n reads entry n here, so this list
     * needs at least as many entries as the image list.
     */
    private List<String> bannerUrlList;
    private Banner banner;
    private ImageView img_close;

    /**
     * Empty constructor for when the system recreates the fragment; the lists then come only from
     * the saved arguments.
     */
    public ActivityDialog() {
    }

    public ActivityDialog(List<String> bannerImage, List<String> bannerUrl) {
        // The data goes in the arguments, which are handed back when the dialog is recreated.
        Bundle args = new Bundle();
        // Copied into ArrayLists because Bundle stores string lists only as ArrayList<String>.
        args.putStringArrayList("bannerImage", new ArrayList<>(bannerImage));
        args.putStringArrayList("bannerUrl", new ArrayList<>(bannerUrl));
        setArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_activity_index;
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
        // Full screen width, height wrapping the carousel, centred vertically.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bannerList = getArguments().getStringArrayList("bannerImage");
        bannerUrlList = getArguments().getStringArrayList("bannerUrl");

        banner = mRootView.findViewById(R.id.banner);
        img_close = mRootView.findViewById(R.id.imgv_close);
        img_close.setOnClickListener(v -> dismiss());
        // With no image list the carousel is never configured or started, so only the close button
        // works.
        if (bannerList != null) {
            banner.setVisibility(View.VISIBLE);
            DashPointView dashPointView = new DashPointView(mContext);
            banner.setIndicator(dashPointView)
                    .setHolderCreator(this)
                    .setAutoPlay(true).setAutoTurningTime(4000)
                    .setOnPageClickListener((view, position) -> {
                        // An empty link entry marks a page as display-only, so the tap is ignored.
                        if (bannerUrlList.get(position).length() < 1) {
                            return;
                        }
                        String url = bannerUrlList.get(position);
                        String uid = SpUtil.getInstance().getStringValue("login_user");
                        String sign = getSign();
                        // The parameters are joined with "&", so the link is expected to already
                        // carry a query string; with user id 42, a link ending "?a=1" ends
                        // "?a=1&userid=42&sign=<hash>".
                        url = url.concat("&userid=" + uid + "&sign=" + sign);
                        WebViewActivity.forward2(mContext, url);
                    })
                    .setPages(bannerList);
            banner.startTurning();
        }

    }

    /**
     * Hashes the stored user id followed by a constant suffix with Encript.md5, so the sign
     * depends only on the logged-in user id and matches the uid appended beside it.
     */
    private static String getSign() {
        String userid = SpUtil.getInstance().getStringValue("login_user");
        String key = userid + "SIGN_SALT_PLACEHOLDER";
        return Encript.md5(key);
    }

    /**
     * Halts the timed page turning begun by startTurning; banner is still null if
     * onActivityCreated never ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (banner != null) {
            banner.stopTurning();
        }
    }

    /**
     * Called by the Banner for each page, with data taken from bannerList; ImgLoader fills a new
     * ImageView, and FIT_XY stretches the image to the page whatever its aspect ratio.
     */
    @Override
    public View createView(Context context, int position, Object data) {
        ImageView cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.FIT_XY);
        ImgLoader.display(context, data.toString(), cover);
        return cover;
    }
}
