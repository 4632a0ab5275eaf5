/*
 * Lists appointments page by page and, on a tap, either dials the shop or starts map navigation to
 * it. The "isMerchant" extra is read once in main(), picks the title ("0" switches it to 我的预约) and
 * is sent with every page request through MainHttpUtil.getMerchantAppointmentList.
 * CommonRefreshView drives loading through the DataHelper, which converts each reply into
 * MerchantAppointmentBean objects. The list is loaded once in main(), not on resume. onDestroy
 * cancels pending requests under the "unionMerchantAppointmentList" tag.
 */
package com.pelbelia.main.activity.union;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.MerchantAppointmentAdapter;
import com.pelbelia.main.bean.MerchantAppointmentBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

public class MerchantAppointmentListActivity extends AbsActivity implements OnItemClickListener<MerchantAppointmentBean> {
    private MerchantAppointmentAdapter adapter;
    private RelativeLayout rl_title;
    private CommonRefreshView mRefreshView;
    private TextView tv_title;
    /**
     * Kept as the string from the intent; main() compares it with "0" and passes it unchanged to
     * each page request.
     */
    private String isMerchant;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchant_appointment_list;
    }

    @Override
    protected void main() {
        isMerchant = getIntent().getStringExtra("isMerchant");
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        int height = ScreenDimenUtil.getInstance().getStatusBarHeight();
        // The title bar gets 45dp plus the status bar height, with that height as top padding so
        // its content clears the status bar.
        RelativeLayout.LayoutParams laParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DpUtil.dp2px(45) + height);
        rl_title.setLayoutParams(laParams);
        rl_title.setPadding(0,height,0,0);
        if(isMerchant.equals("0")){
            tv_title.setText("我的预约");
        }
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setEmptyLayoutId(R.layout.view_o2o_null_data);
        adapter = new MerchantAppointmentAdapter(mContext);
        adapter.setOnItemClickListener(this);
        // The empty view is shown before the data helper is set, so it is on screen until the
        // first page arrives through initData below.
        mRefreshView.showEmpty();
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<MerchantAppointmentBean>() {
            @Override
            public RefreshAdapter<MerchantAppointmentBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.getMerchantAppointmentList(isMerchant,p,callback);
            }

            @Override
            public List<MerchantAppointmentBean> processData(String[] info) {
                // Joins the object strings into one bracketed, comma-separated JSON array so
                // fastjson can parse them in a single call.
                return JSON.parseArray(Arrays.toString(info), MerchantAppointmentBean.class);
            }

            @Override
            public void onRefreshSuccess(List<MerchantAppointmentBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<MerchantAppointmentBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        mRefreshView.initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainHttpUtil.cancel("unionMerchantAppointmentList");
    }

    @Override
    public void onItemClick(MerchantAppointmentBean bean, int position) {
        //拨打商家电话，否则打开地图导航
        if(bean.is_shop == 1 && bean.state == 0){
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + bean.mobile));
            mContext.startActivity(intent);
        }else {
            Intent intent =new Intent();
            intent.putExtra("lat",bean.latitude);
            intent.putExtra("lng",bean.longitude);
            intent.putExtra("merchantId",bean.shop_id);
            intent.setAction("com.tingshen.jizan.activity.mapNavi");
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onItemLongClick(MerchantAppointmentBean o2oSocialListModel, int position) {

    }
}
