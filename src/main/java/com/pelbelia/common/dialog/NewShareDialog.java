/*
 * A plain Dialog version of the share sheet that reuses the same layout and bottom placement but
 * performs the share itself. Tapping the one target dismisses the dialog and passes MobShareUtil a
 * ShareData built from the params map.
 */
package com.pelbelia.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.pelbelia.common.R;
import com.pelbelia.common.mob.MobShareUtil;
import com.pelbelia.common.mob.ShareData;

import java.util.Map;

/**
 * 商品分享弹窗，分享为微信小程序
 * params: title 标题，img 图片，xcxRoute 小程序路径，xcxId 小程序原始id
 */
public class NewShareDialog extends Dialog {

    private Map<String, String> mParams;
    private MobShareUtil mMobShareUtil;

    public NewShareDialog(Context context, Map<String, String> params) {
        super(context, R.style.dialog);
        mParams = params;
        setContentView(R.layout.dialog_common_share);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.bottomToTopAnim);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        findViewById(R.id.ll_wx).setOnClickListener(v -> {
            dismiss();
            share("wx");
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    private void share(String type) {
        // MobShareUtil is created on the first share and reused for later ones.
        if (mMobShareUtil == null) {
            mMobShareUtil = new MobShareUtil();
        }
        ShareData data = new ShareData();
        // Map lookups give null for missing keys, and those nulls go into ShareData unchanged. The
        // map itself must be non-null, and the title doubles as the description.
        data.setTitle(mParams.get("title"));
        data.setDes(mParams.get("title"));
        data.setImgUrl(mParams.get("img"));
        // xcxId goes into the wx user-name field and xcxRoute into the wx path field.
        data.setWxUserName(mParams.get("xcxId"));
        data.setWxPath(mParams.get("xcxRoute"));
        mMobShareUtil.execute(type, data, null);
    }
}
