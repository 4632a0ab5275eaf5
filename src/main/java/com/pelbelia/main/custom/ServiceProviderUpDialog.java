/*
 * Shows a dialog with contact actions. Two buttons copy a fixed string to the system clipboard,
 * one opens the dialer with a fixed number filled in, and one closes the dialog. Layout, style and
 * window setup come through the AbsDialogFragment hooks. The views are looked up and their
 * listeners wired in onActivityCreated.
 */
package com.pelbelia.main.custom;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;

public class ServiceProviderUpDialog extends AbsDialogFragment {

    private TextView tv_copy_qq, tv_copy_wx, tv_copy_phone, tv_know;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_service_provider_up;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    /**
     * Full width with height wrapped to the content, centred, using the dialogAnim enter and exit
     * animations.
     */
    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.dialogAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The lookups need the dialog's view, which exists once super.onActivityCreated has run.
        tv_copy_qq = (TextView) findViewById(R.id.tv_copy_qq);
        tv_copy_wx = (TextView) findViewById(R.id.tv_copy_wx);
        tv_copy_phone = (TextView) findViewById(R.id.tv_copy_phone);
        tv_know = (TextView) findViewById(R.id.tv_know);
        tv_copy_qq.setOnClickListener(view -> {
            copy("123456789");
        });
        tv_copy_wx.setOnClickListener(v -> {
            copy("13000000000");
        });
        tv_copy_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is involved.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse("tel:13000000000"));
                mContext.startActivity(dialIntent);
            }
        });
        tv_know.setOnClickListener(view -> {
            dismiss();
        });

    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    /**
     * An empty or null string shows a failure toast and leaves the clipboard unchanged; otherwise
     * the content replaces the primary clip as plain text and a success toast is shown.
     */
    private void copy(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("复制失败，复制内容为空");
            return;
        }
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("Label", content);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        ToastUtil.show("复制成功");
    }
}
