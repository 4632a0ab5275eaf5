/*
 * Shows a summary of one shop's shareholders and a paged list of them. main moves the top bar
 * below the status bar, binds the header views, requests the header data, and then sets up the
 * list. The header and the list load separately. The header request only changes views on code 0,
 * and otherwise leaves them as they are. The list gets each page through
 * MainHttpUtil.getShareholderShopList, turns the returned string array into
 * ShareholderShopBelongingBean items, and hands them to ShareholderShopBelongingAdapter for
 * display.
 */
package com.pelbelia.main.identity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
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
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.identity.bean.ShareholderShopBelongingBean;

import java.util.Arrays;
import java.util.List;

public class ShareholderShopActivity extends AbsActivity implements View.OnClickListener {

    private RelativeLayout rl_top;
    private TextView tv_num, tv_shop;
    private RoundedImageView img_head;
    private CommonRefreshView refreshView;
    private ShareholderShopBelongingAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shareholder_shop;
    }


    @Override
    protected void main() {
        rl_top = findViewById(R.id.rl_top);
        // The status bar height becomes the top margin, so the bar is not drawn under the status
        // bar.
        int statusBarHeight = ScreenDimenUtil.getInstance().getStatusBarHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_top.getLayoutParams();
        params.setMargins(0, statusBarHeight, 0, 0);
        rl_top.setLayoutParams(params);

        initView();
        getTopData();
        initRv();
    }

    private void initView() {
        tv_num = findViewById(R.id.tv_num);
        tv_shop = findViewById(R.id.tv_shop);
        img_head = findViewById(R.id.img_head);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        }
    }

    private void getTopData() {
        MainHttpUtil.getShareholderShopTop(new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String bean) {
                if (code == 0) {
                    JSONObject object = JSON.parseObject(bean);
                    ImgLoader.displayAvatar(mContext, object.getString("avatar"), img_head);
                    tv_shop.setText(object.getString("user_nicename"));
                    // The count gets the "位" suffix, so "12" is shown as "12位".
                    tv_num.setText(object.getString("share_sum").concat("位"));
                }
            }
        });
    }

    private void initRv() {
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // This layout is the empty view used when there are no rows.
        refreshView.setEmptyLayoutId(R.layout.view_null_data);
        adapter = new ShareholderShopBelongingAdapter(mContext);
        // The adapter and data helper are set before initData, which is called last at the end of
        // this method.
        refreshView.showEmpty();
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<ShareholderShopBelongingBean>() {
            @Override
            public RefreshAdapter<ShareholderShopBelongingBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page index p from the refresh view is forwarded unchanged, and the given
                // callback receives the response.
                MainHttpUtil.getShareholderShopList(p, callback);
            }

            @Override
            public List<ShareholderShopBelongingBean> processData(String[] info) {
                // Arrays.toString joins the elements as "[a, b]". Each element is one JSON object,
                // so the result is JSON array text. For example, {"x":1} and {"x":2} become
                // [{"x":1}, {"x":2}]. An empty array gives "[]" and so an empty list.
                return JSON.parseArray(Arrays.toString(info), ShareholderShopBelongingBean.class);
            }

            @Override
            public void onRefreshSuccess(List<ShareholderShopBelongingBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<ShareholderShopBelongingBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        refreshView.initData();
    }
}
