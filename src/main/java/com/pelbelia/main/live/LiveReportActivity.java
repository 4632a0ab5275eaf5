/*
 * Lets the user report a live room by toggling up to six reason labels and typing a description,
 * then sends both with the room id from the launching intent. onClick handles every tap: reason
 * taps only change local state, and the submit tap validates that state and makes a single request
 * that closes the screen on success.
 */
package com.pelbelia.main.live;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * 直播间举报
 */
public class LiveReportActivity extends AbsActivity implements View.OnClickListener {
    /**
     * Six toggleable report reasons; reason1..reason6 hold each selected reason's label, or "" when
     * it is not selected.
     */
    private View top;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;
    private TextView tv_5;
    private TextView tv_6;
    private TextView tv_submit;
    private String mRoomId;
    private EditText et_input;
    private String reason1="",reason2="",reason3="",reason4="",reason5="",reason6="";
    /**
     * color1 is the text colour of an unselected reason and color2 the colour of a selected one.
     */
    private int color1,color2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_report;
    }

    @Override
    protected void main() {
        // Read once and sent with the report. If the intent has no "roomId" extra, this is null.
        mRoomId = getIntent().getStringExtra("roomId");
        initView();
    }

    private void initView() {
        top = findViewById(R.id.top);
        // The header is made 45 dp plus the status bar height and padded at the top by that
        // height, so its content sits below the status bar. For example, a 72 px status bar at
        // density 3 gives 135 + 72 = 207 px.
        int statusBarHeight= ScreenDimenUtil.getInstance().getStatusBarHeight();
        LinearLayout.LayoutParams topParam=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DpUtil.dp2px(45)+statusBarHeight);
        top.setLayoutParams(topParam);
        top.setPadding(0,statusBarHeight,0,0);
        TextView tv_title= (TextView) top.findViewById(R.id.tv_title);
        tv_title.setText("直播举报");

        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_4 = (TextView) findViewById(R.id.tv_4);
        tv_5 = (TextView) findViewById(R.id.tv_5);
        tv_6 = (TextView) findViewById(R.id.tv_6);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        et_input = (EditText) findViewById(R.id.et_input);

        // All reasons start unselected, which matches their empty reason values.
        tv_1.setSelected(false);
        tv_2.setSelected(false);
        tv_3.setSelected(false);
        tv_4.setSelected(false);
        tv_5.setSelected(false);
        tv_6.setSelected(false);
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        tv_3.setOnClickListener(this);
        tv_4.setOnClickListener(this);
        tv_5.setOnClickListener(this);
        tv_6.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        color1 = mContext.getResources().getColor(R.color.black);
        color2 = mContext.getResources().getColor(R.color.color_ff5);
    }

    @Override
    public void onClick(View v) {
        // Each tap flips selection, text colour and the stored label together, so the selected
        // state and reasonN never disagree.
        if (v == tv_1) {
            if (tv_1.isSelected()) {
                tv_1.setSelected(false);
                tv_1.setTextColor(color1);
                reason1 = "";
            } else {
                tv_1.setSelected(true);
                tv_1.setTextColor(color2);
                reason1 = tv_1.getText().toString();
            }
        }else if (v == tv_2) {
            if (tv_2.isSelected()) {
                tv_2.setSelected(false);
                tv_2.setTextColor(color1);
                reason2 = "";
            } else {
                tv_2.setSelected(true);
                tv_2.setTextColor(color2);
                reason2 = tv_2.getText().toString();
            }
        }else if (v == tv_3) {
            if (tv_3.isSelected()) {
                tv_3.setSelected(false);
                tv_3.setTextColor(color1);
                reason3 = "";
            } else {
                tv_3.setSelected(true);
                tv_3.setTextColor(color2);
                reason3 = tv_3.getText().toString();
            }
        }else if (v == tv_4) {
            if (tv_4.isSelected()) {
                tv_4.setSelected(false);
                tv_4.setTextColor(color1);
                reason4 = "";
            } else {
                tv_4.setSelected(true);
                tv_4.setTextColor(color2);
                reason4 = tv_4.getText().toString();
            }
        }else if (v == tv_5) {
            if (tv_5.isSelected()) {
                tv_5.setSelected(false);
                tv_5.setTextColor(color1);
                reason5 = "";
            } else {
                tv_5.setSelected(true);
                tv_5.setTextColor(color2);
                reason5 = tv_5.getText().toString();
            }
        }else if (v == tv_6) {
            if (tv_6.isSelected()) {
                tv_6.setSelected(false);
                tv_6.setTextColor(color1);
                reason6 = "";
            } else {
                tv_6.setSelected(true);
                tv_6.setTextColor(color2);
                reason6 = tv_6.getText().toString();
            }
        } else if (v == tv_submit) {
            // Selected labels are joined in tv_1 to tv_6 order with no separator. Unselected
            // reasons add nothing, so choosing the first and third labels sends only those two
            // texts run together.
            String types = reason1.concat(reason2).concat(reason3).concat(reason4).concat(reason5).concat(reason6);
            // An empty join means no reason is selected. The description is checked after
            // trimming, so input of only spaces is rejected, although the untrimmed text is what
            // gets sent.
            if (types.trim().length() < 1) {
                ToastUtil.show("请选择举报类型");
                return;
            } else if (et_input.getText().toString().trim().length() < 1) {
                ToastUtil.show("请填写举报原因");
                return;
            }
            MainHttpUtil.liveReport(mRoomId, types, et_input.getText().toString(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // Only code 0 closes the screen. Any other code shows the server's message and
                    // keeps the selections and text so the user can resubmit.
                    if (code == 0) {
                        ToastUtil.show("已举报");
                        finish();
                    } else {
                        ToastUtil.show(msg);
                    }
                }
            });
        }
    }
}
