/*
 * Static builders for the app's common dialogs: an uncancelable loading dialog, a confirm dialog
 * with an optional title and cancel button, a one-field input dialog, a bottom list of choices and
 * a province, city and district picker. Each builder puts a layout into a Dialog with the shared
 * dialog style and wires its buttons to the callback interfaces declared at the end. The loading
 * builders only create the dialog and leave showing it to the caller; the other builders show it
 * themselves.
 */
package com.pelbelia.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelia.common.R;

import java.util.ArrayList;

import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

/**
 * 常用对话框
 */
public class DialogUitl {

    /**
     * 加载中对话框
     */
    public static Dialog loadingDialog(Context context) {
        // Uses the default loading text resource.
        return loadingDialog(context, WordUtil.getString(R.string.dialog_loading));
    }

    public static Dialog loadingDialog(Context context, String text) {
        Dialog dialog = new Dialog(context, R.style.dialog_common);
        dialog.setContentView(R.layout.dialog_loading);
        // Neither back nor an outside tap closes it, so the caller must dismiss it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Null or empty text leaves the layout's own text in place.
        if (!TextUtils.isEmpty(text)) {
            TextView textView = (TextView) dialog.findViewById(R.id.text);
            textView.setText(text);
        }
        return dialog;
    }

    /**
     * 第三方登录授权中
     */
    public static Dialog loginAuthDialog(Context context) {
        // Same loading dialog, with the login authorization text.
        return loadingDialog(context, WordUtil.getString(R.string.dialog_login_auth));
    }

    /**
     * 无标题的确认对话框，点击确定后关闭
     */
    public static void showSimpleDialog(Context context, String content, String cancelText, String confirmText, boolean cancelable, SimpleCallback callback) {
        // Delegates with no title and autoDismiss set to true.
        showSimpleDialog(context, null, content, cancelText, confirmText, cancelable, true, callback);
    }

    public static void showSimpleDialog(Context context, String content, String cancelText, String confirmText, boolean cancelable, boolean autoDismiss, SimpleCallback callback) {
        // Same as above, with no title but a caller-chosen autoDismiss.
        showSimpleDialog(context, null, content, cancelText, confirmText, cancelable, autoDismiss, callback);
    }

