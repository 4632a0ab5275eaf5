/*
 * Shows a bottom sheet where the user picks one of two opening types and then asks the server
 * whether merchant rights exist. The choice lives only in the selected state of two image views.
 * Tapping a row selects its image and clears the other, and the open button maps that state to "1"
 * or "2". getMerchantAuth then turns the server code into one of four outcomes: the collect-money
 * screen, a permission request leading to the merchant-join screen, a signed web page, or a toast.
 * setUserType should be called before onActivityCreated, because the first row's text colour is
 * set from userType only once, there.
 */
package com.pelbelia.main.live;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ProcessResultUtil;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.union.CollectMoneyActivity;
import com.pelbelia.main.activity.union.MerchantJoinActivity;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.utils.Encript;

/**
 * 直播间开通弹窗
 */
public class OpenIdentityDialog extends AbsDialogFragment  {
    private RelativeLayout rl_sj;
    private RelativeLayout rl_qy;
    private ImageView img_sj;
    private ImageView img_qy;
    /**
     * Holds the follow-up action handed to ProcessResultUtil, which starts the merchant-join
     * screen.
     */
    private Runnable mStartRunnable;
    protected ProcessResultUtil mProcessResultUtil;
    private ImageView img_close;
    private String mMerchantId;
    private String mMerchantLogo;
    private TextView tv_open;
    /**
     * When this is 8, the first row is drawn in the hint colour and its taps are ignored. The tap
     * guard reads the value at click time.
     */
    private int userType;
    private TextView tv_sj;
    private TextView tv_qy;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_open_identity;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        // Full width, content height, pinned to the bottom, with a slide-up animation.
        window.setWindowAnimations(com.pelbelia.common.R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height= WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the hosting context to be a FragmentActivity, or a ClassCastException
        // is thrown here.
        mProcessResultUtil = new ProcessResultUtil((FragmentActivity) mContext);
        rl_sj = (RelativeLayout) findViewById(R.id.rl_sj);
        rl_qy = (RelativeLayout) findViewById(R.id.rl_qy);
        img_sj = (ImageView) findViewById(R.id.img_sj);
        img_qy = (ImageView) findViewById(R.id.img_qy);
        img_close = (ImageView) findViewById(R.id.img_close);
        tv_open = (TextView) findViewById(R.id.tv_open);
        tv_sj = (TextView) findViewById(R.id.tv_sj);
        tv_qy = (TextView) findViewById(R.id.tv_qy);
        img_close.setOnClickListener(v -> dismiss());
        // Returning early leaves img_sj unselected, so with userType 8 only the second type can be
        // chosen.
        rl_sj.setOnClickListener(v -> {
            if (userType == 8){
                return;
            }
            img_sj.setSelected(true);
            img_qy.setSelected(false);
        });

        if (userType == 8) {
            tv_sj.setTextColor(mContext.getResources().getColor(R.color.text_hint));
        } else {
            tv_sj.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        rl_qy.setOnClickListener(v -> {
            img_sj.setSelected(false);
            img_qy.setSelected(true);
        });
        tv_open.setOnClickListener(v -> {
            // Stays empty only when neither image is selected. Both cannot be selected together
            // because each row clears the other. For example, tapping the second row selects
            // img_qy, so openType becomes "2".
            String openType = "";
            if (img_sj.isSelected()) {
                openType = "1";
            } else if (img_qy.isSelected()) {
                openType = "2";
            }

            if (TextUtils.isEmpty(openType)) {
                ToastUtil.show("请选择开通类型");
                return;
            }
            getMerchantAuth(openType);
        });
    }


    /*
    是否有商户权益
    1006:未申请；1008：审核失败，需要重新申请
     */
    private void getMerchantAuth(final String type){
        MainHttpUtil.getUnionMerchantAuth(new HttpCallback() {
            @SuppressLint("NewApi")
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // On success, info[0] is parsed as a JSON object whose id and shop_picture go to
                // the collect-money screen together with the chosen type. The dialog is dismissed
                // after the activity is started.
                if (code == 0) {
                    JSONObject object = JSON.parseObject(info[0]);
                    mMerchantId = object.getString("id");
                    mMerchantLogo = object.getString("shop_picture");
                    Intent intent = new Intent(mContext, CollectMoneyActivity.class);
                    intent.putExtra("ShopId", mMerchantId);
                    intent.putExtra("ShopImg", mMerchantLogo);
                    intent.putExtra("OpenType", type);
                    mContext.startActivity(intent);
                    dismiss();
                }else if (code == 1006) {
                    JSONObject object = JSON.parseObject(info[0]);
                    int isshopcheck = object.getInteger("isshopcheck");
                    // A positive isshopcheck skips the web page and goes straight to the
                    // permission flow.
                    if (isshopcheck > 0) {
                        checkPermission();
                        return;
                    }
                    // The URL carries the uid from CommonAppConfig plus a sign built by getSign.
                    String url = CommonAppConfig.HOST + "/index.php?g=Appapi&m=O2o&a=equity&isApp=1&uid=" + CommonAppConfig.getInstance().getUid() + "&sign=" + getSign();
                    WebViewActivity.forward2(mContext, url);
                } else if (code == 1008) {
                    // Confirming the retry dialog closes it and enters the same permission flow as
                    // the positive isshopcheck case.
                    DialogUitl.showSimpleDialog(mContext, msg, null, "重新申请", true, true, (dialog, text) -> {
                        dialog.dismiss();
                        checkPermission();
                    });
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                super.onError();
                ToastUtil.show("网络连接失败！");

            }
        });
    }


    @SuppressLint("NewApi")
    private void checkPermission() {
        // Camera and both storage permissions are requested, and this runnable is passed as the
        // action to run afterwards.
        mStartRunnable = () -> mContext.startActivity(new Intent(mContext, MerchantJoinActivity.class));
        mProcessResultUtil.requestPermissions(
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, mStartRunnable);
    }


    /**
     * Builds the sign by passing the uid stored in SpUtil, joined with a fixed suffix, to
     * Encript.md5.
     */
    private String getSign() {
        String uid = SpUtil.getInstance().getStringValue("uid");
        return Encript.md5(uid + "SIGN_SALT_PLACEHOLDER");
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
