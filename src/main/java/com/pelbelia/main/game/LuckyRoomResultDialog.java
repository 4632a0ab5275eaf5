/*
 * A dialog fragment that shows one round's result: a title chosen by state, the money won, and a
 * revive link that appears only when isRevive is 0. The constructor stores the values in the
 * argument Bundle. onActivityCreated reads them back into fields, calls the overridable initView,
 * and then wires the close button to dismiss. The revive link calls the Revive listener set
 * through setRevive. That listener is a plain field, not part of the arguments.
 */
package com.pelbelia.main.game;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.main.R;

/**
 * 每轮结束的结果：state 0 本轮未淘汰，1 被淘汰；is_revive 为0时可以复活
 */
public class LuckyRoomResultDialog extends AbsDialogFragment {

    /**
     * These fields are filled from the arguments in onActivityCreated, not in the constructor, so
     * they hold values only after that point.
     */
    private int mState;
    protected String mMoney;
    private int mIsRevive;
    private Revive mRevive;

    /**
     * The framework uses this constructor when it recreates the fragment. The data then comes back
     * through the arguments.
     */
    public LuckyRoomResultDialog() {
    }

    public LuckyRoomResultDialog(int state, String money, int isRevive) {
        // The data goes in the arguments, which are handed back when the dialog is recreated.
        Bundle args = new Bundle();
        args.putInt("state", state);
        args.putString("money", money);
        args.putInt("isRevive", isRevive);
        setArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_lucky_room_result;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    /**
     * Makes the dialog full width with wrapped height, centred, using the dialogAnim animations.
     */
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
        Bundle args = getArguments();
        mState = args.getInt("state");
        mMoney = args.getString("money");
        mIsRevive = args.getInt("isRevive");
        // initView runs before the close listener is set, so any subclass layout must contain
        // tv_close as well.
        initView();
        findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
    }

    protected void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_money = findViewById(R.id.tv_money);
        TextView tv_revive = findViewById(R.id.tv_revive);
        // State 0 shows the "not eliminated this round" title, and any other value shows the
        // "eliminated" title.
        tv_title.setText(mState == 0 ? "恭喜您，本轮未被淘汰！" : "很遗憾，您被淘汰了！");
        tv_money.setText("获得 ¥" + mMoney);
        // Only an isRevive of 0 shows the revive link. Any other value removes it from the layout.
        tv_revive.setVisibility(mIsRevive == 0 ? android.view.View.VISIBLE : android.view.View.GONE);
        tv_revive.setOnClickListener(v -> {
            // Clicks do nothing while mRevive is unset, which includes after a recreation until
            // setRevive is called again.
            if (canClick() && mRevive != null) {
                mRevive.onRevive();
            }
        });
    }

    public void setRevive(Revive revive) {
        mRevive = revive;
    }

    public interface Revive {
        void onRevive();
    }
}
