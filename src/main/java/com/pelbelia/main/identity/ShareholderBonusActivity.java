/*
 * Shows a paged list of a shareholder's bonus records under two tabs and lets the user mark an
 * unclaimed bonus as received. main reads the optional shareholder id, sizes the tab indicator,
 * then wires a CommonRefreshView whose DataHelper loads pages with the current tab type and parses
 * them into ShareholderBonusBean items. Tapping a tab stores its type, slides the indicator under
 * it and reloads the list. Tapping a row's button on a type 0 record raises a dialog, and
 * confirming calls setState, which flips that row to type 1 in place once the server answers with
 * code 0.
 */
package com.pelbelia.main.identity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.floatingview.utils.SystemUtils;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.identity.bean.ShareholderBonusBean;

import java.util.Arrays;
import java.util.List;

public class ShareholderBonusActivity  extends AbsActivity implements View.OnClickListener, OnItemClickListener<ShareholderBonusBean> {


    private CommonRefreshView refreshView;
    private ShareholderBonusAdapter adapter;
    /**
     * Sent with every list request. It stays null when the activity starts without the
     * "ShareholderId" extra, which is how ShareholderIndexActivity launches it.
     */
    private String shareholderId;
    private TextView tv_wait;
    private TextView tv_confirm;
    private RelativeLayout rl_tab_position;
    /**
     * Current tab: 1 for tv_wait and 2 for tv_confirm. loadData reads it on each request, so it
     * must be set before refreshView.initData() reloads.
     */
    private int type = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shareholder_bonus;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        if (getIntent().hasExtra("ShareholderId")) {
            shareholderId = getIntent().getStringExtra("ShareholderId");
        }
        initView();
        initRv();
    }

    private void initView() {
        tv_wait = findViewById(R.id.tv_wait);
        tv_confirm = findViewById(R.id.tv_confirm);
        rl_tab_position = findViewById(R.id.rl_tab_position);
        // The indicator is 3dp tall and half the screen wide. Its horizontal position is not set
        // here; initType sets it through translationX.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_tab_position.getLayoutParams();
        layoutParams.height = DpUtil.dp2px(3);
        layoutParams.width = SystemUtils.getScreenWidth(mContext)/2;
        rl_tab_position.setLayoutParams(layoutParams);
    }

    public void onClick(View v) {
        if (!canClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.tv_wait) {
            // The type is set before initData so the reload requests the newly chosen tab.
            initType(1);
            refreshView.initData();
        } else if (id == R.id.tv_confirm) {
            initType(2);
            refreshView.initData();
        }
    }

    /**
     * Stores the tab and moves the indicator to that tab's x position in the window. A type other
     * than 1 or 2 leaves location at {0,0}, which puts the indicator at the left edge. The first
     * call shows the indicator and places it at once; later calls animate it over 250 ms with
     * deceleration.
     */
    private void initType(int type){
        this.type = type;
        int[] location = new int[2];
        if (this.type == 1){
            tv_wait.getLocationInWindow(location);
        }else if (this.type == 2){
            tv_confirm.getLocationInWindow(location);
        }
        if (rl_tab_position.getVisibility() == View.VISIBLE) {
            rl_tab_position.animate().translationX(location[0]).setInterpolator(new DecelerateInterpolator()).setDuration(250).start();
        } else {
            rl_tab_position.setVisibility(View.VISIBLE);
            rl_tab_position.setTranslationX(location[0]);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // View positions exist only after layout, so the first placement waits for window focus.
        // Once initType has made the indicator visible, this branch no longer runs.
        if (hasFocus && rl_tab_position.getVisibility() == View.GONE) {
            initType(1);
        }
    }

    private void initRv(){
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,
                false));
        refreshView.setEmptyLayoutId(R.layout.view_null_data);
        adapter = new ShareholderBonusAdapter(mContext);
        adapter.setOnItemClickListener(this);
        refreshView.showEmpty();
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<ShareholderBonusBean>() {
            @Override
            public RefreshAdapter<ShareholderBonusBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Passes the page value given by CommonRefreshView together with the current tab
                // type.
                MainHttpUtil.getShareholderBonusList(shareholderId,type,p, callback);
            }

            @Override
            public List<ShareholderBonusBean> processData(String[] info) {
                // Arrays.toString joins the strings as "[a, b]". If each element is one JSON
                // object, e.g. {"{\"id\":\"1\"}", "{\"id\":\"2\"}"}, the result is JSON array text
                // that fastjson parses into two beans.
                return JSON.parseArray(Arrays.toString(info),ShareholderBonusBean.class);
            }

            @Override
            public void onRefreshSuccess(List<ShareholderBonusBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<ShareholderBonusBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        refreshView.initData();
    }

    @Override
    public void onItemClick(ShareholderBonusBean bean, int position) {
        // Only type 0 records open a dialog; rows of any other type ignore the tap.
        if (bean.type != 0) return;
        // Without an 11-character number, the dialog has only the confirm button. Otherwise the
        // number is masked and a contact button is added.
        if (TextUtils.isEmpty(bean.shop_mobile)|| bean.shop_mobile.length() != 11){
            DialogUitl.showSimpleDialog(mContext, "请联系商家领取分红", null, "已领取",
                    true, true,(dialog, content) -> {
                        dialog.dismiss();
                        setState(bean.id,position);
                    });
        }else {
            // Keeps the first three and last four characters around four asterisks, e.g.
            // "12345678901" becomes "123****8901".
            String mobileStr = "请联系商家领取分红！联系方式："+bean.shop_mobile.substring(0,3)
                    .concat("****")
                    .concat(bean.shop_mobile.substring(bean.shop_mobile.length()-4));
            DialogUitl.showSimpleDialog(mContext, mobileStr, "联系商家", "已领取",
                    true, true,new DialogUitl.SimpleCallback2() {
                        @Override
                        public void onCancelClick() {
                            // This handler opens the dialer with the full, unmasked number. It
                            // does not mark the bonus as received.
                            Intent dialIntent = new Intent(Intent.ACTION_DIAL); //跳转到拨号界面，同时传递电话号码
                            dialIntent.setData(Uri.parse("tel:" + bean.shop_mobile));
                            mContext.startActivity(dialIntent);
                        }
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            dialog.dismiss();
                            // Confirming dismisses the dialog before the request is sent.
                            setState(bean.id,position);
                        }
                    });
        }
    }

    /**
     * Reports the record as received. On code 0 the cached row at position is changed to type 1
     * and redrawn, so its button switches to the received style without a reload. Any other code
     * shows the server message and leaves the row unchanged. A loading dialog stays up while the
     * request runs.
     */
    private void setState(String id, int position){
        MainHttpUtil.setShareholderBonusState(id, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 0){
                    adapter.getList().get(position).type = 1;
                    adapter.notifyItemChanged(position);
                }else{
                    ToastUtil.show(msg);
                }
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(mContext,"请稍后...");
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }

    @Override
    public void onItemLongClick(ShareholderBonusBean bean, int position) {

    }
}
