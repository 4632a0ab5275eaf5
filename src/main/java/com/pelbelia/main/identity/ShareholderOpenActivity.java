/*
 * Lets a merchant set a shareholder offer (a price, three percentages and a description) and then
 * open it through a QR code. On start, getData loads any saved settings into the fields and
 * records in type whether they existed. Text watchers keep the percentage fields to at most two
 * decimals and call checkOk, which caches the parsed percentages and the isOk gate. Tapping the
 * submit view sends the values through submit, and its success chains into getOpenUrl. That either
 * shows the QR dialog or, when merchant details are missing, requests permissions and opens the
 * merchant form.
 */
package com.pelbelia.main.identity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ProcessResultUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.union.MerchantJoinActivity;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.video.utils.ProgressDiglogUtils;

public class ShareholderOpenActivity extends AbsActivity implements View.OnClickListener {

    private EditText et_price;
    private EditText et_bonus;
    private EditText et_shareholder;
    private EditText et_consumption;
    private EditText et_input_text;
    private TextView tv_input_num;
    private TextView tv_inv;
    /**
     * Gate for submit, worked out by checkOk from all four fields.
     */
    private boolean isOk = false;
    /**
     * Set to 1 when getData found saved settings and 0 otherwise, including before the reply
     * arrives. submit sends it along with the update.
     */
    private int type;

    /**
     * Percent values as typed, e.g. 12.5. submit divides them by 100 before sending.
     */
    private float bonus;
    private float shareholder;
    private float consumption;

    private ProgressDiglogUtils progressDiglogUtils;
    protected ProcessResultUtil mProcessResultUtil;
    /**
     * Created once in checkPermission and reused for every later request.
     */
    private Runnable mStartRunnable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shareholder_open;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        progressDiglogUtils = new ProgressDiglogUtils(this);
        mProcessResultUtil = new ProcessResultUtil((FragmentActivity) mContext);
        initView();

