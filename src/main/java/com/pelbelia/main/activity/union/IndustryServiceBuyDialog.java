/*
 * Builds a centered, full-width dialog with three payment rows, each reporting a fixed code to a
 * DialogClick listener. The row ll_wx sends 2, ll_zfb sends 1 and ll_card sends 3. These are the
 * codes IndustryServiceBuyActivity.submit branches on.
 */
package com.pelbelia.main.activity.union;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelbelia.main.R;

public class IndustryServiceBuyDialog extends Dialog {


    public IndustryServiceBuyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    public static class Builder {

        private Context mContext;
        /**
         * This field is read when a row is tapped, not when create() runs. It may therefore be set
         * after create(), but it must be set before the dialog is shown.
         */
        private DialogClick dialogClick;

        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * 创建选择支付方式的对话框
         */
        public IndustryServiceBuyDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final IndustryServiceBuyDialog dialog = new IndustryServiceBuyDialog(
                    mContext, R.style.InfoDialog);
            // Zeroing the decor padding together with a MATCH_PARENT width lets the content span
            // the whole screen width.
            final Window window = dialog.getWindow();
            // 设置窗口居中
            window.setGravity(Gravity.CENTER);
            // 设置窗口宽度为充满全屏
            // 设置窗口高度为包裹内容
            window.getDecorView().setPadding(0, 0, 0, 0);
            android.view.WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            View view = inflater.inflate(R.layout.dialog_industry_service_buy,
                    null);

            LinearLayout ll_wx = view.findViewById(R.id.ll_wx);
            LinearLayout ll_zfb = view.findViewById(R.id.ll_zfb);
            LinearLayout ll_card = view.findViewById(R.id.ll_card);
            // Taps do not dismiss the dialog here. Closing it is left to the listener.
            ll_wx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogClick.OnDialogClick(2);
                }
            });
            ll_zfb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogClick.OnDialogClick(1);
                }
            });
            ll_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogClick.OnDialogClick(3);
                }
            });

            dialog.addContentView(view, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            dialog.setContentView(view);
            return dialog;
        }


        public void setDialogClick(DialogClick dialogClick) {
            this.dialogClick = dialogClick;
        }


        public interface DialogClick {
            void OnDialogClick(int checkbox);
        }
    }
}
