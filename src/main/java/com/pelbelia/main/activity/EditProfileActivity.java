/*
 * Lets the user see their avatar and change their nickname. main() reads the cached UserBean from
 * CommonAppConfig to fill the avatar and name. The name button opens an input dialog. A non-blank
 * entry is sent to MainHttpUtil.updateFields as a one-field JSON object. Only a success response
 * updates the cached user and the label.
 */
package com.pelbelia.main.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * 编辑资料：头像、昵称（点击修改）
 */
public class EditProfileActivity extends AbsActivity {

    /**
     * Holds the displayed nickname; it also seeds the input dialog with the current value.
     */
    private TextView mName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_profile;
    }

    @Override
    protected void main() {
        // Uses the cached user; no request is made to fill this screen.
        UserBean u = CommonAppConfig.getInstance().getUserBean();
        ImgLoader.displayAvatar(mContext, u.getAvatar(), (ImageView) findViewById(R.id.avatar));
        mName = findViewById(R.id.name);
        mName.setText(u.getUserNiceName());
        findViewById(R.id.btn_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editName();
            }
        });
    }

    private void editName() {
        // The current label text is prefilled into the dialog. Whether the dialog closes is left
        // to this callback.
        DialogUitl.showInputDialog(mContext, "修改昵称", mName.getText().toString(), 0, 20, new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(final Dialog dialog, final String content) {
                // An input of only spaces trims to empty and is rejected; the dialog stays open.
                if (TextUtils.isEmpty(content.trim())) {
                    ToastUtil.show("请输入昵称");
                    return;
                }
                JSONObject fields = new JSONObject();
                // Produces {"user_nicename":"<trimmed input>"}. The trimmed value is used for the
                // request, the cache and the label alike.
                fields.put("user_nicename", content.trim());
                MainHttpUtil.updateFields(fields.toJSONString(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0) {
                            // The dialog is dismissed only on code 0, so after a failure the typed
                            // text stays for another try.
                            dialog.dismiss();
                            UserBean u = CommonAppConfig.getInstance().getUserBean();
                            u.setUserNiceName(content.trim());
                            // The cached bean is changed and written back so later reads of the
                            // user bean see the new nickname.
                            CommonAppConfig.getInstance().setUserBean(u);
                            mName.setText(content.trim());
                        }
                        // The server message is toasted for every response code.
                        ToastUtil.show(msg);
                    }
                });
            }
        });
    }
}
