/*
 * Builds a centred dialog that shows one goods item with its current price and commission filled
 * in, and sends the edited pair to the server. The Builder keeps the bean it is given; create()
 * fills the views from it and wires confirm and cancel, and updateLiveGoodsPrice posts the change
 * keyed by the bean's product_sku. The dialog closes only on a code 0 reply or on cancel.
 */
package com.pelbelia.main.live.shopping.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.bean.LiveGoodsShoppingBean;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * 修改直播商品价格
 */
public class UpdatePriceDialog extends Dialog {

    public UpdatePriceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context mContext;
        private LiveGoodsShoppingBean goodsShoppingBean;

        public Builder(Context context, LiveGoodsShoppingBean goodsShoppingBean) {
            mContext = context;
            this.goodsShoppingBean = goodsShoppingBean;
        }

        public UpdatePriceDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            UpdatePriceDialog dialog = new UpdatePriceDialog(mContext, R.style.InfoDialog);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            // Leaves 15dp on each side while the width is match_parent, so the content spans the
            // screen minus those margins.
            window.getDecorView().setPadding(DpUtil.dp2px(15), 0, DpUtil.dp2px(15), 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            View v = inflater.inflate(R.layout.view_live_goods_update_price, null);
            RoundedImageView rimgGoods = v.findViewById(R.id.rimg_goods);
            TextView tvGoodsName = v.findViewById(R.id.tv_goods_name);
            EditText etGoodsPrice = v.findViewById(R.id.et_goods_price);
            EditText etCommission = v.findViewById(R.id.et_commission);
            TextView tvPriceUpdate = v.findViewById(R.id.tv_priceUpdate);
            TextView tvCancel = v.findViewById(R.id.tv_cancel);
            ImgLoader.display(mContext, goodsShoppingBean.img, rimgGoods);
            tvGoodsName.setText(goodsShoppingBean.product_name);
            // The bean's original strings are left untouched so the confirm check can compare the
            // edited text against them.
            etGoodsPrice.setText(goodsShoppingBean.price);
            etCommission.setText(goodsShoppingBean.sharemoney);
            tvPriceUpdate.setOnClickListener(v1 -> {
                // Refused only when neither the price nor the commission was changed.
                if (etGoodsPrice.getText().toString().trim().equals(goodsShoppingBean.price)
                        && etCommission.getText().toString().trim().equals(goodsShoppingBean.sharemoney)) {
                    ToastUtil.show("商品价格无修改");
                } else {
                    // The check compares text, not numbers, so editing a price of 10.00 to 10
                    // counts as a change and the request is sent.
                    updateLiveGoodsPrice(etGoodsPrice.getText().toString(), etCommission.getText().toString().trim(), dialog);
                }
            });

            //取消
            tvCancel.setOnClickListener(v12 -> dialog.dismiss());

            dialog.addContentView(v, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.setContentView(v);
            return dialog;
        }

        /**
         * 修改直播商品价格
         * @param livePrice 价格
         * @param liveCommission 佣金
         */
        private void updateLiveGoodsPrice(String livePrice, String liveCommission, UpdatePriceDialog dialog) {
            // On code 0 the dialog closes with a success toast; otherwise the server message is
            // shown and the dialog stays open, so the values can be edited and sent again.
            MainHttpUtil.updateLiveGoodsPrice(goodsShoppingBean.product_sku, livePrice, liveCommission, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        dialog.dismiss();
                        ToastUtil.show("商品价格修改成功");
                    } else {
                        ToastUtil.show(msg);
                    }


                }
            });
        }
    }
}
