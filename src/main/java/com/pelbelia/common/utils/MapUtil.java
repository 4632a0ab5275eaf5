/*
 * Lets the user pick one of three installed map apps and opens a route or location for given
 * coordinates in it. initMap checks each package through the application-wide package manager and
 * collects the apps it finds under fixed keys 1 to 3. It then shows a choice dialog whose callback
 * turns the chosen key into that app's own URI scheme and starts it as a VIEW intent.
 */
package com.pelbelia.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.SparseArray;

import com.pelbelia.common.CommonAppContext;

public class MapUtil {

    public static final String PN_GAODE_MAP = "com.autonavi.minimap";
    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    public static final String PN_TENCENT_MAP = "com.tencent.map";


    /**
     * Asks the package manager, which sees the map apps that the manifest's queries name.
     */
    private static boolean isPackageInstalled(String packagename) {
        // getPackageInfo throws NameNotFoundException for a package that is not present, and that
        // is turned into false; no other exception is caught here.
        try {
            CommonAppContext.sInstance.getPackageManager().getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 是否安装高德地图
     */
    public static boolean isGdMapInstalled() {
        return isPackageInstalled(PN_GAODE_MAP);
    }

    /**
     * 百度地图
     */
    public static boolean isBaiduMapInstalled() {
        return isPackageInstalled(PN_BAIDU_MAP);
    }

    /**
     * 腾讯地图
     */
    public static boolean isTencentMapInstalled() {
        return isPackageInstalled(PN_TENCENT_MAP);
    }


    /**
     * 加载地图
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @param city      城市
     */
    public static void initMap(Context context, String latitude, String longitude, String city) {
        // Keys double as the app identity (1 Gaode, 2 Tencent, 3 Baidu) and are matched by the
        // switch cases below, so adding an app needs both a new key and a new case.
        SparseArray<String> sparseArray = new SparseArray<>();
        if (MapUtil.isGdMapInstalled()) {
            sparseArray.put(1, "高德地图");
        }
        if (MapUtil.isTencentMapInstalled()) {
            sparseArray.put(2, "腾讯地图");
        }
        if (MapUtil.isBaiduMapInstalled()) {
            sparseArray.put(3, "百度地图");
        }

        // With none of the three apps found, only a toast is shown and no dialog opens.
        if (sparseArray.size() == 0) {
            ToastUtil.show("请先安装高德、腾讯或者百度地图");
            return;
        }


        DialogUitl.showStringArrayDialog(context, sparseArray, (text, index) -> {
            switch (index) {
                // Gaode route: the start coordinates are left empty with a "my location" label,
                // and the destination is the given coordinates named after the city.
                case 1:
                    //高德
                    Intent intent = new Intent("android.intent.action.VIEW",
                            android.net.Uri.parse("androidamap://route?sourceApplication=appName&slat=&slon=&sname=我的位置&dlat=" + latitude
                                    + "&dlon=" + longitude + "&dname=" + city + "&dev=0&t=2"));
                    context.startActivity(intent);
                    break;
                // Tencent driving route: the destination name is the city and tocoord is latitude
                // then longitude.
                case 2:
                    //腾讯
                    Intent intent1 = new Intent("android.intent.action.VIEW",
                            android.net.Uri.parse(
                                    "qqmap://map/routeplan?type=drive&from=&fromcoord=&to=" + city + "&tocoord=" + latitude + "," + longitude + "&policy=0&referer=appName"));
                    context.startActivity(intent1);
                    break;
                // Baidu opens the coordinates in its geocoder view; the city argument is not used
                // in this branch.
                case 3:
                    //百度
                    Intent intent2 = new Intent("android.intent.action.VIEW",
                            android.net.Uri.parse("baidumap://map/geocoder?location=" + latitude + "," + longitude));
                    context.startActivity(intent2);
                    break;
            }
        });
    }
}
