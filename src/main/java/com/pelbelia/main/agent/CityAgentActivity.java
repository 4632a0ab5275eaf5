/*
 * Shows a summary header for the current user with a paged list of CityAgentBean rows below it.
 * main sets the status bar colour, binds the header views, wires a CommonRefreshView to a
 * CityAgentAdapter and starts its first load, and then requests the header data. The list and the
 * header come from two separate MainHttpUtil requests, so they may arrive in either order. If the
 * header request returns a non-zero code or fails, the activity shows a toast and closes.
 */
package com.pelbelia.main.agent;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

public class CityAgentActivity extends AbsActivity {

    private RoundedImageView img_head;
    private TextView tv_name, tv_identity, tv_qj, tv_hy, tv_content, tv_count;
    private CommonRefreshView refreshView;
    private CityAgentAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_agent;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.color_3f);
        // initView has to run before getTopData, because the header callback writes into the views
        // that initView looks up.
        initView();
        initRv();
        getTopData();
    }

    private void initView() {
        img_head = (RoundedImageView) findViewById(R.id.img_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_identity = (TextView) findViewById(R.id.tv_identity);
        tv_qj = (TextView) findViewById(R.id.tv_qj);
        tv_hy = (TextView) findViewById(R.id.tv_hy);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_count = (TextView) findViewById(R.id.tv_count);
    }

    private void initRv() {
        refreshView = (CommonRefreshView) findViewById(R.id.crv);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        refreshView.setEmptyLayoutId(R.layout.view_null_data);
        refreshView.showEmpty();
        // The adapter is created before setDataHelper so that getAdapter never returns null.
        adapter = new CityAgentAdapter(mContext);

        refreshView.setDataHelper(new CommonRefreshView.DataHelper<CityAgentBean>() {
            @Override
            public RefreshAdapter<CityAgentBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is passed unchanged to belongCityAgent, together with the callback from the
                // refresh view.
                MainHttpUtil.belongCityAgent(p, callback);
            }

            @Override
            public List<CityAgentBean> processData(String[] info) {
                // Arrays.toString joins the strings inside brackets with ", " between them. Items
                // such as {"a":1} and {"a":2} therefore become "[{"a":1}, {"a":2}]", which parses
                // as a JSON array of CityAgentBean.
                return JSON.parseArray(Arrays.toString(info), CityAgentBean.class);

            }

            // The four result hooks do nothing in this activity.
            @Override
            public void onRefreshSuccess(List<CityAgentBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<CityAgentBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }

        });
        refreshView.initData();
    }


    private void getTopData() {
        MainHttpUtil.getCityAgentInfo(new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // Code 0 means success. info is then parsed as one JSON object, and getString
                // reads each header field from it as text.
                if (code == 0) {
                    JSONObject obj = JSON.parseObject(info);
                    ImgLoader.displayAvatar(mContext,obj.getString("avatar"),img_head);
                    tv_name.setText(obj.getString("user_nicename"));
                    tv_identity.setText(obj.getString("role"));
                    tv_qj.setText(obj.getString("area_sum"));
                    tv_hy.setText(obj.getString("industry_sum"));
                    tv_content.setText(obj.getString("region_name"));
                    tv_count.setText(obj.getString("reduce_balance"));
                }else {
                    ToastUtil.show(msg);
                    finish();
                }
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(mContext, "请稍候...");
            }

            @Override
            public void onError() {
                // The base onError runs first, then a load-failure toast is shown and the activity
                // finishes.
                super.onError();
                ToastUtil.show(R.string.load_failure);
                finish();
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }
}
