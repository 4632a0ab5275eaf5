package com.pelbelia.main.oil;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.custom.MyGridView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.MapUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.views.AbsMainViewHolder;

import java.util.Arrays;
import java.util.List;

/**
 * 加油方式二：按油号查附近油站
 */
public class OilWay2ViewHolder extends AbsMainViewHolder {

    private CommonRefreshView refreshView;
    private GasStation2Adapter adapter;
    private String mOilNo = OilWay1ViewHolder.OIL_NOS[0];

    public OilWay2ViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_oil_way;
    }

    @Override
    public void init() {
        OilWay1ViewHolder.initOilGrid((MyGridView) findViewById(R.id.gridView), oilNo -> {
            mOilNo = oilNo;
            refreshView.initData();
        });
        refreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setEmptyLayoutId(R.layout.view_null_data);
        adapter = new GasStation2Adapter(mContext);
        adapter.setOnNaviOnClick(bean -> MapUtil.initMap(mContext, bean.latitude, bean.longitude, bean.city_name));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<GasStation2Bean>() {
            @Override
            public RefreshAdapter<GasStation2Bean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.getOilStationList2(p, ((GasStationActivity) mContext).city, mOilNo, callback);
            }

            @Override
            public List<GasStation2Bean> processData(String[] info) {
                return JSON.parseArray(Arrays.toString(info), GasStation2Bean.class);
            }

            @Override
            public void onRefreshSuccess(List<GasStation2Bean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<GasStation2Bean> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
    }

    @Override
    public void loadData() {
        refreshView.initData();
    }
}
