/*
 * Persists app-wide values as strings in SpUtil, one fixed key per value, through the private read
 * and write helpers. Each public getter or writer is a thin wrapper over one key, so a value only
 * comes back if it was earlier written under that same key. Numbers such as the user auth level
 * and the login flag become strings on write, and the auth level is parsed back on read. The
 * hot-city list is the only value built in code instead of read from storage.
 */
package com.pelbelia.common;

import com.pelbelia.common.utils.ArrayMap;
import com.pelbelia.common.utils.SpUtil;

import java.util.ArrayList;

/**
 * Data the app keeps between starts: location, categories, merchant draft and user settings.
 */
public class AppTypeConfig {

    /**
     * Fixed names fed to getHotCity, in this order.
     */
    private static final String[] HOT_CITIES = {"北京市", "上海市", "广州市", "深圳市", "杭州市", "成都市"};

    private static String read(String key) {
        return SpUtil.getInstance().getStringValue(key);
    }

    private static void write(String key, String value) {
        SpUtil.getInstance().setStringValue(key, value);
    }

    public static String getProvince() {
        // The province is kept under "province_list", not "province", so reader and writer must
        // keep using that same key.
        return read("province_list");
    }

    public static void writeProvince(String province) {
        write("province_list", province);
    }

    public static String getCity() {
        return read("city");
    }

    public static void writeCity(String city) {
        write("city", city);
    }

    public static void writeDistrict(String district) {
        write("district", district);
    }

    public static String getDistrictCode() {
        return read("district_code");
    }

    public static void writeDistrictCode(String districtCode) {
        write("district_code", districtCode);
    }

    public static void writeLat(String lat) {
        write("lat", lat);
    }

    public static void writeLng(String lng) {
        write("lng", lng);
    }

    public static String getAddressInfo() {
        return read("address_info");
    }

    public static void writeAddressInfo(String addressInfo) {
        write("address_info", addressInfo);
    }

    /**
     * Wraps each hot city name in its own map under the key "name", giving one entry per name, six
     * in all, in array order; a new list and new maps are built on each call.
     */
    public static ArrayList<ArrayMap<String, String>> getHotCity() {
        ArrayList<ArrayMap<String, String>> list = new ArrayList<>();
        for (String name : HOT_CITIES) {
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("name", name);
            list.add(map);
        }
        return list;
    }

    public static String getSerCats() {
        return read("ser_cats");
    }

    public static void writeSerCats(String serCats) {
        write("ser_cats", serCats);
    }

    public static String getMerchantInfo() {
        return read("merchant_info");
    }

    public static void writeMerchantInfo(String merchantInfo) {
        write("merchant_info", merchantInfo);
    }

    public static String getIndexVideoData() {
        return read("index_video_data");
    }

    public static String getLiveTypes() {
        return read("live_types");
    }

    public static void writeLiveTypes(String liveTypes) {
        write("live_types", liveTypes);
    }

    public static String getShoppingMallType() {
        return read("shopping_mall_type");
    }

    public static void writeShoppingMallType(String shoppingMallType) {
        write("shopping_mall_type", shoppingMallType);
    }

    public static int getUserAuth() {
        String auth = read("user_auth");
        // An empty stored value counts as 0; anything else must be an integer string, as
        // writeUserAuth stores it, or parseInt throws NumberFormatException.
        return auth.isEmpty() ? 0 : Integer.parseInt(auth);
    }

    public static void writeUserAuth(int userAuth) {
        write("user_auth", String.valueOf(userAuth));
    }

    public static void writeUserPhone(String phone) {
        write("user_phone", phone);
    }

    /**
     * The int is kept as its decimal string, so 1 is stored as "1".
     */
    public static void writeTuanYouLogin(int login) {
        write("tuanyou_login", String.valueOf(login));
    }
}
