/*
 * Builds a bottom dialog of five NumberPicker columns and keeps the chosen moment in
 * mSelectedTime, bounded by mBeginTime and mEndTime. Each column change edits mSelectedTime, then
 * updatePickers clamps it into range and recomputes every column's limits. A column is narrowed
 * only when all larger units sit on a boundary. The constructor must accept its input, or show
 * does nothing; show sets the start value and opens the dialog, and confirm reports the time in
 * milliseconds. Without hours and minutes, those two columns are hidden and both stay 0.
 */
package com.pelbelia.common.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.pelbelia.common.R;

import java.util.Calendar;

/**
 * 时间选择器，可选范围为开始时间到结束时间，确定后回调所选时间的毫秒数
 */
public class CustomDatePicker implements View.OnClickListener, NumberPicker.OnValueChangeListener {

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private Context mContext;
    private Callback mCallback;
    private Calendar mBeginTime, mEndTime, mSelectedTime;
    /**
     * False when the constructor rejected its input; then no dialog exists and show returns at
     * once.
     */
    private boolean mCanDialogShow;
    private boolean mCanShowPreciseTime;
    private boolean mScrollLoop;

    private Dialog mPickerDialog;
    private NumberPicker mYearPicker, mMonthPicker, mDayPicker, mHourPicker, mMinutePicker;

    /**
     * @param beginDateStr 开始时间，showTime 为 true 时格式 yyyy-MM-dd HH:mm，否则 yyyy-MM-dd
     * @param endDateStr   结束时间，格式同上
     */
    public CustomDatePicker(Context context, Callback callback, String beginDateStr, String endDateStr, boolean showTime) {
        long beginTimestamp = DateFormatUtils.str2Long(beginDateStr, showTime);
        long endTimestamp = DateFormatUtils.str2Long(endDateStr, showTime);
        // A non-positive begin, or a begin that is not before the end, leaves the picker without a
        // dialog, and no exception is thrown.
        if (context == null || callback == null || beginTimestamp <= 0 || beginTimestamp >= endTimestamp) {
            mCanDialogShow = false;
            return;
        }
        mContext = context;
        mCallback = callback;
        mBeginTime = Calendar.getInstance();
        mBeginTime.setTimeInMillis(beginTimestamp);
        mEndTime = Calendar.getInstance();
        mEndTime.setTimeInMillis(endTimestamp);
        // Holds the current time until show sets the start value.
        mSelectedTime = Calendar.getInstance();
        mCanShowPreciseTime = showTime;
        initView();
        mCanDialogShow = true;
    }

