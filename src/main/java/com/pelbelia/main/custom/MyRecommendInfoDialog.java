/*
 * Shows a centred, full-width dialog with a recommended member's avatar, two names and a masked
 * phone number. The data comes from the RecommendModel.MyRecommendInfoModel given to the Builder.
 * The cancel view dismisses the dialog, and the call view opens the dialer with the full, unmasked
 * number. The Builder keeps the model and reads it both while building the views and later, when
 * the call view is tapped.
 */
package com.pelbelia.main.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.model.RecommendModel;

/*推荐会员信息*/
public class MyRecommendInfoDialog extends Dialog {
    public MyRecommendInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context mContext;
        /**
         * Must be non-null with a non-null mobile, because create and the call listener read its
         * fields directly.
         */
        private RecommendModel.MyRecommendInfoModel infoModel;

        public Builder(Context context, RecommendModel.MyRecommendInfoModel infoModel) {
            this.mContext = context;
            this.infoModel = infoModel;
        }

        public MyRecommendInfoDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final MyRecommendInfoDialog dialog = new MyRecommendInfoDialog(mContext, R.style.InfoDialog);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0, 0, 0, 0);
            android.view.WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            // Inflated without a parent, then attached to the dialog with explicit match-parent
            // parameters below.
            View layout = inflater.inflate(R.layout.dialog_recommend_member_info, null);
            RoundedImageView rimg_head = layout.findViewById(R.id.rimg_head);
            TextView tv_name = layout.findViewById(R.id.tv_name);
            TextView tv_phone = layout.findViewById(R.id.tv_phone);
            TextView tv_memberType = layout.findViewById(R.id.tv_memberType);
            TextView tv_tel = layout.findViewById(R.id.tv_tel);
            TextView tv_cancel = layout.findViewById(R.id.tv_cancel);
            // The avatar is loaded through ImgLoader into the rounded image view.
            ImgLoader.display(mContext, infoModel.avatar, rimg_head);
            tv_name.setText(infoModel.user_nicename);
            // The nickname field fills the member-type view, and user_nicename fills the name
            // view.
            tv_memberType.setText(infoModel.nickname);
            // The phone number keeps its first 3 and last 4 characters around ****; for example,
            // 12345678901 becomes 123****8901. A mobile shorter than 4 characters makes substring
            // throw.
            tv_phone.setText(
                    infoModel.mobile.substring(0, 3)
                            + "****" + infoModel.mobile.substring(infoModel.mobile.length() - 4)
            );
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // ACTION_DIAL opens the dialer with the number filled in but places no call itself.
            tv_tel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // The tel URI uses the full mobile, not the masked text shown on screen.
                    Uri data = Uri.parse("tel:" + infoModel.mobile);
                    intent.setData(data);
                    mContext.startActivity(intent);
                }
            });
            dialog.addContentView(layout, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT
                    , RelativeLayout.LayoutParams.MATCH_PARENT));
            dialog.setContentView(layout);
            return dialog;
        }
    }

}
