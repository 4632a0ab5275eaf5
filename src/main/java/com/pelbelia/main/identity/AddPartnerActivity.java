/*
 * Lets an operator find a user by mobile number and open a partner account for them with a chosen
 * revenue share. A text watcher keeps mSearch equal to the trimmed search text. The search click
 * validates it as a mobile number and calls getData(), which fills the result panel, stores the
 * user's id in mToUid and shows the share input only when the returned agentclass is 0. The open
 * click checks that the share is a number from 40 to 80 and calls open(), which sends mToUid and
 * the share as a two-decimal fraction.
 */
package com.pelbelia.main.identity;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.ValidatePhoneUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

import java.text.DecimalFormat;

public class AddPartnerActivity extends AbsActivity implements View.OnClickListener {
    private EditText et_search,et_input;
    private ImageView img_clear;
    private TextView tv_search, tv_name, tv_phone,tv_content,tv_open;
    private RoundedImageView img_head;
    /**
     * mSearch is what getData() sends; mToUid is the id of the last user found and is what open()
     * sends, so opening depends on a search having succeeded first.
     */
    private String mSearch,mToUid;
    private LinearLayout ll_root;
    private RelativeLayout rl_input;
    private double share;
    /**
     * -1 until a search result arrives, then the agentclass value of that result.
     */
    private int type = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_partner;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        initView();
    }

    private void initView() {
        et_search = findViewById(R.id.et_search);
        et_input = findViewById(R.id.et_input);
        tv_search = findViewById(R.id.tv_search);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_content = findViewById(R.id.tv_content);
        tv_open = findViewById(R.id.tv_open);
        img_clear = findViewById(R.id.img_clear);
        img_head = findViewById(R.id.img_head);
        ll_root = findViewById(R.id.ll_root);
        rl_input = findViewById(R.id.rl_input);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only when the trimmed text is non-empty, so text made only
                // of spaces still hides it.
                if (et_search.getText().toString().trim().length() < 1) {
                    img_clear.setVisibility(View.GONE);
                } else {
                    img_clear.setVisibility(View.VISIBLE);
                }
                // Updating mSearch on every change means the search click sends exactly the
                // trimmed text it has just validated.
                mSearch = et_search.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_clear) {
            et_search.setText("");
        } else if (id == R.id.tv_search) {
            // Returns early when the base-class canClick() check is false, before any validation
            // runs.
            if (!canClick()) {
                return;
            }
            // The same trimmed text is checked here and stored in mSearch, so getData() never runs
            // with an invalid number.
            if (!ValidatePhoneUtil.validateMobileNumber(et_search.getText().toString().trim())) {
                et_search.setError(WordUtil.getString(R.string.login_phone_error));
                et_search.requestFocus();
                return;
            }
            // The keyboard is hidden before the request so that the result panel is not covered.
            hideKeyBoard();
            getData();
        } else if (id == R.id.tv_open) {
            if (!canClick()) {
                return;
            }
            // An empty or all-space input is caught here, before parsing, with its own message.
            if (TextUtils.isEmpty(et_input.getText().toString().trim())) {
                et_input.setError("请输入分成比例");
                et_input.requestFocus();
                return;
            }
            // Text that is not a number is rejected with the range message before any request.
            try {
                share = Double.parseDouble(et_input.getText().toString().trim());
            } catch (NumberFormatException e) {
                et_input.setError("分成比例需在40% - 80% 之间");
                et_input.requestFocus();
                return;
            }
            // The bounds are inclusive: 40 and 80 pass, 39.9 and 80.1 are rejected with the range
            // message.
            if (share > 80 || share < 40) {
                et_input.setError("分成比例需在40% - 80% 之间");
                et_input.requestFocus();
            } else {
                open();
            }
        }
    }

    private void getData() {
        MainHttpUtil.searchUser(mSearch, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // A success code with an empty info array means no match, so a toast is shown
                    // instead of the result panel.
                    if (info.length > 0) {
                        ll_root.setVisibility(View.VISIBLE);
                        // Only the first entry of info is shown, even if the server returns
                        // several users.
                        JSONObject obj = JSON.parseObject(info[0]);
                        ImgLoader.display(mContext, obj.getString("avatar"), img_head);
                        mToUid = obj.getString("id");
                        tv_name.setText(obj.getString("user_nicename"));
                        tv_phone.setText("手机号: ".concat(obj.getString("mobile")));
                        type = obj.getInteger("agentclass");
                        // Only agentclass 0 shows the share input and the open button, so open()
                        // can only be reached for such a user.
                        if (type == 0) {//可开通
                            tv_content.setTextColor(mContext.getResources().getColor(R.color.color_1a));
                            tv_content.setText("可开通");
                            rl_input.setVisibility(View.VISIBLE);
                            tv_open.setVisibility(View.VISIBLE);
                        } else {//不可开通
                            tv_content.setTextColor(mContext.getResources().getColor(R.color.color_99));
                            tv_content.setText("不可开通");
                            rl_input.setVisibility(View.GONE);
                            tv_open.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtil.show("没有找到用户");
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    private void open() {
        // The percentage becomes a fraction with two decimals: 55 gives "0.55", 40 gives "0.40",
        // and 62.5 gives 0.625, which DecimalFormat's default half-even rounding turns into
        // "0.62".
        double rate = share / 100.0;
        DecimalFormat df = new DecimalFormat("0.00");
        MainHttpUtil.addPartner(mToUid, df.format(rate), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // The cancel callback hides the result panel but keeps the screen open for
                    // another search; the confirm callback dismisses the dialog and closes the
                    // screen.
                    DialogUitl.showSimpleDialog(mContext, "用户已成功开通合伙人！", "继续开通", "返回", false, true, new DialogUitl.SimpleCallback2() {
                        @Override
                        public void onCancelClick() {
                            ll_root.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            dialog.dismiss();
                            finish();
                        }
                    });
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
                return DialogUitl.loadingDialog(mContext, "开通中...");
            }
        });
    }
}
