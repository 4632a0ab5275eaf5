/*
 * Reads the first clipboard item as text and empties the clipboard, both through the system
 * clipboard service obtained from CommonAppContext.sInstance.
 */
package com.pelbelia.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.pelbelia.common.CommonAppContext;

public class ClipBoardUtil {


    /**
     * Returns "" when there is no service, no primary clip, no items, or empty text.
     */
    public static String paste() {
        ClipboardManager cmb = (ClipboardManager) CommonAppContext.sInstance.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null && cmb.hasPrimaryClip()) {
            int itemCount = cmb.getPrimaryClip().getItemCount();
            if (itemCount > 0) {
                ClipData.Item item = cmb.getPrimaryClip().getItemAt(0);//只关心第一个数据
                String text = String.valueOf(item.getText());
                if (!TextUtils.isEmpty(text)) {
                    return text;
                }
            }
        }
        return "";
    }

    /**
     * 清空剪切板
     */
    public static void clear() {
        ClipboardManager cmb = (ClipboardManager) CommonAppContext.sInstance.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            try {
                // Sets the current clip again, then replaces it with an empty plain-text clip. Any
                // exception is printed and ignored.
                cmb.setPrimaryClip(cmb.getPrimaryClip());
                cmb.setPrimaryClip(ClipData.newPlainText("", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
