/*
 * Runs a full-screen red packet rain game inside a dialog. Builder.create() builds the window and
 * wires a close button and an open button. Open hides the info panel and starts a handler loop
 * that drops one tappable packet every mDelay ms until mTotalAccount have been spawned. Each
 * packet falls with a random start x and a random interpolator. When a fall ends, the packet's
 * amount is added if it was tapped. Once every packet has finished falling, the total goes to
 * AnimEndListener and the dialog closes.
 */
package com.pelbelia.main.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbelia.common.custom.RedPacketView;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.floatingview.utils.SystemUtils;
import com.pelbelia.main.R;

import java.util.Random;

public class RedPacketRainView extends Dialog {

    public RedPacketRainView(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The Builder keeps all game state, and the posted runnable and the animator listeners read
     * and change it; only one rain should run per Builder.
     */
    public static class Builder {
        /**
         * Static, so it is shared by every Builder and bound to the looper of the thread that
         * first loads this class.
         */
        private static Handler mHandler = new Handler();
        private TimeInterpolator[] mInterpolators;
        private int[] mSize;//屏幕宽高
        private int mTotalAccount = 50;//红包总数量
        private int mDuration = 2000;//动画时长
        private int mDelay = 200;//弹出间隔时间
        /**
         * In dp; a packet starts this far above its layout position and ends this far past the
         * screen height, so it enters and leaves out of sight.
         */
        private final static int mInitY = 60;
        private Context mContext;
        private FrameLayout mFrameLayout;
        /**
         * Counts spawned packets, while showAccount counts packets whose fall has ended; the game
         * ends on the second count, not the first.
         */
        private int mCurrentAccount;//当前已生成的数量
        private AnimEndListener animEndListener;
        private RedPacketRainView dialog;
        private int mTotalAmount;//金额
        private int showAccount;//显示的个数

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Must run before the open button can start the rain, because startAnimation() reads mSize
         * and mInterpolators.
         */
        public RedPacketRainView create() {
            mSize = new int[]{SystemUtils.getScreenWidth(mContext)
                    , SystemUtils.getScreenHeight(mContext)};
            initInterpolator();

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new RedPacketRainView(mContext, R.style.dialog);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            View v = inflater.inflate(R.layout.dialog_red_packet_rain, null);
            mFrameLayout = v.findViewById(R.id.rl_container);
            RelativeLayout rl_info = v.findViewById(R.id.rl_info);
            TextView tv_open = v.findViewById(R.id.tv_open);
            TextView tv_close = v.findViewById(R.id.tv_close);
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // The info panel is hidden first so it does not cover the falling packets.
            tv_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rl_info.setVisibility(View.GONE);
                    startAnimation();

                }
            });

            dialog.addContentView(v, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            dialog.setContentView(v);
            return dialog;
        }

        /**
         * The runnable posts itself again after each spawn. With the defaults, packet n appears at
         * n × 200 ms, so the 50th appears at 10000 ms and lands at 12000 ms.
         */
        private void startAnimation() {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Once 50 packets have been spawned, this returns without reposting, which
                    // ends the loop.
                    if (mCurrentAccount >= mTotalAccount) return;
                    mCurrentAccount++;
                    final RedPacketView redPacketView = new RedPacketView(mContext);
                    redPacketView.setAmount(1);
                    mFrameLayout.addView(redPacketView);
                    //随机x轴起点
                    float startX = getInitialX();
                    redPacketView.setX(startX);
                    //下落动画
                    ObjectAnimator anim = ObjectAnimator.ofFloat(redPacketView, "translationY", -DpUtil.dp2px(mInitY), mSize[1] + + DpUtil.dp2px(mInitY));
                    // getRandomInt(3) yields 0, 1 or 2, one index for each of the three
                    // interpolators.
                    anim.setInterpolator(mInterpolators[getRandomInt(3)]);
                    anim.setDuration(mDuration);
                    anim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // The amount is counted only when the fall ends, so a tap on a packet
                            // that is still in view adds nothing until it has left the screen.
                            if (redPacketView.isClicked()) {//如果红包被点了，则累加金额
                                mTotalAmount += redPacketView.getAmount();
                            }
                            mFrameLayout.removeView(redPacketView);//动画结束删除该红包
                            showAccount++;

                            // Because every fall ends once, this equality is reached exactly once,
                            // on the 50th end; animEndListener must be set by then.
                            if (showAccount == mTotalAccount) {
                                animEndListener.end(mTotalAmount);
                                dialog.dismiss();
                            }
                        }
                    });
                    anim.start();
                    // The next spawn is scheduled only after this packet's animation has started,
                    // keeping spawns mDelay ms apart.
                    mHandler.postDelayed(this, mDelay);
                }
            }, mDelay);
        }


        /**
         * @return 初始x值 随机
         */
        private float getInitialX() {
            // Leaves 80dp of margin on the right, so x falls in [0, screen width − 80dp) in
            // pixels.
            int w = mSize[0] - DpUtil.dp2px(80);
            return new Random().nextInt(w);
        }

        private void initInterpolator() {
            mInterpolators = new BaseInterpolator[]{
                    new LinearInterpolator(),
                    new AccelerateInterpolator(),
                    new AccelerateDecelerateInterpolator()
            };
        }

        /**
         * Returns a whole number in [0, i) as a float.
         */
        public static float getRandomFloat(int i) {
            return new Random().nextInt(i);
        }

        public static int getRandomInt(int i) {
            return new Random().nextInt(i);
        }


        public void setAnimEndListener(AnimEndListener animEndListener) {
            this.animEndListener = animEndListener;
        }

        /**
         * Receives the summed amount of all tapped packets once the rain has finished.
         */
        public interface AnimEndListener {
            void end(int Amount);

        }

    }
}
