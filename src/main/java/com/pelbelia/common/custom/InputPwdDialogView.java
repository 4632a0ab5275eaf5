/*
 * A dialog that asks for a payment password, built through the nested Builder. The builder
 * inflates the layout and labels it for payment when type is 1 and for withdrawal otherwise. It
 * shows the given amount and hands the caller's OnTextFull listener to the PayPwdEditText, so the
 * caller learns when the password is complete. The keyboard is forced visible whenever the field
 * gains focus.
 */
package com.pelbelia.common.custom;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbelia.common.R;

public class InputPwdDialogView extends Dialog {


    public InputPwdDialogView(Context context) {
        super(context);
    }

    public InputPwdDialogView(Context context, int theme) {
        super(context, theme);
    }


    public static class Builder {
        private Context context;
        private int type;
        private String mMoney;
        private PayPwdEditText.OnTextFull mTextFull;
//接口方法：完成输入密码后回调

        public Builder(Context context, PayPwdEditText.OnTextFull textFull, String money, int type) {
            this.context = context;
            this.mTextFull = textFull;
            this.mMoney = money;
            this.type = type;
        }

        /**
         * Each call inflates a fresh layout and replaces the editText reference with that layout's
         * field.
         */
        @SuppressLint("InlinedApi")
        public InputPwdDialogView create() {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final InputPwdDialogView dialog = new InputPwdDialogView(context, R.style.dialog);

            View layout = inflater.inflate(R.layout.dialog_input_pwd,
                    null);
            TextView titleVay = layout.findViewById(R.id.textv);
            // Any type other than 1, including 0, gets the withdrawal label.
            if (type == 1) {
                titleVay.setText("支付金额");
            } else {
                titleVay.setText("提现金额");
            }

            TextView moneyView = layout.findViewById(R.id.textv_money);


            editText = layout
                    .findViewById(R.id.passwordInputView);
            editText.setOnTextFullListener(mTextFull);
            // The input mode is set on the dialog's window each time the field gains focus, so the
            // keyboard comes up with it.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        //获取焦点时设置键盘模式
                        dialog.getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                }
            });

            dialog.addContentView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.FILL_PARENT));
            moneyView.setText(mMoney);
            dialog.setContentView(layout);

            return dialog;
        }

        /**
         * Set by create and null before create has run; lets the caller reach the password field
         * of the latest dialog.
         */
        public PayPwdEditText editText;


    }

}
