/*
 * Lists gas stations for the city held by the hosting GasStationActivity, filtered by the fuel
 * grade chosen in a four-item grid. init builds the grid, then the refresh view, then calls
 * initList, which creates the adapter and passes it with its bean class to setDataHelper. Each
 * page request goes through loadStations with the current mOilNo, so picking a grade stores it and
 * calls initData to reload. OilWay2ViewHolder overrides initList and loadStations to swap the
 * adapter, bean type and endpoint while keeping the grid and paging.
 */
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加油方式一：按油号查附近油站
 */
public class OilWay1ViewHolder extends AbsMainViewHolder {

    /**
     * Order matters: index 0 is the default selection, and grid positions index into this array.
     */
    static final String[] OIL_NOS = {"92#", "95#", "98#", "0#"};

    private CommonRefreshView refreshView;
    private GasStationAdapter adapter;
    /**
     * Starts at the first grade, which matches the row initOilGrid marks as selected.
     */
    private String mOilNo = OIL_NOS[0];

    public OilWay1ViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_oil_way;
    }

    @Override
    public void init() {
        // The callback uses refreshView, which is assigned a few lines later. This works because
        // the callback only runs on a click, after init has finished.
        initOilGrid((MyGridView) findViewById(R.id.gridView), oilNo -> {
            mOilNo = oilNo;
            refreshView.initData();
        });
        refreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setEmptyLayoutId(R.layout.view_null_data);
        initList();
    }

    protected void initList() {
        adapter = new GasStationAdapter(mContext);
        // Navigation opens MapUtil with the station's latitude, longitude and city name.
        adapter.setOnNaviOnClick(bean -> MapUtil.initMap(mContext, bean.gasAddressLatitude, bean.gasAddressLongitude, bean.cityName));
        setDataHelper(adapter, GasStationBean.class);
    }

    /**
     * Generic so a subclass can supply its own adapter and bean class; the helper captures both.
     */
    protected <T> void setDataHelper(RefreshAdapter<T> adapter, Class<T> beanClass) {
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<T>() {
            @Override
            public RefreshAdapter<T> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The cast means this holder must be hosted by a GasStationActivity. The city is
                // read on every load, so a city change shows up on the next load.
                loadStations(p, ((GasStationActivity) mContext).city, mOilNo, callback);
            }

            @Override
            public List<T> processData(String[] info) {
                // Arrays.toString wraps the items in brackets, forming a JSON array for fastjson.
                return JSON.parseArray(Arrays.toString(info), beanClass);
            }

            @Override
            public void onRefreshSuccess(List<T> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<T> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
    }

    @Override
    public void loadData() {
        // Reloads with whatever grade and city are current at the time of the call.
        refreshView.initData();
    }

    protected void loadStations(int p, String city, String oilNo, HttpCallback callback) {
        // Subclasses override this to call a different endpoint with the same arguments.
        MainHttpUtil.getOilStationList(p, city, oilNo, callback);
    }

    /**
     * 油号选择，选中的放在select=1
     */
    static OilGridViewAdapter initOilGrid(MyGridView gridView, OnOilSelect onOilSelect) {
        // Each row is a map holding name and select. The adapter receives this same list, so
        // changing the maps in place and then notifying the adapter redraws the grid.
        List<Map> list = new ArrayList<>();
        for (int i = 0; i < OIL_NOS.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("name", OIL_NOS[i]);
            // Only index 0 starts with select 1, which is 92#.
            map.put("select", i == 0 ? 1 : 0);
            list.add(map);
        }
        OilGridViewAdapter oilAdapter = new OilGridViewAdapter(gridView.getContext(), list);
        gridView.setAdapter(oilAdapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // Every row is rewritten on each click, so exactly one row keeps select 1. For
            // example, tapping position 1 (95#) leaves select values 0,1,0,0.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).put("select", i == position ? 1 : 0);
            }
            // The grid is redrawn before the callback runs; in OilWay1ViewHolder, that callback
            // starts a reload.
            oilAdapter.notifyDataSetChanged();
            onOilSelect.onSelect(OIL_NOS[position]);
        });
        // Returned to the caller; init does not keep it.
        return oilAdapter;
    }

    /**
     * Receives a grade string taken from OIL_NOS, such as 0#.
     */
    interface OnOilSelect {
        void onSelect(String oilNo);
    }
}
