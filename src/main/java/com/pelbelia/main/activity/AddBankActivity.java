/*
 * Adds a bank card for the account holder. The caller passes the holder name and a JSON list of
 * banks as Intent extras. main() shows the name and loads the banks into an id-to-name map.
 * Tapping the bank field opens a picker over that map, which stores the chosen id. Submitting
 * first checks the bank and card number, then sends both to MainHttpUtil.addBank. On success it
 * returns RESULT_OK and closes.
 */
package com.pelbelia.main.activity;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * 添加银行卡，持卡人为实名认证的姓名
 */
public class AddBankActivity extends AbsActivity implements View.OnClickListener {

    private TextView tv_name;
    private TextView tv_bank;
    private EditText et_number;
    private TextView tv_submit;
    /**
     * Bank id to bank name, built from the BankJson extra; it stays empty when the extra is
     * missing or empty.
     */
    private SparseArray<String> mBanks;
    /**
     * Stays null until a bank is picked; submit refuses to send while it is null.
     */
    private String mBankId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bank;
    }

    @Override
    protected void main() {
        setTitle("添加银行卡");
        tv_name = findViewById(R.id.tv_name);
        tv_bank = findViewById(R.id.tv_bank);
        et_number = findViewById(R.id.et_number);
        tv_submit = findViewById(R.id.tv_submit);
        tv_bank.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        // The caller must put the holder's name under the Name extra; nothing else fills this
        // label.
        tv_name.setText(getIntent().getStringExtra("Name"));
        mBanks = new SparseArray<>();
        String bankJson = getIntent().getStringExtra("BankJson");
        if (!TextUtils.isEmpty(bankJson)) {
            JSONArray array = JSON.parseArray(bankJson);
            for (int i = 0; i < array.size(); i++) {
                // Each element needs an integer id and a name. For example, [{"id":3,"name":"A"}]
                // maps key 3 to "A". A repeated id overwrites the earlier name.
                mBanks.put(array.getJSONObject(i).getIntValue("id"), array.getJSONObject(i).getString("name"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == tv_bank) {
            DialogUitl.showStringArrayDialog(mContext, mBanks, (text, tag) -> {
                // The picker returns the map key as the tag, so picking the entry for key 3 stores
                // "3".
                mBankId = String.valueOf(tag);
                tv_bank.setText(text);
            });
        } else if (v == tv_submit) {
            String number = et_number.getText().toString().trim();
            if (mBankId == null) {
                ToastUtil.show("请选择开户银行");
                return;
            }
            // Any trimmed input of 12 or more characters passes; shorter input such as an 11-digit
            // number is rejected before any request.
            if (number.length() < 12) {
                ToastUtil.show("请输入正确的银行卡号");
                return;
            }
            // Stops here without a request when canClick() returns false, after both field checks
            // have passed.
            if (!canClick()) return;
            MainHttpUtil.addBank(mBankId, number, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // The server message is toasted for every response code. The screen closes
                    // only when the code is 0.
                    ToastUtil.show(msg);
                    if (code == 0) {
                        // RESULT_OK tells the starting screen that a card was added.
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            });
        }
    }
}
