/*
 * Shows the end-of-game dialog with the winner's avatar and amount. It reuses the result dialog's
 * argument Bundle with state 0 and revive flag 1, adds the avatar URL under "head", and lays out
 * only the avatar and money.
 */
package com.pelbelia.main.game;

import android.content.Context;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;

/**
 * 夺宝结束，显示获胜用户和金额
 */
public class LuckyRoomGameOverDialog extends LuckyRoomResultDialog {

    private String mHead;

    public LuckyRoomGameOverDialog() {
    }

    public LuckyRoomGameOverDialog(Context context, String head, String money) {
        // Of the values passed up, only money is read by this class's initView.
        super(0, money, 1);
        mContext = context;
        // The head goes in the arguments too, which are handed back when the dialog is recreated.
        getArguments().putString("head", head);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_lucky_room_over;
    }

    /**
     * Called from the base onActivityCreated after mMoney has been read back from the arguments.
     * The layout also needs a tv_close view, because the base wires it right after this call.
     */
    @Override
    protected void initView() {
        mHead = getArguments().getString("head");
        RoundedImageView img_head = findViewById(R.id.img_head);
        TextView tv_money = findViewById(R.id.tv_money);
        ImgLoader.displayAvatar(mContext, mHead, img_head);
        tv_money.setText("¥" + mMoney);
    }
}
