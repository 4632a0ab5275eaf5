/*
 * Bottom sheet for choosing one product variant and a quantity. setData loads the variant list and
 * callback and restores the previous choice by sid. refresh redraws price, stock and one row per
 * variant. Clicking a row toggles the selection through onSkuClick, which resets the count to 1
 * and notifies the callback. Confirm closes the dialog and reports the variant, the count and the
 * add-to-cart flag. refresh walks mSkuList, so it is only reached after setData has set the list.
 */
package com.pelbelia.common.sku;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelia.common.R;
import com.pelbelia.common.sku.bean.Sku;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ToastUtil;

import java.util.List;

/**
 * 商品规格弹窗：选规格、数量，确定后回调 onAdded
 */
public class ProductSkuDialog extends Dialog {

    private List<Sku> mSkuList;
    private Callback mCallback;
    private Sku mSelectedSku;
    /**
     * Quantity starts at 1 and is reset to 1 by setData and by every variant click; the minus
     * button keeps it at 1 or above.
     */
    private int mNum = 1;
    /**
     * Set through setAddCar, which also changes the confirm button label.
     */
    private boolean mIsAddCar;

    private TextView tv_price;
    private TextView tv_stock;
    private TextView tv_num;
    private TextView tv_confirm;
    private LinearLayout ll_sku;

    public ProductSkuDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_product_sku);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            // Full-width, content-height window pinned to the screen bottom and animated in from
            // below.
            window.setWindowAnimations(R.style.bottomToTopAnim);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        tv_price = findViewById(R.id.tv_price);
        tv_stock = findViewById(R.id.tv_stock);
        tv_num = findViewById(R.id.tv_num);
        tv_confirm = findViewById(R.id.tv_confirm);
        ll_sku = findViewById(R.id.ll_sku);
        findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_minus).setOnClickListener(v -> {
            // At 1 the minus button does nothing.
            if (mNum > 1) {
                mNum--;
                tv_num.setText(String.valueOf(mNum));
            }
        });
        findViewById(R.id.tv_add).setOnClickListener(v -> {
            // Stock caps the count only once a variant is chosen; with none selected the count
            // keeps rising. Example: stock 3 and count 3, so add shows the toast and the count
            // stays 3.
            if (mSelectedSku != null && mNum >= mSelectedSku.getStock()) {
                ToastUtil.show("库存不足");
                return;
            }
            mNum++;
            tv_num.setText(String.valueOf(mNum));
        });
        tv_confirm.setOnClickListener(v -> {
            // Dismisses before calling back; with no variant chosen the callback receives a null
            // sku.
            dismiss();
            if (mCallback != null) {
                mCallback.onAdded(mSelectedSku, mNum, mIsAddCar);
            }
        });
        // Starts in buy-now mode, which also sets the confirm label.
        setAddCar(false);
    }

    /**
     * @param selectedSku 上次选中的规格，按 sid 在新列表里重新选中
     */
    public void setData(List<Sku> skuList, Callback callback, Sku selectedSku) {
        mSkuList = skuList;
        mCallback = callback;
        // Reset first so a null or unmatched previous choice leaves nothing selected.
        mSelectedSku = null;
        if (selectedSku != null) {
            for (Sku sku : skuList) {
                // Matching by sid restores the choice even when the list holds new objects; items
                // with a null sid never match.
                if (sku.getSid() != null && sku.getSid().equals(selectedSku.getSid())) {
                    mSelectedSku = sku;
                    break;
                }
            }
        }
        // The count restarts at 1 for each new data set.
        mNum = 1;
        tv_num.setText(String.valueOf(mNum));
        refresh();
    }

    /**
     * true 加入购物车，false 立即购买
     */
    public void setAddCar(boolean isAddCar) {
        mIsAddCar = isAddCar;
        tv_confirm.setText(isAddCar ? "加入购物车" : "立即购买");
    }

    private void refresh() {
        if (mSelectedSku != null) {
            // Price is server text shown after a yuan sign, e.g. "9.90" shows as "¥9.90".
            tv_price.setText("¥".concat(String.valueOf(mSelectedSku.getPrice())));
            tv_stock.setText("库存 ".concat(String.valueOf(mSelectedSku.getStock())));
        } else {
            tv_price.setText("请选择规格");
            tv_stock.setText("");
        }
        // Rows are rebuilt from scratch on each refresh so the highlight follows mSelectedSku.
        ll_sku.removeAllViews();
        for (final Sku sku : mSkuList) {
            TextView textView = new TextView(getContext());
            textView.setText(sku.getName());
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(DpUtil.dp2px(10), 0, DpUtil.dp2px(10), 0);
            // Identity comparison works because the selection is always one of the list's own
            // objects: setData picks it by sid and onSkuClick takes it from the list.
            boolean selected = sku == mSelectedSku;
            textView.setSelected(selected);
            // The selected row gets the highlight text and background colors, the others the plain
            // ones.
            textView.setTextColor(selected ? 0xffffffff : 0xff333333);
            textView.setBackgroundColor(selected ? 0xffff5000 : 0xfff5f5f5);
            // Each row is full width and 35 dp tall, with a 10 dp gap above.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpUtil.dp2px(35));
            params.topMargin = DpUtil.dp2px(10);
            textView.setLayoutParams(params);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSkuClick(sku);
                }
            });
            ll_sku.addView(textView);
        }
    }

    /**
     * 点击已选中的规格为取消选中
     */
    private void onSkuClick(Sku sku) {
        // The count resets before toggling so an earlier quantity never carries over past the new
        // variant's stock.
        mNum = 1;
        tv_num.setText(String.valueOf(mNum));
        // Clicking the selected row clears the choice and fires reUnSelect; clicking any other row
        // selects it and fires onSelect with its name.
        if (sku == mSelectedSku) {
            mSelectedSku = null;
            refresh();
            if (mCallback != null) {
                mCallback.reUnSelect();
            }
        } else {
            mSelectedSku = sku;
            refresh();
            if (mCallback != null) {
                mCallback.onSelect(sku, sku.getName());
            }
        }
    }

    /**
     * Host listener: onAdded on confirm, and onSelect or reUnSelect as the variant choice changes.
     */
    public interface Callback {
        void onAdded(Sku sku, int quantity, boolean isAddCar);

        void onSelect(Sku sku, String selectedSkuName);

        void reUnSelect();
    }
}