    /**
     * @param cancelText  为空时只有确定按钮
     * @param autoDismiss 点击确定后是否自动关闭
     * @param callback    SimpleCallback2 时点击取消回调 onCancelClick
     */
    public static void showSimpleDialog(Context context, String title, String content, String cancelText, String confirmText,
                                        boolean cancelable, final boolean autoDismiss, final SimpleCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.dialog_common);
        dialog.setContentView(R.layout.dialog_simple);
        // cancelable controls both the back key and outside taps.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        // The title view is made visible only for a non-empty title; otherwise it keeps the
        // layout's visibility.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        final TextView contentView = (TextView) dialog.findViewById(R.id.content);
        contentView.setText(content);
        TextView btnCancel = (TextView) dialog.findViewById(R.id.btn_cancel);
        // Without cancel text the cancel button is hidden, which leaves a single-button dialog.
        if (!TextUtils.isEmpty(cancelText)) {
            btnCancel.setText(cancelText);
        } else {
            btnCancel.setVisibility(View.GONE);
        }
        TextView btnConfirm = (TextView) dialog.findViewById(R.id.btn_confirm);
        // Empty confirm text keeps the layout's default label.
        if (!TextUtils.isEmpty(confirmText)) {
            btnConfirm.setText(confirmText);
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only a SimpleCallback2 hears about cancel; with a plain SimpleCallback or null
                // the dialog just closes.
                if (callback instanceof SimpleCallback2) {
                    ((SimpleCallback2) callback).onCancelClick();
                }
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With autoDismiss false the callback gets the dialog and must close it itself,
                // for example after checking something.
                if (autoDismiss) {
                    dialog.dismiss();
                }
                if (callback != null) {
                    // Passes the message text the dialog shows, since this content view is a
                    // TextView.
                    callback.onConfirmClick(dialog, contentView.getText().toString());
                }
            }
        });
        dialog.show();
    }

    /**
     * 输入框对话框，确定时回调输入内容，由调用者关闭
     *
     * @param inputType 0 文字 1 数字
     * @param length    最大输入长度
     */
    public static void showInputDialog(Context context, String title, String hint, int inputType, int length, final SimpleCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.dialog_common);
        dialog.setContentView(R.layout.dialog_input);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        titleView.setText(title);
        final EditText input = (EditText) dialog.findViewById(R.id.input);
        input.setHint(hint);
        // Only 1 switches to a number keyboard; any other value keeps text input.
        if (inputType == 1) {
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // Zero or a negative length means no limit. Example: length 11 stops input at 11
        // characters.
        if (length > 0) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        }
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm never dismisses; the callback receives the dialog and closes it once the
                // input is accepted.
                if (callback != null) {
                    callback.onConfirmClick(dialog, input.getText().toString());
                }
            }
        });
        dialog.show();
    }

    /**
     * 底部选项列表，tag 为字符串资源id
     */
    public static void showStringArrayDialog(Context context, Integer[] array, StringArrayDialogCallback callback) {
        // Each resource id becomes both the shown string and the tag, so the callback can switch
        // on the id.
        String[] texts = new String[array.length];
        int[] tags = new int[array.length];
        for (int i = 0; i < array.length; i++) {
            texts[i] = WordUtil.getString(array[i]);
            tags[i] = array[i];
        }
        showStringArrayDialog(context, texts, tags, callback);
    }

    /**
     * 底部选项列表，tag 为 key
     */
    public static void showStringArrayDialog(Context context, SparseArray<String> array, StringArrayDialogCallback callback) {
        // Walks the SparseArray by index, which follows ascending key order; each key becomes its
        // item's tag.
        String[] texts = new String[array.size()];
        int[] tags = new int[array.size()];
        for (int i = 0; i < array.size(); i++) {
            texts[i] = array.valueAt(i);
            tags[i] = array.keyAt(i);
        }
        showStringArrayDialog(context, texts, tags, callback);
    }

    /**
     * texts and tags are parallel arrays of equal length.
     */
    private static void showStringArrayDialog(Context context, String[] texts, int[] tags, final StringArrayDialogCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.dialog_common);
        dialog.setContentView(R.layout.dialog_string_array);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Full width and anchored to the bottom, like a bottom sheet.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        LinearLayout container = (LinearLayout) dialog.findViewById(R.id.container);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < texts.length; i++) {
            final String text = texts[i];
            final int tag = tags[i];
            // Inflated with the container as parent but not attached, so its layout params apply
            // when addView adds it.
            TextView item = (TextView) inflater.inflate(R.layout.item_dialog_string_array, container, false);
            item.setText(text);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing an item closes the dialog before the callback runs.
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onItemClick(text, tag);
                    }
                }
            });
            container.addView(item);
        }
        // Cancel only closes the dialog; the callback is not told.
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 省市区选择，打开时定位到传入的名称
     */
    public static void showCityChooseDialog(Activity activity, ArrayList<Province> list, String province, String city, String district,
                                            AddressPicker.OnAddressPickListener listener) {
        AddressPicker picker = new AddressPicker(activity, list);
        picker.setSelectedItem(province, city, district);
        picker.setOnAddressPickListener(listener);
        picker.show();
    }

    /**
     * Confirm listener; it receives the dialog so it can close it when the dialog does not close
     * itself.
     */
    public interface SimpleCallback {
        void onConfirmClick(Dialog dialog, String content);
    }

    /**
     * Adds a cancel hook, which showSimpleDialog detects with instanceof.
     */
    public interface SimpleCallback2 extends SimpleCallback {
        void onCancelClick();
    }

    /**
     * tag is the resource id or SparseArray key of the chosen item.
     */
    public interface StringArrayDialogCallback {
        void onItemClick(String text, int tag);
    }
}
