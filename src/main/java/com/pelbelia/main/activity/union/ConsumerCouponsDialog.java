/*
 * Builds a dialog showing a coupon's activity name, its code as text, and a QR image of that same
 * code. Builder holds the values, and create() inflates the layout, fills it and wires the close
 * button. MerchantOrderListActivity builds it for unused orders.
 */
package com.pelbelia.main.activity.union;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.main.R;
import com.yzq.zxinglibrary.encode.CodeCreator;

/**
 * 消费券：活动名称、券码和券码二维码
 */
public class ConsumerCouponsDialog extends Dialog {

    public ConsumerCouponsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private Context mContext;
        private String mName;
        private String mCode;

        public Builder(Context context, String name, String code) {
            mContext = context;
            mName = name;
            mCode = code;
        }

        public ConsumerCouponsDialog create() {
            // The local is final so the close-button lambda can reach the dialog.
            final ConsumerCouponsDialog dialog = new ConsumerCouponsDialog(mContext, R.style.InfoDialog);
            View view = View.inflate(mContext, R.layout.dialog_consumer_coupons, null);
            ((TextView) view.findViewById(R.id.tv_name)).setText(mName);
            ((TextView) view.findViewById(R.id.tv_code)).setText(mCode);
            ((ImageView) view.findViewById(R.id.img_code)).setImageBitmap(CodeCreator.createQRCode(mCode, DpUtil.dp2px(160), DpUtil.dp2px(160), null));
            // Closing is handled only through this view; whether back or an outside tap also
            // closes the dialog is left to the caller.
            view.findViewById(R.id.tv_close).setOnClickListener(v -> dialog.dismiss());
            // create() does not show the dialog; the caller shows it and can change settings such
            // as cancelability first.
            dialog.setContentView(view);
            return dialog;
        }
    }
}
