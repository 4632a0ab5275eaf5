/*
 * Shows the user's invitation code and QR image, and lets them share a poster. main() loads all
 * three from MainHttpUtil.getInvitationInfo. The poster address is kept in mPoster, and the share
 * button opens ShareMakeMoneyActivity with it. The request is cancelled by tag on destroy.
 */
package com.pelbelia.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.activity.ShareMakeMoneyActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * 邀请好友：邀请码、二维码，分享海报
 */
public class InvitationActivity extends AbsActivity implements View.OnClickListener {

    private TextView tv_code;
    private ImageView img_qr;
    private TextView tv_share;
    /**
     * Null until a successful response arrives; while null, the share button does nothing.
     */
    private String mPoster;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invitation;
    }

    @Override
    protected void main() {
        setTitle("邀请好友");
        tv_code = findViewById(R.id.tv_code);
        img_qr = findViewById(R.id.img_qr);
        tv_share = findViewById(R.id.tv_share);
        tv_share.setOnClickListener(this);
        MainHttpUtil.getInvitationInfo(new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code != 0) {
                    ToastUtil.show(msg);
                    return;
                }
                // The response must carry the keys invitation_code, qr and poster. A missing key
                // yields null for that value.
                JSONObject obj = JSON.parseObject(info);
                tv_code.setText(obj.getString("invitation_code"));
                ImgLoader.display(mContext, obj.getString("qr"), img_qr);
                mPoster = obj.getString("poster");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A tap before the data has loaded, or after a failed load, is ignored.
        if (v == tv_share && mPoster != null) {
            Intent intent = new Intent(mContext, ShareMakeMoneyActivity.class);
            // The poster address travels under the url extra.
            intent.putExtra("url", mPoster);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the request tagged getInvitationInfo before the activity is torn down.
        MainHttpUtil.cancel("getInvitationInfo");
        super.onDestroy();
    }
}
