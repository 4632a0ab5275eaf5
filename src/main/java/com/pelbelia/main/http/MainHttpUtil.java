package com.pelbelia.main.http;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.http.HttpClient;
import com.pelbelia.common.interfaces.CommonCallback;

/**
 * The calls of the app's server. Each takes the caller's parameters with the user's uid and token.
 */
public class MainHttpUtil {

    public static void cancel(String tag) {
        HttpClient.cancel(tag);
    }

    private static HttpClient get(String service, String tag) {
        return HttpClient.get(service, tag)
                .params("uid", CommonAppConfig.getInstance().getUid())
                .params("token", CommonAppConfig.getInstance().getToken());
    }

    /**
     * The user's own information, kept by CommonAppConfig; the callback gets null when it can't be had.
     */
    public static void getBaseInfo(final CommonCallback<UserBean> commonCallback) {
        get("User.getBaseInfo", "getBaseInfo").execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                UserBean bean = null;
                if (code == 0 && info.length > 0) {
                    bean = JSON.parseObject(info[0], UserBean.class);
                    CommonAppConfig.getInstance().setUserBean(bean);
                }
                if (commonCallback != null) {
                    commonCallback.callback(bean);
                }
            }

            @Override
            public void onError() {
                if (commonCallback != null) {
                    commonCallback.callback(null);
                }
            }
        });
    }

    /**
     * A user's home page.
     */
    public static void getUserHome(String toUid, HttpCallback callback) {
        get("User.getUserHome", "getUserHome").params("touid", toUid).execute(callback);
    }

    // ---- sign-in and account ----

    // ---- wallet, tasks, friends and orders ----

    // ---- local merchants ----

    // ---- partners, agents, after-sale and evaluations ----

    // ---- live ----

    // ---- goods, checkout and payment ----

    // ---- order grabbing, game and oil ----

    public static void getOrderGrabbingList(int p, HttpCallback callback) {
        get("Grabbing.getOrderGrabbingList", "getOrderGrabbingList").params("p", p).execute(callback);
    }

    public static void getOrderGrabbingInfoList(int p, HttpCallback callback) {
        get("Grabbing.getOrderGrabbingInfoList", "getOrderGrabbingInfoList").params("p", p).execute(callback);
    }

    public static void getOrderGrabbingDetails(String id, HttpCallback2 callback) {
        get("Grabbing.getOrderGrabbingDetails", "getOrderGrabbingDetails").params("id", id).execute(callback);
    }

    public static void getGrabbingWXCode(String id, HttpCallback2 callback) {
        get("Grabbing.getGrabbingWXCode", "getGrabbingWXCode").params("id", id).execute(callback);
    }

    public static void getLuckyRoomList(int p, HttpCallback callback) {
        get("Game.getLuckyRoomList", "getLuckyRoomList").params("p", p).execute(callback);
    }

    public static void getLuckyQuotaList(HttpCallback2 callback) {
        get("Game.getLuckyQuotaList", "getLuckyQuotaList").execute(callback);
    }

    public static void createLuckyRoom(String turntableOrderId, HttpCallback2 callback) {
        get("Game.createLuckyRoom", "createLuckyRoom").params("turntable_order_id", turntableOrderId).execute(callback);
    }

    public static void joinLuckyRoom(String roomId, HttpCallback2 callback) {
        get("Game.joinLuckyRoom", "joinLuckyRoom").params("number_id", roomId).execute(callback);
    }

    public static void getLuckyRoomData(String roomId, HttpCallback2 callback) {
        get("Game.getLuckyRoomData", "getLuckyRoomData").params("number_id", roomId).execute(callback);
    }

    /**
     * type 1 starts the room, 0 leaves it (the owner disbands it).
     */
    public static void getLuckyRoomStart(int type, String roomId, HttpCallback callback) {
        get("Game.getLuckyRoomStart", "getLuckyRoomStart").params("type", type).params("number_id", roomId).execute(callback);
    }

    public static void getLuckyRoomOpenData(String roomId, HttpCallback2 callback) {
        get("Game.getLuckyRoomOpenData", "getLuckyRoomOpenData").params("number_id", roomId).execute(callback);
    }

    public static void getLuckyRoomResurrection(String roomId, HttpCallback callback) {
        get("Game.getLuckyRoomResurrection", "getLuckyRoomResurrection").params("number_id", roomId).execute(callback);
    }

    public static void getLuckyRoomRecord(int p, HttpCallback callback) {
        get("Game.getLuckyRoomRecord", "getLuckyRoomRecord").params("p", p).execute(callback);
    }

    public static void getWebLuckyRoomRecord(int p, HttpCallback callback) {
        get("Game.getWebLuckyRoomRecord", "getWebLuckyRoomRecord").params("p", p).execute(callback);
    }

    public static void getOilBanner(String city, HttpCallback2 callback) {
        get("Oil.getOilBanner", "getOilBanner").params("city", city).execute(callback);
    }

    public static void getOilStationList(int p, String city, String oilNo, HttpCallback callback) {
        get("Oil.getOilStationList", "getOilStationList").params("p", p).params("city", city).params("oil_no", oilNo)
                .params("lng", CommonAppConfig.getInstance().getLng()).params("lat", CommonAppConfig.getInstance().getLat()).execute(callback);
    }

    public static void getOilStationList2(int p, String city, String oilNo, HttpCallback callback) {
        get("Oil.getOilStationList2", "getOilStationList2").params("p", p).params("city", city).params("oil_no", oilNo)
                .params("lng", CommonAppConfig.getInstance().getLng()).params("lat", CommonAppConfig.getInstance().getLat()).execute(callback);
    }

    public static void getTuanYouPoints(HttpCallback2 callback) {
        get("Oil.getTuanYouPoints", "getTuanYouPoints").execute(callback);
    }

    public static void getWelfareCenter(HttpCallback2 callback) {
        get("User.getWelfareCenter", "getWelfareCenter").execute(callback);
    }

    /**
     * type 1: the card number as text, 2: the card number for a QR poster.
     */
    public static void getOilCardShareInfo(int type, HttpCallback2 callback) {
        get("Oil.getOilCardShareInfo", "getOilCardShareInfo").params("type", type).execute(callback);
    }

    public static void shareOilCardImg(String cardNumber, HttpCallback callback) {
        get("Oil.shareOilCardImg", "shareOilCardImg").params("card_number", cardNumber).execute(callback);
    }

    public static void bindUserOilCard(String cardNumber, HttpCallback2 callback) {
        get("Oil.bindUserOilCard", "bindUserOilCard").params("card_number", cardNumber).execute(callback);
    }

    public static void bindUserOilCard2(String cardNumber, HttpCallback2 callback) {
        get("Oil.bindUserOilCard2", "bindUserOilCard2").params("card_number", cardNumber).execute(callback);
    }

    public static void getOilRecord(int p, HttpCallback callback) {
        get("Oil.getOilRecord", "getOilRecord").params("p", p).execute(callback);
    }

    // ---- main-tab pages ----
}
