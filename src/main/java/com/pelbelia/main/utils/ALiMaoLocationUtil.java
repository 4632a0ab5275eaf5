/*
 * Gets one device location through the AMap client and turns it into a stored address.
 * startLocation configures a single high-accuracy fix. The listener saves the coordinates, reports
 * them to the server and asks CommonHttpUtil for the address, handing the reply to mCallback.
 * mCallback writes city, district, area code and recommended address into AppTypeConfig and
 * CommonAppConfig, stops the run, and may post a LocationEvent. A failed fix stops the run and
 * posts LocationFailEvent, and mLocationStarted keeps only one run going at a time.
 */
package com.pelbelia.main.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pelbelia.common.AppTypeConfig;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.event.LocationEvent;
import com.pelbelia.common.event.LocationFailEvent;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.L;

import org.greenrobot.eventbus.EventBus;

/**
 *  阿里智能定位服务
 */

public class ALiMaoLocationUtil {

    private static final String TAG = "定位";
    /**
     * Created by getInstance and never cleared in this class, so every caller shares one client
     * and one set of flags.
     */
    private static ALiMaoLocationUtil sInstance;
    /**
     * When true, a successful address reply also posts a LocationEvent; false by default, so
     * lookups only update stored config.
     */
    private boolean mNeedPostLocationEvent;
    /**
     * Set by startLocation and cleared by stopLocation, so a second start during a pending fix
     * does nothing.
     */
    private boolean mLocationStarted;
    private AMapLocationClient mLocationClient;
    /**
     * Rebuilt on each startLocation call before it is handed to the client.
     */
    private AMapLocationClientOption locationClientOption;

    /**
     * Relies on CommonAppContext.sInstance being set before the first getInstance call.
     */
    private ALiMaoLocationUtil() {
        mLocationClient = new AMapLocationClient(CommonAppContext.sInstance);
    }

    /**
     * The outer null test skips locking once the instance exists; the inner one stops two threads
     * that both saw null from each building a client.
     */
    public static ALiMaoLocationUtil getInstance() {
        if (sInstance == null) {
            synchronized (ALiMaoLocationUtil.class) {
                if (sInstance == null) {
                    sInstance = new ALiMaoLocationUtil();
                }
            }
        }
        return sInstance;
    }

    //定位监听者
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            //定位回调
            if (aMapLocation != null) {
                // Error code 0 marks a valid fix; any other code takes the failure branch.
                if (aMapLocation.getErrorCode() == 0) {
                    double lng = aMapLocation.getLongitude();//获取经度
                    double lat = aMapLocation.getLatitude();//获取纬度
                    L.e(TAG,"获取经纬度成功------>经度："+lng+"，纬度："+lat);
                    // Coordinates are saved before the address lookup, so they stay stored even if
                    // that lookup fails.
                    AppTypeConfig.writeLat(String.valueOf(lat));
                    AppTypeConfig.writeLng(String.valueOf(lng));
                    // Tagged "getLocationByTxSdk" so stopLocation can cancel it by that tag; the
                    // reply goes to mCallback, which ends the run.
                    CommonHttpUtil.getAddressInfoByTxLocaitonSdk(lng, lat, 0, 1, "getLocationByTxSdk", mCallback);
                    // Sends the coordinates to the server; the empty onSuccess ignores the reply.
                    CommonHttpUtil.recordLngLat(String.valueOf(lng), String.valueOf(lat),
                            new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String[] info) {
                                }
                            });
                } else {

                    //定位失败:errCode等于0是正常的定位结果，errInfo是错误信息
                    L.e("AmapError","location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                    // Stopping clears mLocationStarted so a later startLocation can run again, and
                    // the failure event lets listeners react.
                    stopLocation();//关闭定位
                    EventBus.getDefault().post(new LocationFailEvent());
                }
            }
        }
    };

    /**
     * Expects info[0] to hold a JSON object with location, address_component, formatted_addresses
     * and ad_info.
     */
    private HttpCallback mCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            // A non-zero code or an empty info array goes to the else branch, which logs and stops
            // without posting any event.
            if (code == 0 && info.length > 0) {
                JSONObject infoObj = JSON.parseObject(info[0]);
                if (infoObj != null) {

                    String address = infoObj.getString("address");
                    L.e(TAG,"Ali获取位置信息成功---当前地址--->"+address);
                    JSONObject jsonObject = infoObj.getJSONObject("location");
                    JSONObject addressComponent = infoObj.getJSONObject("address_component");
                    JSONObject addressInfo = infoObj.getJSONObject("formatted_addresses");
                    JSONObject adInfo = infoObj.getJSONObject("ad_info");
                    // addressComponent and adInfo are read without null checks, so the reply must
                    // contain address_component and ad_info.
                    AppTypeConfig.writeCity(addressComponent.getString("city"));
                    AppTypeConfig.writeDistrict(addressComponent.getString("district"));
                    AppTypeConfig.writeDistrictCode(adInfo.getString("adcode"));
                        // The coordinates stored here come from the reply's location object, not
                        // from the AMap fix saved earlier.
                        CommonAppConfig.getInstance().setLocationInfo(jsonObject.getDoubleValue("lng"),
                                jsonObject.getDoubleValue("lat"),
                                addressComponent.getString("province"),
                                addressComponent.getString("city"),
                                addressComponent.getString("district")
                        );
                    // Only this write is wrapped, so a missing formatted_addresses object is
                    // logged and the stop and event steps still run.
                    try {
                        AppTypeConfig.writeAddressInfo(addressInfo.getString("recommend"));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    //定位成功 关闭定位
                    stopLocation();
                    // The event carries the reply's lng and lat; with the flag false a successful
                    // lookup posts nothing.
                    if (mNeedPostLocationEvent) {
                        EventBus.getDefault().post(new LocationEvent(jsonObject.getDoubleValue("lng"), jsonObject.getDoubleValue("lat")));
                    }
                }
            }else{
                L.e(TAG,"Ali获取位置信息失败--->"+msg+"  code="+code);
                stopLocation();
            }
        }
    };
    /**
     * 开始定位
     */
    public void startLocation(){
        // Runs only when no run is active and the client exists.
        if (!mLocationStarted && mLocationClient != null) {
            mLocationStarted = true;
            L.e(TAG, "开启定位");
            //设置定位监听者
            mLocationClient.setLocationListener(mLocationListener);
            //定位参数
            locationClientOption = new AMapLocationClientOption();
            //设置定位模式为高精度模式
            locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔
            locationClientOption.setInterval(3600*1000);
            //单次定位
            locationClientOption.setOnceLocation(true);
            // 3600*1000 ms is one hour, but with setOnceLocation(true) the client delivers one fix
            // for each start.
            mLocationClient.setLocationOption(locationClientOption);
            // 启动定位
            mLocationClient.startLocation();
        }
    }
    /**
     * 结束定位
     */
    public void stopLocation() {
        // Cancels requests tagged getLocationByTxSdk whether or not the client is marked started.
        CommonHttpUtil.cancel("getLocationByTxSdk");
        if (mLocationStarted && mLocationClient != null) {
            L.e(TAG, "关闭定位");
            mLocationClient.stopLocation();
            mLocationStarted = false;
        }
    }

    /**
     * 设置定位成功后是否需要发送EventBus
     */
    public void setNeedPostLocationEvent(boolean needPostLocationEvent) {
        // Read only when an address reply succeeds, so it must be set before that reply arrives to
        // take effect.
        mNeedPostLocationEvent = needPostLocationEvent;
    }
}
