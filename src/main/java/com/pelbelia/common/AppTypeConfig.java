package com.pelbelia.common;

import com.pelbelia.common.utils.SpUtil;

/**
 * 分类、商户草稿和定位信息的本地存储
 */
public class AppTypeConfig {

    private static final String SER_CATS = "ser_cats";
    private static final String MERCHANT_INFO = "merchant_info";
    private static final String LAT = "lat";
    private static final String LNG = "lng";
    private static final String CITY = "city";
    private static final String DISTRICT = "district";
    private static final String DISTRICT_CODE = "district_code";
    private static final String ADDRESS_INFO = "address_info";

    public static String getSerCats() {
        return SpUtil.getInstance().getStringValue(SER_CATS);
    }

    public static void writeSerCats(String serCats) {
        SpUtil.getInstance().setStringValue(SER_CATS, serCats);
    }

    public static String getMerchantInfo() {
        return SpUtil.getInstance().getStringValue(MERCHANT_INFO);
    }

    public static void writeMerchantInfo(String merchantInfo) {
        SpUtil.getInstance().setStringValue(MERCHANT_INFO, merchantInfo);
    }

    public static void writeLat(String lat) {
        SpUtil.getInstance().setStringValue(LAT, lat);
    }

    public static void writeLng(String lng) {
        SpUtil.getInstance().setStringValue(LNG, lng);
    }

    public static void writeCity(String city) {
        SpUtil.getInstance().setStringValue(CITY, city);
    }

    public static void writeDistrict(String district) {
        SpUtil.getInstance().setStringValue(DISTRICT, district);
    }

    public static String getDistrictCode() {
        return SpUtil.getInstance().getStringValue(DISTRICT_CODE);
    }

    public static void writeDistrictCode(String districtCode) {
        SpUtil.getInstance().setStringValue(DISTRICT_CODE, districtCode);
    }

    public static String getAddressInfo() {
        return SpUtil.getInstance().getStringValue(ADDRESS_INFO);
    }

    public static void writeAddressInfo(String addressInfo) {
        SpUtil.getInstance().setStringValue(ADDRESS_INFO, addressInfo);
    }
}
