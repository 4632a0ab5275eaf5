/*
 * Shows a header summarising the current user, with a paged list of IndustryBean rows in an
 * IndustryAdapter below it. main colours the status bar, binds the header views, sets up the
 * CommonRefreshView and starts its first load, and then requests the header through
 * getIndustryAgentInfo. The two requests run independently, so either may finish first. If the
 * header reply has a non-zero code, or the request fails, the activity shows a toast and closes.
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

public class IndustryAgentActivity extends AbsActivity {
    private RoundedImageView img_head;
    private TextView tv_name, tv_identity, tv_jg, tv_fws, tv_content, tv_count;
    private IndustryAdapter adapter;
    private CommonRefreshView refreshView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_industry_agent;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this,R.color.color_3f);
        // initView has to run before getTopData, because the header callback writes into the views
        // that initView finds.
        initView();
        initRv();
        getTopData();
    }

    private void initView() {
        img_head = (RoundedImageView) findViewById(R.id.img_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_identity = (TextView) findViewById(R.id.tv_identity);
        tv_jg = (TextView) findViewById(R.id.tv_jg);
        tv_fws = (TextView) findViewById(R.id.tv_fws);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_count = (TextView) findViewById(R.id.tv_count);
    }

    private void initRv() {
        refreshView = (CommonRefreshView) findViewById(R.id.crv);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        refreshView.setEmptyLayoutId(R.layout.view_null_data);
        refreshView.showEmpty();
        // The adapter is created before the helper is set so that getAdapter never returns null.
        adapter = new IndustryAdapter(mContext);

        refreshView.setDataHelper(new CommonRefreshView.DataHelper<IndustryBean>() {
            @Override
            public RefreshAdapter<IndustryBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is passed unchanged to belongIndustryAgent, together with the callback the
                // refresh view supplies.
                MainHttpUtil.belongIndustryAgent(p, callback);
            }

            @Override
            public List<IndustryBean> processData(String[] info) {
                // Arrays.toString wraps the items in brackets with ", " between them. Items such
                // as {"x":1} and {"x":2} therefore become "[{"x":1}, {"x":2}]", which fastjson
                // reads as a list of IndustryBean.
                return JSON.parseArray(Arrays.toString(info), IndustryBean.class);
            }

            // Nothing extra is done after a refresh or a load-more, whether it succeeds or fails.
            @Override
            public void onRefreshSuccess(List<IndustryBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<IndustryBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }

        });
        refreshView.initData();
    }
    private void getTopData() {
        MainHttpUtil.getIndustryAgentInfo(new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // Only code 0 counts as success. info then holds one JSON object, and getString
                // reads each header field from it as text, including the user_jg_sum and
                // user_fws_sum counts.
                if (code == 0) {
                    JSONObject obj = JSON.parseObject(info);
                    ImgLoader.displayAvatar(mContext,obj.getString("avatar"),img_head);
                    tv_name.setText(obj.getString("user_nicename"));
                    tv_identity.setText(obj.getString("role"));
                    tv_jg.setText(obj.getString("user_jg_sum"));
                    tv_fws.setText(obj.getString("user_fws_sum"));
                    tv_content.setText(obj.getString("region_name"));
                    tv_count.setText(obj.getString("payment_callback_sum"));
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
                // The base error handling runs first, then a failure toast is shown and the
                // activity closes.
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
