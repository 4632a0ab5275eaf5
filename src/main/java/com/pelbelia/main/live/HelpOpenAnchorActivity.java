/*
 * Lists anchors for the current account in a paged CommonRefreshView, filtered by a search term
 * kept in mSearch. Typing updates mSearch and the clear icon, and the search button starts loading
 * through MainHttpUtil.myAnchor. The reply also supplies four shop and corporate totals, which are
 * stored in fields. Tapping an item with jumpType 0 opens OpenIdentityDialog set to that anchor's
 * role.
 */
package com.pelbelia.main.live;

import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.live.adapter.MyAnchorAdapter;
import com.pelbelia.main.live.bean.MyAnchorBean;
import com.pelbelia.main.live.bean.MyOpenVersionBean;
import com.pelbelia.video.utils.ProgressDiglogUtils;

import java.util.List;

/**
 * 机构 帮助开通 主播
 */
public class HelpOpenAnchorActivity extends AbsActivity implements View.OnClickListener, MyAnchorAdapter.OnMyAnchorOnItemClick {

    private View top;

    private ProgressDiglogUtils progressDiglogUtils;    //加载事件提示工具

    private EditText et_search;
    private ImageView img_clear;
    private CommonRefreshView refreshView;
    private MyAnchorAdapter anchorAdapter;  //适配器
    /**
     * Totals from the last processed page: shops and corporate accounts, and how many of each are
     * opened; they are written only in processData.
     */
    private int mShopNum, mCorporateNum, mShopOpenNum, mCorporateOpenNum;
    /**
     * Trimmed search text, null until the first edit; loadData reads it for every page.
     */
    private String mSearch;

    private OpenIdentityDialog openIdentityDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mechanism_open_anchor;
    }

    @Override
    protected void main() {

        progressDiglogUtils = new ProgressDiglogUtils(mContext);

        top = findViewById(R.id.view_title);

        // The title bar is made the status-bar height plus 45dp tall and padded down by the
        // status-bar height, so its content keeps 45dp below the status bar. For example, a 72px
        // status bar at 3x density gives 72 + 135 = 207px.
        int statusHeight = ScreenDimenUtil.getInstance().getStatusBarHeight();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpUtil.dp2px(45) + statusHeight);
        top.setLayoutParams(layoutParams);
        top.setPadding(0, statusHeight, 0, 0);

        ((TextView) top.findViewById(R.id.tv_title)).setText("开通");

        img_clear = (ImageView) findViewById(R.id.img_clear);
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Input made only of spaces counts as empty: "  " hides the clear icon and leaves
                // mSearch as an empty string.
                if (et_search.getText().toString().trim().length() < 1) {
                    img_clear.setVisibility(View.GONE);
                } else {
                    img_clear.setVisibility(View.VISIBLE);
                }
                mSearch = et_search.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        refreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setEmptyLayoutId(R.layout.view_null_data);
        anchorAdapter = new MyAnchorAdapter(mContext, 0);
        anchorAdapter.setMyAnchorOnItemClick(this);
        // The list starts on the empty layout with pull-to-refresh off, and in this class a load
        // is started only by the search button.
        refreshView.showEmpty();
        refreshView.setRefreshEnable(false);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<MyAnchorBean>() {
            @Override
            public RefreshAdapter<MyAnchorBean> getAdapter() {
                return anchorAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callBack) {
                // p is the page number from the refresh view. mSearch is read at call time, so
                // editing the box without searching again changes the term sent for later pages.
                MainHttpUtil.myAnchor(p, mSearch, 0, callBack);
            }

            @Override
            public void onRefreshSuccess(List<MyAnchorBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<MyAnchorBean> list, int listCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }

            @Override
            public List<MyAnchorBean> processData(String[] info) {
                Gson gson = new Gson();
                // info[0] holds one object with the list and the four totals, and the totals are
                // overwritten on every page.
                MyOpenVersionBean bean = gson.fromJson(info[0], MyOpenVersionBean.class);
                mShopNum = bean.shop_sum;
                mCorporateNum = bean.corporate_sum;
                mShopOpenNum = bean.op_shop_sum;
                mCorporateOpenNum = bean.op_corporate_sum;
                return bean.list;
            }
        });

        openIdentityDialog = new OpenIdentityDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_clear) {
            // Clearing the text fires the watcher, which hides the icon and sets mSearch to an
            // empty string.
            et_search.setText("");
        } else if (id == R.id.tv_search) {
            hideKeyBoard();
            // mSearch is null before any typing and empty after clearing, and both are refused
            // with a toast.
            if (mSearch == null || mSearch.length() < 1) {
                ToastUtil.show("搜索内容不能为空");
            } else {
                refreshView.initData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        hideKeyBoard();
        super.onDestroy();
    }

    @Override
    public void OnMyAnchorOnItemClick(int jumpType, MyAnchorBean myAnchorBean, int Position) {
        // Other jumpType values are ignored. The one dialog made in main is reused and given the
        // tapped anchor's role before each show.
        if (jumpType == 0) {//开通
            openIdentityDialog.setUserType(myAnchorBean.role);
            openIdentityDialog.show(getSupportFragmentManager(), "OpenIdentityDialog");
        }
    }
}