    private void initView() {
        mPickerDialog = new Dialog(mContext, R.style.dialog);
        mPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPickerDialog.setContentView(R.layout.dialog_date_picker);
        Window window = mPickerDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        mPickerDialog.findViewById(R.id.tv_cancel).setOnClickListener(this);
        mPickerDialog.findViewById(R.id.tv_confirm).setOnClickListener(this);
        mYearPicker = mPickerDialog.findViewById(R.id.np_year);
        mMonthPicker = mPickerDialog.findViewById(R.id.np_month);
        mDayPicker = mPickerDialog.findViewById(R.id.np_day);
        mHourPicker = mPickerDialog.findViewById(R.id.np_hour);
        mMinutePicker = mPickerDialog.findViewById(R.id.np_minute);
        mYearPicker.setOnValueChangedListener(this);
        mMonthPicker.setOnValueChangedListener(this);
        mDayPicker.setOnValueChangedListener(this);
        mHourPicker.setOnValueChangedListener(this);
        mMinutePicker.setOnValueChangedListener(this);
        setCanShowPreciseTime(mCanShowPreciseTime);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            // Only confirm reports a time, while cancel and confirm both close the dialog.
            mCallback.onTimeSelected(mSelectedTime.getTimeInMillis());
        }
        if (mPickerDialog != null && mPickerDialog.isShowing()) {
            mPickerDialog.dismiss();
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker == mYearPicker || picker == mMonthPicker) {
            // 换年月时，日不超过该月天数
            int day = mSelectedTime.get(Calendar.DAY_OF_MONTH);
            // The day goes to 1 first because Calendar is lenient: moving from day 31 of January
            // to February would otherwise roll over into March. Afterwards a 28-day February gives
            // min(31, 28) = 28.
            mSelectedTime.set(Calendar.DAY_OF_MONTH, 1);
            if (picker == mYearPicker) {
                mSelectedTime.set(Calendar.YEAR, newVal);
            } else {
                // The month column shows 1 to 12, while Calendar counts months from 0.
                mSelectedTime.set(Calendar.MONTH, newVal - 1);
            }
            mSelectedTime.set(Calendar.DAY_OF_MONTH, Math.min(day, mSelectedTime.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else if (picker == mDayPicker) {
            mSelectedTime.set(Calendar.DAY_OF_MONTH, newVal);
        } else if (picker == mHourPicker) {
            mSelectedTime.set(Calendar.HOUR_OF_DAY, newVal);
        } else if (picker == mMinutePicker) {
            mSelectedTime.set(Calendar.MINUTE, newVal);
        }
        // Every change ends here, so out-of-range values are pulled back and the limits of smaller
        // columns follow the new choice.
        updatePickers();
    }

    /**
     * 按当前所选时间刷新各列的可选范围
     */
    private void updatePickers() {
        // Clamps the choice into the allowed span; for example, a moment chosen before the begin
        // becomes the begin time itself.
        if (mSelectedTime.before(mBeginTime)) {
            mSelectedTime.setTimeInMillis(mBeginTime.getTimeInMillis());
        } else if (mSelectedTime.after(mEndTime)) {
            mSelectedTime.setTimeInMillis(mEndTime.getTimeInMillis());
        }
        int year = mSelectedTime.get(Calendar.YEAR);
        int month = mSelectedTime.get(Calendar.MONTH);
        int day = mSelectedTime.get(Calendar.DAY_OF_MONTH);
        int hour = mSelectedTime.get(Calendar.HOUR_OF_DAY);
        boolean beginYear = year == mBeginTime.get(Calendar.YEAR);
        boolean endYear = year == mEndTime.get(Calendar.YEAR);
        // Each flag holds only when all larger units match too. For example, with a begin at 10:30
        // on day 15 of month 3 and a selection on day 20 of that month and year, beginYear and
        // beginMonth are true but beginDay is false. Months then run 3 to 12, days 15 to month
        // end, and hours 0 to 23.
        boolean beginMonth = beginYear && month == mBeginTime.get(Calendar.MONTH);
        boolean endMonth = endYear && month == mEndTime.get(Calendar.MONTH);
        boolean beginDay = beginMonth && day == mBeginTime.get(Calendar.DAY_OF_MONTH);
        boolean endDay = endMonth && day == mEndTime.get(Calendar.DAY_OF_MONTH);
        boolean beginHour = beginDay && hour == mBeginTime.get(Calendar.HOUR_OF_DAY);
        boolean endHour = endDay && hour == mEndTime.get(Calendar.HOUR_OF_DAY);
        setRange(mYearPicker, mBeginTime.get(Calendar.YEAR), mEndTime.get(Calendar.YEAR), year);
        setRange(mMonthPicker, beginYear ? mBeginTime.get(Calendar.MONTH) + 1 : 1,
                endYear ? mEndTime.get(Calendar.MONTH) + 1 : 12, month + 1);
        setRange(mDayPicker, beginMonth ? mBeginTime.get(Calendar.DAY_OF_MONTH) : 1,
                endMonth ? mEndTime.get(Calendar.DAY_OF_MONTH) : mSelectedTime.getActualMaximum(Calendar.DAY_OF_MONTH), day);
        setRange(mHourPicker, beginDay ? mBeginTime.get(Calendar.HOUR_OF_DAY) : 0,
                endDay ? mEndTime.get(Calendar.HOUR_OF_DAY) : 23, hour);
        setRange(mMinutePicker, beginHour ? mBeginTime.get(Calendar.MINUTE) : 0,
                endHour ? mEndTime.get(Calendar.MINUTE) : 59, mSelectedTime.get(Calendar.MINUTE));
    }

    private void setRange(NumberPicker picker, int min, int max, int value) {
        // The minimum is dropped to 0 before the new maximum is set, so the old minimum cannot
        // clash with it; then the real minimum and the value follow.
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setMinValue(min);
        picker.setValue(value);
        // Wrapping follows setScrollLoop and is read here on every update.
        picker.setWrapSelectorWheel(mScrollLoop);
    }

    /**
     * 展示选择器，dateStr 为初始选中的时间，格式同构造时
     */
    public void show(String dateStr) {
        if (!mCanDialogShow || mPickerDialog == null) {
            return;
        }
        // Parsed with the same format as the constructor; a non-positive result leaves the dialog
        // closed.
        long timestamp = DateFormatUtils.str2Long(dateStr, mCanShowPreciseTime);
        if (timestamp <= 0) {
            return;
        }
        mSelectedTime.setTimeInMillis(timestamp);
        if (!mCanShowPreciseTime) {
            mSelectedTime.set(Calendar.HOUR_OF_DAY, 0);
            mSelectedTime.set(Calendar.MINUTE, 0);
        }
        // Seconds and milliseconds are zeroed, so the reported time falls on a whole minute.
        mSelectedTime.set(Calendar.SECOND, 0);
        mSelectedTime.set(Calendar.MILLISECOND, 0);
        updatePickers();
        mPickerDialog.show();
    }

    /**
     * 是否可选时分，false 时只选年月日
     */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        // Does nothing before the dialog exists, that is, after a rejected constructor or after
        // onDestroy.
        if (mPickerDialog == null) {
            return;
        }
        mCanShowPreciseTime = canShowPreciseTime;
        mHourPicker.setVisibility(canShowPreciseTime ? View.VISIBLE : View.GONE);
        mMinutePicker.setVisibility(canShowPreciseTime ? View.VISIBLE : View.GONE);
        if (!canShowPreciseTime) {
            mSelectedTime.set(Calendar.HOUR_OF_DAY, 0);
            mSelectedTime.set(Calendar.MINUTE, 0);
        }
    }

    public void setCancelable(boolean cancelable) {
        if (mPickerDialog != null) {
            mPickerDialog.setCancelable(cancelable);
        }
    }

    /**
     * 是否循环滚动
     */
    public void setScrollLoop(boolean canLoop) {
        // Takes effect on the next column update, since setRange reads it then.
        mScrollLoop = canLoop;
    }

    /**
     * 是否有弹出动画
     */
    public void setCanShowAnim(boolean canShowAnim) {
        if (mPickerDialog != null && mPickerDialog.getWindow() != null) {
            mPickerDialog.getWindow().setWindowAnimations(canShowAnim ? R.style.bottomToTopAnim : 0);
        }
    }

    public void onDestroy() {
        if (mPickerDialog != null) {
            // After this, show returns at once because the dialog is gone.
            mPickerDialog.dismiss();
            mPickerDialog = null;
        }
    }
}
