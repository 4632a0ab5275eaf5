/*
 * Cancelable, centered, full-width dialog with a close button and a go button. Go opens
 * LuckyTreasureRoomListActivity and then dismisses the dialog. The window uses the dialogAnim
 * animation style and takes the height of its content.
 */
package com.pelbelia.main.game;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import android.content.Intent;

import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.main.R;

/**
 * 购买幸运订单后领取夺宝资格的提示，可前往夺宝房间
 */
public class LuckeyTreasureDialog extends AbsDialogFragment {

    private int mType;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_luckey_treasure;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.dialogAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        // Width fills the screen and height follows the content, while the gravity centers the
        // dialog vertically.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
        // The activity is started before dismiss, so startActivity is called while the fragment is
        // still attached.
        findViewById(R.id.tv_go).setOnClickListener(v -> {
            startActivity(new Intent(mContext, LuckyTreasureRoomListActivity.class));
            dismiss();
        });
    }
}
