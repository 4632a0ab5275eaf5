/*
 * Runs the spinning highlight of an eight-seat wheel. setUserList fills the seats with avatars and
 * marks the current user's seat. startGame posts mRunnable on the main thread, and each run moves
 * the focus one seat every 100 ms across the occupied seats. After tryToStop picks a target seat
 * the steps slow to 300 ms, and when the focus lands on that seat the run ends and OnGameStop
 * receives the seat's index. Detaching from the window removes any pending step.
 */
package com.pelbelia.main.game.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.main.R;
import com.pelbelia.main.game.bean.LuckyRoomUserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 夺宝转盘：8个座位围成一圈，转动时依次高亮，停在指定用户的座位上
 */
public class LuckyMonkeyPanelView extends FrameLayout {

    /**
     * Step delay in milliseconds while spinning; once a stop target is set the delay is three
     * times this, 300 ms.
     */
    private static final int SPEED = 100;

    /**
     * Filled from item1 to item8 in the constructor, so index i is the seat that getUserIndex
     * reports as number i + 1.
     */
    private PanelItemView[] mItems = new PanelItemView[8];
    private List<LuckyRoomUserBean> mUserList = new ArrayList<>();
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGameStop mOnGameStop;
    /**
     * Stops startGame from starting a second chain of steps and makes tryToStop ignore calls when
     * no spin is running.
     */
    private boolean mRunning;
    /**
     * Seat that currently has the focus; it is kept between games, so the next game starts from
     * where the last one stopped.
     */
    private int mCurrentIndex;
    /**
     * -1 means no stop has been requested; any other value is the seat where the runnable will
     * stop.
     */
    private int mStopIndex = -1;

    public LuckyMonkeyPanelView(@NonNull Context context) {
        this(context, null);
    }

    public LuckyMonkeyPanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyMonkeyPanelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_lucky_monkey_panel, this);
        int[] ids = {R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6, R.id.item7, R.id.item8};
        for (int i = 0; i < ids.length; i++) {
            mItems[i] = findViewById(ids[i]);
        }
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The old seat is cleared before the new one is lit, so exactly one seat has the
            // focus.
            mItems[mCurrentIndex].setFocus(false);
            // Wraps over the occupied seats only; with 5 users the order is 0, 1, 2, 3, 4, 0, and
            // so on.
            mCurrentIndex = (mCurrentIndex + 1) % getCount();
            mItems[mCurrentIndex].setFocus(true);
            // The target is checked after the move, so a target equal to the current seat takes a
            // full lap: at seat 2 with target 2 and 5 users, the focus passes 3, 4, 0 and 1 before
            // stopping on 2.
            if (mStopIndex >= 0 && mCurrentIndex == mStopIndex) {
                mRunning = false;
                // The target is reset so the next game starts without a stale one, and not
                // reposting ends the chain.
                mStopIndex = -1;
                if (mOnGameStop != null) {
                    mOnGameStop.onGameStop(mCurrentIndex);
                }
            } else {
                mHandler.postDelayed(this, mStopIndex >= 0 ? SPEED * 3 : SPEED);
            }
        }
    };

    private int getCount() {
        // Number of seats the focus cycles over: the user count capped at 8, and at least 1 so the
        // modulo never divides by zero; an empty room keeps the focus on seat 0.
        return Math.max(1, Math.min(mUserList.size(), mItems.length));
    }

    public void setUserList(List<LuckyRoomUserBean> list) {
        // A null list becomes an empty one, which clears every seat below.
        mUserList = list != null ? list : new ArrayList<>();
        String uid = CommonAppConfig.getInstance().getUid();
        for (int i = 0; i < mItems.length; i++) {
            // Seats beyond the user list are cleared, and users past the eighth get no seat; with
            // 10 users all eight seats are filled and the last two users are not shown.
            if (i < mUserList.size()) {
                LuckyRoomUserBean bean = mUserList.get(i);
                mItems[i].setHead(bean.avatar, bean.state);
                mItems[i].showMe(bean.uid != null && bean.uid.equals(uid));
            } else {
                mItems[i].setHead(null, 0);
                mItems[i].showMe(false);
            }
        }
    }

    /**
     * 用户的座位号，从1开始，不在房间里返回空
     */
    public String getUserIndex(String uid) {
        int index = indexOf(uid);
        // Adds 1 so seat numbers start at 1; index 0 becomes "1".
        return index < 0 ? "" : String.valueOf(index + 1);
    }

    private int indexOf(String uid) {
        // Searches only the first eight users, matching the seats shown; a null uid argument never
        // matches because equals is called on the stored uid.
        for (int i = 0; i < mUserList.size() && i < mItems.length; i++) {
            if (mUserList.get(i).uid != null && mUserList.get(i).uid.equals(uid)) {
                return i;
            }
        }
        return -1;
    }

    public void startGame() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        // Drops any stop target left over before the first step runs.
        mStopIndex = -1;
        for (PanelItemView item : mItems) {
            item.setFocus(false);
        }
        // Brings an old index into range if the user list has shrunk since the last game; index 6
        // with 4 users becomes 2.
        mCurrentIndex = mCurrentIndex % getCount();
        // The first move happens after one delay, and the main-looper handler keeps every view
        // change on the UI thread.
        mHandler.postDelayed(mRunnable, SPEED);
    }

    /**
     * 转到该用户的座位后停下，找不到该用户时停在下一格
     */
    public void tryToStop(String uid) {
        if (!mRunning) {
            return;
        }
        int index = indexOf(uid);
        // If the user is not among the first eight seats, the wheel stops on the seat after the
        // current one; with the focus on seat 4 of 5, that is seat 0. A later call replaces any
        // earlier target.
        mStopIndex = index < 0 ? (mCurrentIndex + 1) % getCount() : index;
    }

    public void setOnGameStop(OnGameStop onGameStop) {
        mOnGameStop = onGameStop;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback ends the chain, so no step touches the view after it is detached;
        // clearing mRunning lets a later startGame begin a new spin.
        mHandler.removeCallbacks(mRunnable);
        mRunning = false;
        super.onDetachedFromWindow();
    }

    public interface OnGameStop {
        void onGameStop(int soppedIndex);
    }
}
