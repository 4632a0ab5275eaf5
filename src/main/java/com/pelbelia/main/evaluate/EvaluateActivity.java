/*
 * Lets the buyer rate one order as good, middle or bad and add optional text. main() reads the
 * order id from the launching intent and finds the three grade views and the text box. onClick
 * routes taps by view id. setGrade keeps mGrade and the selected state of the three views in step.
 * submit sends the grade and the trimmed text through MainHttpUtil.setEvaluate and closes the
 * screen when the server answers with code 0.
 */
package com.pelbelia.main.evaluate;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * 评价订单
 */
public class EvaluateActivity extends AbsActivity implements View.OnClickListener {
    private TextView tv_good, tv_middle, tv_bad;
    private EditText et_content;
    /**
     * Read from the "order_id" intent extra; it is null if the launching intent did not supply it.
     */
    private String mOrderId;
    /**
     * Stays 0 until a grade view is tapped, and the submit branch refuses to send while it is 0.
     */
    private int mGrade;//1好评 2中评 3差评

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        mOrderId = getIntent().getStringExtra("order_id");
        tv_good = findViewById(R.id.tv_good);
        tv_middle = findViewById(R.id.tv_middle);
        tv_bad = findViewById(R.id.tv_bad);
        et_content = findViewById(R.id.et_content);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.tv_good) {
            setGrade(1);
        } else if (id == R.id.tv_middle) {
            setGrade(2);
        } else if (id == R.id.tv_bad) {
            setGrade(3);
        } else if (id == R.id.tv_submit) {
            // Checked before the grade, so a tap that canClick rejects is dropped with no toast at
            // all.
            if (!canClick()) {
                return;
            }
            if (mGrade == 0) {
                ToastUtil.show("请选择评价");
                return;
            }
            submit();
        }
    }

    private void setGrade(int grade) {
        mGrade = grade;
        // Exactly one view ends up selected; setGrade(2), for example, selects tv_middle and
        // clears the other two.
        tv_good.setSelected(grade == 1);
        tv_middle.setSelected(grade == 2);
        tv_bad.setSelected(grade == 3);
    }

    private void submit() {
        // The content is trimmed, so text made only of spaces is sent as an empty string.
        MainHttpUtil.setEvaluate(mOrderId, mGrade, et_content.getText().toString().trim(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 0 closes the screen; any other code shows the server's msg and leaves
                // the grade and text in place for another try.
                if (code == 0) {
                    ToastUtil.show("评价成功");
                    finish();
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(mContext, "提交中...");
            }
        });
    }
}
