/*
 * Reuses the parent's grade grid, list setup and paging. initList is overridden to use
 * GasStation2Adapter with GasStation2Bean, and loadStations to call getOilStationList2.
 */
package com.pelbelia.main.oil;

import android.content.Context;
import android.view.ViewGroup;

import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.MapUtil;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * 加油方式二：按油号查附近油站
 */
public class OilWay2ViewHolder extends OilWay1ViewHolder {

    public OilWay2ViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected void initList() {
        GasStation2Adapter adapter = new GasStation2Adapter(mContext);
        // This bean type names its fields latitude, longitude and city_name.
        adapter.setOnNaviOnClick(bean -> MapUtil.initMap(mContext, bean.latitude, bean.longitude, bean.city_name));
        setDataHelper(adapter, GasStation2Bean.class);
    }

    @Override
    protected void loadStations(int p, String city, String oilNo, HttpCallback callback) {
        MainHttpUtil.getOilStationList2(p, city, oilNo, callback);
    }
}