        getData();
    }

    private void initView() {
        et_price = (EditText)findViewById(R.id.et_price);
        et_bonus = (EditText)findViewById(R.id.et_bonus);
        et_shareholder = (EditText)findViewById(R.id.et_shareholder);
        et_consumption = (EditText)findViewById(R.id.et_consumption);
        et_input_text = (EditText)findViewById(R.id.et_input_text);
        tv_input_num = (TextView)findViewById(R.id.tv_input_num);
        tv_inv = (TextView)findViewById(R.id.tv_inv);

        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // String.matches must match the whole text, so only a lone "0" is cleared and a
                // price such as "05" stays. Clearing from inside the watcher runs it again on the
                // empty text, which does not match, so it stops there.
                if (et_price.getText().toString().matches("^0")){
                    et_price.setText("");
                }

                checkOk();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // One watcher is shared by the three percentage fields. afterTextChanged edits s, which
        // fires the watcher again, so each branch makes one edit and returns, and the next pass
        // handles the rest. For example, "007" becomes "07" and then "7".
        TextWatcher textWatcher =new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkOk();
            }

            @Override
            public void afterTextChanged(Editable s){
                String temp = s.toString();
                // 第一个小数点的位置
                int posDot = temp.indexOf(".");
                if (temp.startsWith(".") && posDot == 0) {
                    // 以小数点开头时在前面补0，如.1变为0.1
                    s.insert(0, "0");
                    return;
                }
                if (temp.startsWith("0") && temp.length() > 1 && (posDot == -1 || posDot > 1)) {
                    // 整数部分以0开头时删掉开头的0，如01变为1
                    s.delete(0, 1);
                    return;
                }

                // 有小数点情况下最多保留两位
                if (posDot < 0)
                    return;
                // With more than two digits after the dot, the third one is removed, so "1.234"
                // becomes "1.23". A pasted "1.2345" loses one digit per pass until two remain.
                if (temp.length() - posDot - 1 > 2) {
                    // 删除多余的一位
                    s.delete(posDot + 3, posDot + 4);
                }
            }
        };
        et_bonus.addTextChangedListener(textWatcher);
        et_shareholder.addTextChangedListener(textWatcher);
        et_consumption.addTextChangedListener(textWatcher);

        et_input_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length out of 100, e.g. "37/100".
                int length = et_input_text.getText().toString().length();
                tv_input_num.setText(length + "/100");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Caches the three percentages for submit; submit is allowed once the price is filled in and
     * each percentage is a number other than 0.
     */
    private void checkOk() {
        // Empty or non-numeric text makes parseFloat throw, which lands in the catch and clears
        // the gate; the price itself is never parsed. This runs from onTextChanged, so it sees the
        // text before afterTextChanged tidies it, but ".5" already parses as 0.5.
        try {
            bonus = Float.parseFloat(et_bonus.getText().toString());
            shareholder = Float.parseFloat(et_shareholder.getText().toString());
            consumption = Float.parseFloat(et_consumption.getText().toString());
            isOk = et_price.getText().length() > 0 && bonus != 0 && shareholder != 0 && consumption != 0;
        } catch (Exception e) {
            isOk = false;
        }
        // The selected state of the submit view mirrors isOk.
        tv_inv.setSelected(isOk);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.tv_inv) {
            // The tap is dropped unless canClick() allows it, and nothing is sent while isOk is
            // false.
            if (!canClick())
                return;
            if (isOk){
                submit();
            }
        }
    }

    private void getData() {
        MainHttpUtil.getShopShareholderInfo(new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                // Each setText fires that field's watchers, so checkOk runs again and isOk
                // reflects the loaded values with no extra call.
                if (code == 0){
                    JSONObject jsonObject = JSON.parseObject(data);
                    et_price.setText(moneyShow(jsonObject.getString("money")));
                    et_price.clearFocus();
                    et_bonus.setText(jsonObject.getString("bonus"));
                    et_bonus.clearFocus();
                    et_shareholder.setText(jsonObject.getString("extension"));
                    et_shareholder.clearFocus();
                    et_consumption.setText(jsonObject.getString("product"));
                    et_consumption.clearFocus();
                    et_input_text.setText(jsonObject.getString("illustrate"));
                    et_input_text.clearFocus();
                    type = 1;
                }else {
                    type = 0;
                }
            }
        });
    }

    private void submit() {
        // The loading dialog stays up across both requests. It is dismissed here only on failure;
        // otherwise getOpenUrl dismisses it once the second reply arrives.
        progressDiglogUtils.showLoadDialog("请稍后...", false);
        // Converts percent to a fraction, e.g. 12.5 becomes 0.125. The price and the description
        // are sent as raw text.
        float bonus1 = bonus/100;
        float shareholder1 = shareholder/100;
        float consumption1 = consumption/100;

        MainHttpUtil.updateShopShareholderInfo(et_price.getText().toString(), bonus1, shareholder1, consumption1, et_input_text.getText().toString(), type, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                if (code == 0){
                    getOpenUrl();
                }else {
                    progressDiglogUtils.dismiss();
                    DialogUitl.showSimpleDialog(mContext, msg, null, "知道了", true, true, new DialogUitl.SimpleCallback() {
                        public void onConfirmClick(Dialog dialog, String content) {
                            dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onError() {
                super.onError();
                progressDiglogUtils.dismiss();
                ToastUtil.show(R.string.load_failure);
            }
        });
    }

    private void getOpenUrl() {
        MainHttpUtil.getOpenShareholderUrl(new HttpCallback2(){
            @Override
            public void onSuccess(int code, String msg, String data) {
                // The loading dialog from submit may still be up, so it is closed before any
                // result is shown.
                if (progressDiglogUtils.isShowing()){
                    progressDiglogUtils.dismiss();
                }
                if (code == 0){
                    JSONObject jsonObject = JSON.parseObject(data);
                    String url = jsonObject.getString("url");
                    String avatar = jsonObject.getString("avatar");
                    String money = jsonObject.getString("money");
                    String user_nicename = jsonObject.getString("user_nicename");
                    ShareholderOpenDialog openDialog = new ShareholderOpenDialog(url, avatar, money, user_nicename);
                    openDialog.show(getSupportFragmentManager(), "ShareholderOpenDialog");
                }else if (code == 1004){
                    DialogUitl.showSimpleDialog(mContext, "您还没有填写商家资料，是否现在前往填写？", "取消", "填写", true, true, new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            dialog.dismiss();
                            checkPermission();
                        }
                    });
                }else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                super.onError();
                if (progressDiglogUtils.isShowing()){
                    progressDiglogUtils.dismiss();
                }
                ToastUtil.show(R.string.load_failure);
            }
        });
    }

    @SuppressLint("NewApi")
    private void checkPermission() {
        // Built once and reused, so repeated prompts hand the same runnable to
        // ProcessResultUtil.requestPermissions, together with the camera and storage permissions.
        if (mStartRunnable == null) {
            mStartRunnable = () -> mContext.startActivity(new Intent(mContext, MerchantJoinActivity.class));
        }
        mProcessResultUtil.requestPermissions(new String[]{
                Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE}, mStartRunnable);
    }
}
