/*
 * Shows the full-screen result dialog after a red packet is opened, with the amount, an optional
 * tip line and an optional blessing. All setup happens in Builder.create(): it sizes the window to
 * the whole screen, inflates the layout and fills its texts. It also starts a zoom-in and fade-in
 * on the content plus an endless spin on the glow image. Any touch on the background closes the
 * dialog.
 */
package com.pelbelia.main.custom;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbelia.floatingview.utils.SystemUtils;
import com.pelbelia.main.R;

/**
 * 拆红包时的弹框
 */
public class RedPacketOpenDialog extends Dialog {

    public RedPacketOpenDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds the constructor arguments until create() builds the dialog; each create() call makes a
     * new dialog and restarts both animations.
     */
    public static class Builder {

        private Context mContext;
        private String mMoney;
        private boolean showTips;
        private String mBlessing;

        /**
         * blessing must be non-null, because create() calls length() on it.
         */
        public Builder(Context context, String money, boolean showTips, String blessing) {
            mContext = context;
            mMoney = money;
            this.showTips = showTips;
            mBlessing = blessing;
        }

        @SuppressLint("ClickableViewAccessibility")
        public RedPacketOpenDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final RedPacketOpenDialog dialog = new RedPacketOpenDialog(mContext, R.style.InfoDialog);
            Window window = dialog.getWindow();
            // Gravity, zero decor padding and MATCH_PARENT size together make the dialog cover the
            // whole screen with no inset.
            window.setGravity(Gravity.CENTER);
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            View v = inflater.inflate(R.layout.dialog_red_packet_open, null);
            RelativeLayout rlBg = v.findViewById(R.id.rl_bg);
            RelativeLayout rlRoot = v.findViewById(R.id.rl_root);
            TextView tvMoney = v.findViewById(R.id.tv_money);
            TextView tvTips = v.findViewById(R.id.tv_tips);
            TextView tvBlessing = v.findViewById(R.id.tv_blessing);
            ImageView imgGuang = v.findViewById(R.id.img_guang);

            // The glow image is made a square whose side is the screen width, so it keeps the same
            // footprint at every angle while it spins.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgGuang.getLayoutParams();
            params.width = SystemUtils.getScreenWidth(mContext);
            params.height = SystemUtils.getScreenWidth(mContext);
            imgGuang.setLayoutParams(params);

            // A blessing of zero or one character is ignored and the layout's own text stays.
            if (mBlessing.length() > 1) {
                tvBlessing.setText(mBlessing);
            }
            // GONE rather than INVISIBLE, so a hidden tip takes no space in the layout.
            if (showTips) {
                tvTips.setVisibility(View.VISIBLE);
            } else {
                tvTips.setVisibility(View.GONE);
            }
            tvMoney.setText(mMoney);
            // The background listener fires on the first touch event, which is normally the press
            // itself, so the dialog closes at once.
            rlBg.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dialog.dismiss();
                    // Returning false leaves the event unconsumed, so views underneath can still
                    // react to it.
                    return false;
                }
            });
            //缩放和透明度动画一起播放
            AnimatorSet animatorSet = new AnimatorSet();
            //animatorSet.playTogether()可以传进去多个animator作为参数，多个animator在一起执行
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(rlRoot, "scaleX", 2, 1.5f, 1f).setDuration(1000),
                    ObjectAnimator.ofFloat(rlRoot, "scaleY", 2, 1.5f, 1f).setDuration(1000),
                    ObjectAnimator.ofFloat(rlRoot, "alpha", 0f, 1f).setDuration(1500)
            );

            // Pivots at 0.5 relative to self, so the glow turns about its own centre; a linear
            // rate with 8000 ms per turn and infinite repeat gives a steady spin of 45 degrees per
            // second.
            RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(8 * 1000L);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            imgGuang.startAnimation(rotateAnimation);

            // Scale goes 2 to 1.5 to 1 over 1000 ms while alpha rises from 0 to 1 over 1500 ms, so
            // the content finishes shrinking half a second before it is fully opaque.
            animatorSet.start();

            dialog.addContentView(v, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            dialog.setContentView(v);
            return dialog;
        }
    }
}
