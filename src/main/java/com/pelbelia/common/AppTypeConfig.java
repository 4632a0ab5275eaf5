package com.pelbelia.common;

import com.pelbelia.common.utils.SpUtil;

/**
 * 定位信息的本地存储
 */
public class AppTypeConfig {

    private static final String LAT = "lat";
    private static final String LNG = "lng";
    private static final String CITY = "city";
    private static final String DISTRICT = "district";
    private static final String DISTRICT_CODE = "district_code";
    private static final String ADDRESS_INFO = "address_info";

    public static void writeLat(String lat) {
        SpUtil.getInstance().setStringValue(LAT, lat);
    }

    public static void writeLng(String lng) {
        SpUtil.getInstance().setStringValue(LNG, lng);
    }

    public static String getCity() {
        return SpUtil.getInstance().getStringValue(CITY);
    }

    public static void writeCity(String city) {
        SpUtil.getInstance().setStringValue(CITY, city);
    }

    public static void writeDistrict(String district) {
        SpUtil.getInstance().setStringValue(DISTRICT, district);
    }

    public static void writeDistrictCode(String districtCode) {
        SpUtil.getInstance().setStringValue(DISTRICT_CODE, districtCode);
    }

    public static void writeAddressInfo(String addressInfo) {
        SpUtil.getInstance().setStringValue(ADDRESS_INFO, addressInfo);
    }
}
