/*
 * Builds a floating reward popup that shows an amount of money and closes when its image is
 * tapped. Builder collects the amount. create inflates dialog_answer_reward, binds the close image
 * and the amount text, and sets the window animation. The caller still has to call show on the
 * result.
 */
package com.pelbelia.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbelia.video.R;

/**
 * 功能：浮层样式的dialog
 */

public class AnswerRewardDialog extends Dialog {

    public AnswerRewardDialog(@NonNull Context context) {
        super(context);
    }

    public AnswerRewardDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private double money;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Returns the builder so calls can chain; the default is 0.0 if this is never called.
         */
        public Builder setMoney(double money) {
            this.money = money;
            return this;
        }


        public AnswerRewardDialog create() {
            // instantiate the dialog with the custom Theme
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The dialog style is applied at construction, because a theme cannot be changed
            // afterwards.
            final AnswerRewardDialog dialog = new AnswerRewardDialog(context, R.style.dialog);
            View layout = inflater.inflate(R.layout.dialog_answer_reward, null);
            dialog.addContentView(layout, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView imgv = layout.findViewById(R.id.imgv);
            imgv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses the same dialog instance that create returns, captured as final.
                    dialog.dismiss();
                }
            });
            TextView tv_money =layout.findViewById(R.id.tv_money);
            // The double is turned into text by string concatenation, so 0.5 shows as 0.5元 and 1
            // shows as 1.0元.
            tv_money.setText(money+"元");
            dialog.setContentView(layout);
            // The window is read after the content is set, and the animation is set on it before
            // show is called.
            dialog.getWindow().setWindowAnimations(R.style.AnswerRewardDialog);
            return dialog;
        }
    }
}
