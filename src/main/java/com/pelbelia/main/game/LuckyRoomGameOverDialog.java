package com.pelbelia.main.game;

import android.content.Context;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;

/**
 * 夺宝结束，显示获胜用户和金额
 */
@SuppressLint("ValidFragment")
public class LuckyRoomGameOverDialog extends AbsDialogFragment {

    private String mHead;
    private String mMoney;

    @SuppressLint("ValidFragment")
    public LuckyRoomGameOverDialog(Context context, String head, String money) {
        mContext = context;
        mHead = head;
        mMoney = money;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_lucky_room_over;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.dialogAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RoundedImageView img_head = findViewById(R.id.img_head);
        TextView tv_money = findViewById(R.id.tv_money);
        ImgLoader.displayAvatar(mContext, mHead, img_head);
        tv_money.setText("¥" + mMoney);
        findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
    }
}
