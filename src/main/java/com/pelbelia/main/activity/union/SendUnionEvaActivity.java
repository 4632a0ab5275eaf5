/*
 * Lets the user rate and review a union order. On submit the star rating and text are read,
 * checked, and posted with the order ID taken from the launching intent. A reply with code 0 shows
 * a success toast and closes the screen; any other code shows the server message.
 */
package com.pelbelia.main.activity.union;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * 联盟订单--发表评价
 */
public class SendUnionEvaActivity extends AbsActivity implements View.OnClickListener {

    private RatingBar ratingBar;
    private EditText et_content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_union_eva;
    }

    @Override
    protected void main() {
        ratingBar = findViewById(R.id.ratingBar);
        et_content = findViewById(R.id.et_content);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is handled, and canClick must also allow the tap before anything
        // is read or sent.
        if (v.getId() != R.id.tv_submit || !canClick()) return;
        // The cast drops partial stars, so a rating of 0.5 becomes 0 and is rejected below as no
        // score chosen.
        int grade = (int) ratingBar.getRating();
        String content = et_content.getText().toString().trim();
        if (grade < 1) {
            ToastUtil.show("请选择评分");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("请输入评价内容");
            return;
        }
        // The order ID comes from the "OrderID" extra, so the caller must set it under that exact
        // key.
        MainHttpUtil.sendUnionEvaluate(getIntent().getStringExtra("OrderID"), grade, content, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    ToastUtil.show("评价成功");
                    finish();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }
}
