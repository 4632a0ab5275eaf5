/*
 * Shows a centered, full-width dialog with an auto-rotating image banner and a close button.
 * Builder holds the image list and a link list matched to it by index. create() sets up the
 * window, inflates the layout and wires the banner. Tapping a page opens its link in a web view
 * with the stored login user id and a signature appended. getSign hashes that same user id with a
 * salt.
 */
package com.pelbelia.main.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.to.aboomy.banner.Banner;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.views.DashPointView;
import com.pelbelia.common.views.ImageHolderCreator;
import com.pelbelia.main.R;
import com.pelbelia.main.utils.Encript;

import java.util.List;

public class AdvertisingDialogView extends Dialog {

    public AdvertisingDialogView(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        /**
         * 广告轮播
         **/
        List<String> mListMapBanner;
        /**
         * Link for each banner image, matched by position; an empty entry makes that page do
         * nothing when tapped.
         */
        List<String> mListMapBannerUrl;
        private Context mContext;
        public Banner banner;//广告轮播控件

        /**
         * The lists are raw types, so their element types are not checked here.
         */
        public Builder(Context context, List mlistmaps, List mlistmapurls) {
            this.mContext = context;
            this.mListMapBanner = mlistmaps;
            this.mListMapBannerUrl = mlistmapurls;
        }


        public AdvertisingDialogView create() {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final AdvertisingDialogView dialog = new AdvertisingDialogView(mContext,
                    R.style.InfoDialog);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            // Zeroing the decor padding lets the MATCH_PARENT width below reach the screen edges.
            window.getDecorView().setPadding(0,0,0,0);
            android.view.WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            View layout = inflater.inflate(R.layout.dialog_activity_index, null);
            ImageView imgv_close = (ImageView) layout.findViewById(R.id.imgv_close);
            banner = (Banner) layout.findViewById(R.id.banner);
            imgv_close.setOnClickListener(v -> dialog.dismiss());

            // Without images the banner is not configured and keeps whatever the layout gives it.
            if (mListMapBanner != null) {
                banner.setVisibility(View.VISIBLE);
                DashPointView indicator = new DashPointView(mContext);
                banner
                        .setIndicator(indicator)
                        .setAutoTurningTime(4000)
                        .setHolderCreator(new ImageHolderCreator())
                        .setAutoPlay(true)
                        .setOnPageClickListener((pageView, index) -> {
                            // The clicked page's index reads the same slot in the link list, so
                            // both lists need at least as many entries as there are pages.
                            if (mListMapBannerUrl.get(index).length() < 1) return;
                            // Joined with '&', so a link must already contain a query part for
                            // these to parse as parameters.
                            String str_userid = "&userid=" + SpUtil.getInstance().getStringValue("login_user");
                            String str_sign = "&sign=" + getSign();
                            WebViewActivity.forward2(mContext, mListMapBannerUrl.get(index).concat(str_userid).concat(str_sign));
                        })
                        .setPages(mListMapBanner);
                banner.startTurning();
            }
            banner.startTurning();
            dialog.addContentView(layout, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));

            dialog.setContentView(layout);
            return dialog;
        }

    }

    /**
     * 签名：用户ID加盐后取MD5
     */
    private static String getSign() {
        // For user id "42" the hashed input is "42" followed by the salt, then MD5 via
        // Encript.md5.
        String str_sing = SpUtil.getInstance().getStringValue("login_user") + "YOUR_SIGN_SALT";
        return Encript.md5(str_sing);
    }

}
