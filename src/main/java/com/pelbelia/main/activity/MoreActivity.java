/*
 * Presents a "more" menu as a list of SettingBean rows and routes taps on rows or fixed buttons to
 * other screens or local actions. main builds the row list and creates the adapter with the app
 * version name and current image-cache size. It also registers for LoginInvalidEvent, so the
 * screen closes whenever the login is invalidated. Row actions include a remote version check,
 * clearing the image and GIF caches with a delayed refresh of the cache row, logging out, and
 * opening the invitation screen after a storage permission request. onDestroy unregisters, drops
 * pending handler callbacks and cancels the "getConfig" request.
 */
package com.pelbelia.main.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xuexiang.xupdate.XUpdate;
import com.pelbelia.common.AppTypeConfig;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.event.LoginInvalidEvent;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.update.CustomUpdateParser;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.GlideCatchUtil;
import com.pelbelia.common.utils.ProcessResultUtil;
import com.pelbelia.common.utils.RouteUtil;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.VersionUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.jpush.utils.ImPushUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.SettingAdapter;
import com.pelbelia.main.bean.SettingBean;
import com.pelbelia.main.live.goods.AddressListActivity;
import com.pelbelia.main.utils.Encript;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoreActivity extends AbsActivity implements OnItemClickListener<SettingBean> {

    private RecyclerView mRecyclerView;
    private SettingAdapter mAdapter;
    /**
     * Created on the first cache clear and used for its delayed finish. It is nulled in onDestroy.
     */
    private Handler mHandler;
    /**
     * Kept after first use, so every permission request reuses one runnable.
     */
    private Runnable mStartRunnable;
    protected ProcessResultUtil mProcessResultUtil;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, MoreActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more;
    }

    /**
     * Handles the fixed buttons by view id. Ids not listed are ignored.
     */
    public void moreClick(View view) {
        int id = view.getId();
        if (id== R.id.btn_account){
            VideoHotAccountActivity.forward(mContext);
        } else if (id==R.id.btn_profit){
            RouteUtil.forwardCash();
        } else if (id==R.id.btn_shop){
            UpHotListActivity.forward(mContext);
        }else if (id==R.id.btn_invite){
            WebViewActivity.forward(mContext, HtmlConfig.MAKE_MONEY);
        }else if (id==R.id.btn_watch){
            VideoWatchRecordActivity.forward(mContext);
        } else if (id==R.id.btn_shop_record){
            GoodsRecordActivity.forward(mContext);
        }else if (id==R.id.btn_setting){
            SettingActivity.forward(mContext);
        }
    }

    @Override
    protected void main() {

        // Registered first so that a LoginInvalidEvent posted while the screen is open finishes
        // it, including the one logout posts itself.
        EventBus.getDefault().register(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        List<SettingBean> list = null;
        // Rows carry numeric ids that onItemClick dispatches on, e.g. 18 clears the cache and 22
        // logs out. The order here is the order shown, and clearCache uses the row position passed
        // back with the click to redraw its row.
        if (CommonAppConfig.getInstance().getUserBean().getIsAd() == 1) {
            list = Arrays.asList(new SettingBean(48, WordUtil.getString(R.string.setting_record)),
                new SettingBean(51, WordUtil.getString(R.string.setting_shdz)),
                new SettingBean(52, WordUtil.getString(R.string.setting_ewm)),
                new SettingBean(20, WordUtil.getString(R.string.setting_auth)),
                new SettingBean(56, WordUtil.getString(R.string.my_hot_video)),
                new SettingBean(21, WordUtil.getString(R.string.setting_about_us)),
                new SettingBean(16, WordUtil.getString(R.string.setting_check_update)),
                new SettingBean(18, WordUtil.getString(R.string.setting_clear_cache_2)),
                new SettingBean(19, WordUtil.getString(R.string.setting_black)),
                new SettingBean(22, WordUtil.getString(R.string.setting_exit)));
        } else {
            list = Arrays.asList( new SettingBean(48, WordUtil.getString(R.string.setting_record)),
                new SettingBean(51, WordUtil.getString(R.string.setting_shdz)),
                new SettingBean(52, WordUtil.getString(R.string.setting_ewm)),
                new SettingBean(20, WordUtil.getString(R.string.setting_auth)),
                new SettingBean(56, WordUtil.getString(R.string.my_hot_video)),
                new SettingBean(21, WordUtil.getString(R.string.setting_about_us)),
                new SettingBean(16, WordUtil.getString(R.string.setting_check_update)),
                new SettingBean(18, WordUtil.getString(R.string.setting_clear_cache_2)),
                new SettingBean(19, WordUtil.getString(R.string.setting_black)),
                new SettingBean(22, WordUtil.getString(R.string.setting_exit)));
        }
        mProcessResultUtil = new ProcessResultUtil(this);
        // The adapter receives the version name and cache size once here. The cache text is
        // updated again only by clearCache.
        mAdapter = new SettingAdapter(mContext, list, VersionUtil.getVersionName(), getCacheSize());
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginInvalidEvent(LoginInvalidEvent e) {
        finish();
    }


    private void checkVersion() {
        // The config endpoint on CommonAppConfig.HOST serves as the update source, and XUpdate
        // hands its response to CustomUpdateParser.
        String updateUrl = CommonAppConfig.HOST + "/api/public/?service=Home.getConfig";
        XUpdate.newBuild(mContext).updateUrl(updateUrl).updateParser(new CustomUpdateParser()).update();
    }


    private void logout() {
        // Posted first, so other subscribers react to the invalid login and this activity's own
        // onLoginInvalidEvent finishes it. Then the stored login, the AppTypeConfig login flag and
        // merchant info, and the push alias are cleared.
        EventBus.getDefault().post(new LoginInvalidEvent());
        SpUtil.getInstance().removeValue("login_user");
        AppTypeConfig.writeTuanYouLogin(0);
        AppTypeConfig.writeMerchantInfo("");
        ImPushUtil.getInstance().deleteAlias();
        finish();
    }

    private String getCacheSize() {
        return GlideCatchUtil.getInstance().getCacheSize();
    }

    private void clearCache(final int position) {
        // The dialog appears at once while the cache is wiped. Its dismissal waits for the 2 s
        // delayed runnable, not for the deletion itself.
        final Dialog dialog = DialogUitl.loadingDialog(mContext, getString(R.string.setting_clear_cache_ing));
        dialog.show();
        GlideCatchUtil.getInstance().clearImageAllCache();
        File gifFile = new File(CommonAppConfig.GIF_PATH);
        // Only an existing, non-empty file at GIF_PATH is deleted.
        if (gifFile.exists() && gifFile.length() > 0) {
            gifFile.delete();
        }
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // After 2000 ms, the row at the clicked position is redrawn with the recomputed cache size
        // and a toast confirms the clear. onDestroy removes this runnable if the screen closes
        // first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (mAdapter != null) {
                    mAdapter.setCacheString(getCacheSize());
                    mAdapter.notifyItemChanged(position);
                }
                ToastUtil.show(R.string.setting_clear_cache);
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            // Passing null removes every pending callback and message, so the delayed cache-clear
            // runnable can't touch a destroyed screen.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        CommonHttpUtil.cancel("getConfig");
        super.onDestroy();
    }

    /**
     * Requires API 23 because id 52 calls checkPromession, which carries the same annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onItemClick(SettingBean bean, int position) {
        // Dispatches on the row id set in main, not on position. Ids with no branch do nothing.
        if (bean.getId() == 22) {
            logout();
        } else if (bean.getId() == 19) {//黑名单
            BlackListActivity.forward(mContext);
        } else if (bean.getId() == 20) {//实名认证
            AuthRealActivity.forward(mContext);
        } else if (bean.getId() == 21) {//关于我们
            AboutUsActivity.forward(mContext);
        } else if (bean.getId() == 16) {//检查版本
            checkVersion();
        } else if (bean.getId() == 18) {//清除缓存
            clearCache(position);
        } else if (bean.getId() == 48) {
            VideoWatchRecordActivity.forward(mContext);
        } else if (bean.getId() == 56) {
            UpHotListActivity.forward(mContext);
        }  else if (bean.getId() == 51) {
            startActivity(new Intent(mContext, AddressListActivity.class));
        }else if (bean.getId() == 52) {
            checkPromession();
        }
    }

    @Override
    public void onItemLongClick(SettingBean bean, int position) {

    }

    private void forwardHtml(String url) {
        WebViewActivity.forward(mContext, url);
    }
    private void forwardHtml2(String url) {
        WebViewActivity.forward2(mContext, url);
    }
    /**
     * Both sign methods return the MD5 of a stored SpUtil string ("login_user" here, "uid" in
     * getSign2) concatenated with the same fixed suffix.
     */
    public String getSign() {
        return Encript.md5(SpUtil.getInstance().getStringValue("login_user") + "YOUR_SIGN_KEY");
    }

    public String getSign2() {
        return Encript.md5(SpUtil.getInstance().getStringValue("uid") + "YOUR_SIGN_KEY");
    }
    //推广邀请
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkPromession() {
        if (mStartRunnable == null) {
            mStartRunnable = new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(MoreActivity.this, InvitationActivity.class);
                    MoreActivity.this.startActivity(intent);
                }
            };
        }
        // The runnable, which opens InvitationActivity, is handed to ProcessResultUtil together
        // with the storage read and write permissions.
        mProcessResultUtil.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, mStartRunnable);
    }
}
