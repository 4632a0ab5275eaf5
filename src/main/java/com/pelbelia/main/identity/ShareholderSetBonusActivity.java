/*
 * Lets a shareholder owner set the amount and date of the next bonus. On start it builds a date
 * picker that covers today up to 90 days ahead, then loads the current bonus state. That state
 * decides canEdit, shows the previous bonus date and may prefill the amount. A picked date is kept
 * in mTime as milliseconds and in showTime as seconds. The save button is marked selected only
 * when the amount has more than one character and a date is set. Tapping save when canEdit is true
 * checks both values, posts them, and on success shows a dialog that closes the screen.
 */
package com.pelbelia.main.identity;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.custom.CustomDatePicker;
import com.pelbelia.common.custom.DateFormatUtils;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ShareholderSetBonusActivity extends AbsActivity implements View.OnClickListener {
    private EditText et_money;
    private TextView tv_time, tv_old_time, tv_1, tv_save;
    private RelativeLayout rl_1;
    private CustomDatePicker mTimerPicker;
    /**
     * Milliseconds of the last picked date, used as the picker's starting position. It is reset to
     * now while no date has been picked.
     */
    private Long mTime;
    /**
     * Stays false until the server reports a nonzero type. While false, both the save tap and the
     * date tap are ignored.
     */
    private boolean canEdit = false;
    /**
     * The picked date in whole seconds as a string, for example 86400000 ms gives "86400". It is
     * empty or null until a date is picked.
     */
    private String showTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shareholder_set_bonus;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        initView();
        // The picker must exist before any tap on tv_time and before onDestroy, which both use
        // mTimerPicker without a check.
        initTimerPicker();
        getData();
    }

    private void initView() {
        et_money = findViewById(R.id.et_money);
        tv_time = findViewById(R.id.tv_time);
        tv_old_time = findViewById(R.id.tv_old_time);
        tv_1 = findViewById(R.id.tv_1);
        rl_1 = findViewById(R.id.rl_1);
        tv_save = findViewById(R.id.tv_save);

        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String money = et_money.getText().toString();
                // matches() tests the whole text, so only a lone "0" is cleared and "05" is kept.
                // Clearing the text calls this watcher again with empty text.
                if (money.matches("^0")) {
                    et_money.setText("");
                }
                // A length above 1 is needed, so "5" with a date leaves save unselected while "10"
                // selects it. The selected state only styles the button, and onClick does not read
                // it.
                if (et_money.getText().toString().length() > 1 && !TextUtils.isEmpty(showTime)) {
                    tv_save.setSelected(true);
                } else {
                    tv_save.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.tv_save) {
            // When editing is locked, the tap does nothing and gives no message.
            if (canEdit) {
                if (TextUtils.isEmpty(showTime)) {
                    ToastUtil.show("请选择分红日期");
                    return;
                }
                // Only emptiness is checked here. The text is sent exactly as typed.
                if (TextUtils.isEmpty(et_money.getText().toString())) {
                    ToastUtil.show("请输入分红金额");
                    return;
                }
                setBonus();
            }
        } else if (id == R.id.tv_time) {
            if (!canClick()) {
                return;
            }
            if(!canEdit){
                return;
            }
            // With no date picked yet, the picker opens at the current moment. Otherwise it
            // reopens at the last picked date.
            if (TextUtils.isEmpty(showTime)){
                mTime = System.currentTimeMillis();
            }
            mTimerPicker.show(DateFormatUtils.long2Str(mTime, false));
        }
    }


    private void initTimerPicker() {
        long nowLong = System.currentTimeMillis();
        Date nowDate = new Date(nowLong);
        String beginTime = DateFormatUtils.long2Str(nowLong, false);
        // The last date offered is 90 days after now, and the first date is now.
        String endTime = getOldDateByDay(nowDate, 90, "yyyy-MM-dd");
        mTimerPicker = new CustomDatePicker(this, timestamp -> {
            tv_time.setText(DateFormatUtils.long2Str(timestamp, false));
            mTime = timestamp;
            // Integer division drops the milliseconds, which gives the seconds value that setBonus
            // sends.
            showTime = String.valueOf(timestamp / 1000);
            // This is the same rule as in the text watcher, so save becomes selected whichever of
            // date or amount is filled last.
            if (et_money.getText().toString().length() > 1 && !TextUtils.isEmpty(showTime)) {
                tv_save.setSelected(true);
            } else {
                tv_save.setSelected(false);
            }
        }, beginTime, endTime, false);
        mTimerPicker.setCancelable(true);
        mTimerPicker.setCancelable(true);
        mTimerPicker.setCanShowPreciseTime(false);
        mTimerPicker.setScrollLoop(true);
        mTimerPicker.setCanShowAnim(true);
    }

    // Formats the date that lies dayCount days after nownDay.
    private static String getOldDateByDay(Date nownDay, int dayCount, String format) {
        String dateFormat;
        // A null or empty pattern falls back to "yyyy-MM-dd".
        if (format == null || format.isEmpty()) {
            dateFormat = "yyyy-MM-dd";
        } else {
            dateFormat = format;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Calendar c = Calendar.getInstance();
        c.setTime(nownDay);
        // Calendar is lenient by default, so a day past the month's end rolls forward. For
        // example, day 25 plus 90 lands about three months later.
        c.set(Calendar.DATE, c.get(Calendar.DATE) + dayCount);
        Date olddate = null;
        try {
            // Formatting and then parsing cuts the time down to the fields in the pattern. With
            // "yyyy-MM-dd" that leaves midnight of the target day, which is then formatted again.
            olddate = sdf.parse(sdf.format(c.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdf.format(olddate);
    }

    private void getData() {
        MainHttpUtil.getShareholderBonusTime(new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String bean) {
                if (code == 0) {
                    JSONObject object = JSON.parseObject(bean);
                    String bonus_time = object.getString("bonus_time");
                    // INVISIBLE hides the previous date label and row but keeps their space in the
                    // layout.
                    if (TextUtils.isEmpty(bonus_time)) {
                        tv_1.setVisibility(View.INVISIBLE);
                        rl_1.setVisibility(View.INVISIBLE);
                    } else {
                        tv_1.setVisibility(View.VISIBLE);
                        rl_1.setVisibility(View.VISIBLE);
                        tv_old_time.setText(bonus_time);
                    }
                    // Type 0 locks the screen. The amount field loses focus ability so it cannot
                    // be typed into, and the reason is shown in tv_time instead of a date.
                    if(object.getInteger("type")==0){
                        canEdit = false;
                        et_money.setFocusable(false);
                        tv_time.setText("分红时间未到，不能设置下次分红");
                    }else{
                        canEdit = true;
                    }
                    double bonus_money = object.getDouble("bonus_money");
                    // The amount is prefilled only for a positive value, with two decimals first.
                    // For example, 12.5 becomes "12.50" before it goes to moneyShow.
                    if(bonus_money > 0){
                        DecimalFormat decimalFormat=new DecimalFormat("0.00");
                        String format = decimalFormat.format(bonus_money);
                        et_money.setText(moneyShow(format));
                    }
                } else {
                    // Any nonzero code shows the server message and closes the screen, so it
                    // cannot be used without the current state.
                    ToastUtil.show(msg);
                    finish();
                }
            }

        });
    }


    private void setBonus() {
        // The amount text and the seconds string from showTime go to the server unchanged.
        MainHttpUtil.setShareholderBonusTime(et_money.getText().toString(), showTime, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String bean) {
                if (code == 0) {
                    // On success, confirming the dialog closes both the dialog and the screen.
                    DialogUitl.showSimpleDialog(mContext, "设置共享股东分红成功！", null, "知道了", false, true, new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                } else {
                    // On failure only the dialog closes, so the user can correct the values and
                    // save again.
                    DialogUitl.showSimpleDialog(mContext, msg, null, "知道了", true, true, new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(mContext, "保存中...");
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The picker is released before the base class tears the activity down.
        mTimerPicker.onDestroy();
        super.onDestroy();
    }
}
