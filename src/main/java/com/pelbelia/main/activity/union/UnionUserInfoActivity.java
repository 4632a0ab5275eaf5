/*
 * Serves as the signed-in user's hub for the local-merchant section. It shows the cached user's
 * avatar and nickname, sends each tapped entry to its order list, wallet, scanner or web page, and
 * asks the server for the user's merchant status before opening the matching merchant screen.
 * main() creates the progress dialog, the permission helper and the popup before any of them are
 * used by onClick and showPop. The "more" button opens a drop-down menu and dims the window.
 * Dismissing the menu brightens the window again; both steps go through toggleBright and the
 * shared bright flag.
 */
package com.pelbelia.main.activity.union;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ProcessResultUtil;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.CaptureActivity2;
import com.pelbelia.main.activity.LoginActivity;
import com.pelbelia.main.activity.WalletDetailsActivity;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.utils.AnimUtil;
import com.pelbelia.main.utils.Encript;
import com.pelbelia.video.utils.ProgressDiglogUtils;

public class UnionUserInfoActivity extends AbsActivity implements View.OnClickListener{

    private RoundedImageView img_head;
    private TextView tv_name;
    /**
     * Shown while the merchant status request runs, and dismissed in both the success and the
     * error callback.
     */
    private ProgressDiglogUtils progressDiglogUtils;
    /**
     * Created once in initPop and reused; showPop gives it a new content view each time it opens.
     */
    private PopupWindow mPopupWindow;
    private AnimUtil animUtil;
    private RelativeLayout rl_more_home;
    private RelativeLayout rl_more_comment;
    private RelativeLayout rl_more_act;
    /**
     * Handles runtime permissions before the scanner is opened.
     */
    protected ProcessResultUtil mProcessResultUtil;
    private ImageView btn_more;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_union_user;
    }

    @Override
    protected void main() {
        progressDiglogUtils = new ProgressDiglogUtils(mContext);
        mProcessResultUtil = new ProcessResultUtil(this);
        initView();
        initPop();
    }

    private void initView(){
        img_head = findViewById(R.id.img_head);
        tv_name = findViewById(R.id.tv_name);
        btn_more = findViewById(R.id.btn_more);

        // Reads the cached user bean, so it must already be set. The avatar and name are filled
        // once here and are not refreshed later.
        ImgLoader.display(mContext, CommonAppConfig.getInstance().getUserBean().getAvatar(), img_head);
        tv_name.setText(CommonAppConfig.getInstance().getUserBean().getUserNiceName());
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_apply) {
            getMerchantAuth();
        } else if (id == R.id.ll_appointment) {
            // Only the appointment entry checks login in this handler; a guest is sent to the
            // login screen instead of the list.
            if(!CommonAppConfig.getInstance().isLogin()){
                LoginActivity.forward(mContext);
                return;
            }
            Intent intent2 = new Intent(mContext, MerchantAppointmentListActivity.class);
            intent2.putExtra("isMerchant","0");
            startActivity(intent2);
        } else if (id == R.id.tv_all_order) {
            // The four order entries differ only in the OrderType value they pass; IsUser is 2 for
            // all of them.
            Intent intent = new Intent(mContext, MerchantOrderListActivity.class);
            intent.putExtra("OrderType", -1);
            intent.putExtra("IsUser", 2);
            startActivity(intent);
        } else if (id == R.id.ll_no_use) {
            Intent intent = new Intent(mContext, MerchantOrderListActivity.class);
            intent.putExtra("OrderType", 0);
            intent.putExtra("IsUser", 2);
            startActivity(intent);
        } else if (id == R.id.ll_ok) {
            Intent intent = new Intent(mContext, MerchantOrderListActivity.class);
            intent.putExtra("OrderType", 1);
            intent.putExtra("IsUser", 2);
            startActivity(intent);
        } else if (id == R.id.ll_refund) {
            Intent intent = new Intent(mContext, MerchantOrderListActivity.class);
            intent.putExtra("OrderType", 3);
            intent.putExtra("IsUser", 2);
            startActivity(intent);
        } else if (id == R.id.ll_eva) {
            Intent intent = new Intent(mContext,UnionEvaListActivity.class);
            intent.putExtra("UserType","2");
            startActivity(intent);
        } else if (id == R.id.ll_collection) {
            startActivity(new Intent(mContext,ActCollectionActivity.class));
        } else if (id == R.id.ll_service) {
            // The support chat page receives uid, nickname, the getSign value and avatar as query
            // parameters, appended exactly as they are.
            String url = "http://im.service.example/?uid=" + CommonAppConfig.getInstance().getUid() + "&name=" + CommonAppConfig.getInstance().getUserBean().getUserNiceName() + "&sign=" + getSign() + "&avatar=" + CommonAppConfig.getInstance().getUserBean().getAvatar();
            WebViewActivity.forward(mContext, url);
        } else if (id == R.id.ll_wallet) {
            startActivity(new Intent(mContext,WalletDetailsActivity.class));
        } else if (id == R.id.btn_scan) {
            // The scanner is started from the callback passed to requestPermissions, which covers
            // storage and camera.
            mProcessResultUtil.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    () -> CaptureActivity2.forward2((Activity) mContext, null));
        } else if (id == R.id.btn_more) {
            // The popup is shown first and then the window is dimmed; the popup's dismiss listener
            // calls toggleBright again to undo the dimming.
            showPop();
            toggleBright();
        }
    }

    /**
     * Branches on the server code. Code 0 opens MerchantInfoActivity with the id read from
     * info[0]. Code 1006 reads isshopcheck and opens the join form if it is above 0, otherwise the
     * web equity page. Code 1008 shows a dialog whose button reopens the join form. Any other code
     * only shows the message. The loading dialog is dismissed first on every path.
     */
    private void getMerchantAuth() {
        progressDiglogUtils.showLoadDialog("查询中...", false);
        MainHttpUtil.getUnionMerchantAuth(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                progressDiglogUtils.dismiss();
                if (code == 0) {
                    String merchantId = JSON.parseObject(info[0]).getString("id");
                    Intent intent = new Intent(mContext, MerchantInfoActivity.class);
                    intent.putExtra("merchantId", merchantId);
                    mContext.startActivity(intent);
                } else if (code == 1006){
                    // getInteger returns an Integer that is unboxed here, so info[0] must contain
                    // isshopcheck.
                    int status = JSON.parseObject(info[0]).getInteger("isshopcheck");
                    if (status > 0) {
                        mContext.startActivity(new Intent(mContext,MerchantJoinActivity.class));
                    } else {
                        // Passes the uid and the getSign value as query parameters, and opens
                        // through forward2 rather than forward.
                        String url = CommonAppConfig.HOST + "/index.php?g=Appapi&m=O2o&a=equity&isApp=1&uid="+ CommonAppConfig.getInstance().getUid()+"&sign="+getSign();
                        WebViewActivity.forward2(mContext, url);
                    }
                } else if (code == 1008){
                    DialogUitl.showSimpleDialog(mContext, msg, null, "重新申请", true, (dialog, content) -> {
                        dialog.dismiss();
                        mContext.startActivity(new Intent(mContext,MerchantJoinActivity.class));
                    });
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                // The loading dialog is also closed on a network failure, so it does not stay on
                // screen.
                super.onError();
                ToastUtil.show("网络连接失败！");
                progressDiglogUtils.dismiss();
            }
        });
    }

    /**
     * Builds the request sign as the MD5 of the uid stored in SpUtil followed by a fixed suffix.
     * The same value goes into both web addresses built in this class.
     */
    public String getSign(){
        String s = SpUtil.getInstance().getStringValue("uid") + "SIGN_SALT_PLACEHOLDER";
        String ss = Encript.md5(s);
        return ss;
    }

    private void initPop(){
        mPopupWindow = new PopupWindow(this);
        animUtil = new AnimUtil();
    }

    /**
     * False while the window is at full alpha. Each finished animation flips it, so it tells
     * toggleBright which direction to run next.
     */
    private boolean bright = false;//记录是否背景变暗

    /**
     * Alpha bounds for the dimming: 0.7 is the dimmed level and 1 is full brightness.
     */
    private static final float START_ALPHA = 0.7f;
    private static final float END_ALPHA = 1f;

    private static final long DURATION = 500;

    private void showPop(){
        // A new content view is inflated each time the menu opens, so the three menu rows are
        // looked up and given listeners again each time.
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_pop_more, null);
        mPopupWindow.setContentView(contentView);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background, together with outside-touchable, lets a tap outside the popup
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        mPopupWindow.setAnimationStyle(R.style.pop_add);

        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);

        // Anchored below btn_more and shifted 100 pixels to the left.
        mPopupWindow.showAsDropDown(btn_more,-100,0);

        // Any dismissal, whether from a menu row or an outside tap, runs toggleBright to restore
        // brightness.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                toggleBright();
            }
        });

        rl_more_home = mPopupWindow.getContentView().findViewById(R.id.rl_more_home);
        rl_more_act = mPopupWindow.getContentView().findViewById(R.id.rl_more_act);
        rl_more_comment = mPopupWindow.getContentView().findViewById(R.id.rl_more_comment);

        // Each row dismisses the popup before starting its screen, and that dismissal also
        // triggers the brightness restore.
        rl_more_home.setOnClickListener(v -> {
            mPopupWindow.dismiss();
            startActivity(new Intent(mContext,UnionMerchantActivity.class));
        });

        rl_more_comment.setOnClickListener(v -> {
            mPopupWindow.dismiss();
            startActivity(new Intent(mContext,UnionEvaActivity.class));
        });

        rl_more_act.setOnClickListener(v -> {
            mPopupWindow.dismiss();
            startActivity(new Intent(mContext,ActListActivity.class));
        });
    }

    /**
     * Runs the animator from 0.7 to 1 and maps each value to window alpha according to bright.
     * When bright is false, alpha is 1.7 minus progress, so the window goes from 1 down to 0.7
     * (progress 0.8 gives 0.9) and dims. When bright is true, alpha follows progress and the
     * window brightens. The end listener flips bright, so calls must alternate between show and
     * dismiss to keep the direction in step.
     */
    private void toggleBright() {
        //三个参数分别为：起始值 结束值 时长，那么整个动画回调过来的值就是从0.7f--1f的
        animUtil.setValueAnimator(START_ALPHA, END_ALPHA, DURATION);
        animUtil.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = bright ? progress : (START_ALPHA + END_ALPHA - progress);
                getWindow().setAttributes(lp);
            }
        });
        animUtil.addEndListner(animator -> bright = !bright);
        animUtil.startAnimator();
    }


}
