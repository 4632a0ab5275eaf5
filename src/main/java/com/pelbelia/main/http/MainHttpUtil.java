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

    // ---- sign-in and account ----

    // ---- wallet, tasks, friends and orders ----

    // ---- local merchants ----

    // ---- partners, agents, after-sale and evaluations ----

    // ---- live ----

    public static void liveCenter(HttpCallback2 callback) {
        get("Live.liveCenter", "liveCenter").execute(callback);
    }

    public static void getMyLiveNotice(HttpCallback callback) {
        get("Live.getMyLiveNotice", "getMyLiveNotice").execute(callback);
    }

    public static void updateShopName(String name, int type, HttpCallback callback) {
        get("Live.updateShopName", "updateShopName").params("name", name).params("type", type).execute(callback);
    }

    public static void goodsInfo(String productId, String sku, String roomId, String actId, HttpCallback2 callback) {
        get("Live.goodsInfo", "goodsInfo").params("product_id", productId).params("product_sku", sku)
                .params("room_id", roomId).params("act_id", actId).execute(callback);
    }

    public static void getLiveGoodsInfo(String productId, String actId, HttpCallback callback) {
        get("Live.getLiveGoodsInfo", "getLiveGoodsInfo").params("product_id", productId).params("act_id", actId).execute(callback);
    }

    public static void getAddCar(String sku, int num, String roomId, HttpCallback callback) {
        get("Live.getAddCar", "getAddCar").params("product_sku", sku).params("num", num).params("room_id", roomId).execute(callback);
    }

    public static void myAnchor(int p, String search, int type, HttpCallback callback) {
        get("Live.myAnchor", "myAnchor").params("p", p).params("search", search).params("type", type).execute(callback);
    }

    public static void endLiveData(String sceneId, HttpCallback2 callback) {
        get("Live.endLiveData", "closeLive").params("scene_id", sceneId).execute(callback);
    }

    public static void sendLiveData(String sceneId, String lookNum, String zanNum, HttpCallback callback) {
        get("Live.sendLiveData", "closeLive").params("scene_id", sceneId).params("look_num", lookNum)
                .params("zan_num", zanNum).execute(callback);
    }

    public static void getLiveGoods(int p, String roomId, int isLive, int type, int liveId, HttpCallback callback) {
        get("Live.getLiveGoods", "liveGoodsInfo").params("p", p).params("room_id", roomId).params("is_live", isLive)
                .params("type", type).params("live_id", liveId).execute(callback);
    }

    public static void getLiveGoods(int p, String roomId, int isLive, int type, String typeId, int liveId, int orderBy, String sort, HttpCallback callback) {
        get("Live.getLiveGoods", "getLiveGoods").params("p", p).params("room_id", roomId).params("is_live", isLive)
                .params("type", type).params("type_id", typeId).params("live_id", liveId)
                .params("order_by", orderBy).params("sort", sort).execute(callback);
    }

    public static void setYunShopGoods(String goodsIds, HttpCallback callback) {
        get("Live.setYunShopGoods", "setYunShopGoods").params("product_ids", goodsIds).execute(callback);
    }

    public static void getLiveNotice(String sceneId, HttpCallback2 callback) {
        get("Live.getLiveNotice", "getLiveNotice").params("scene_id", sceneId).execute(callback);
    }

    public static void getFlowAddress(String roomId, String sceneId, HttpCallback2 callback) {
        get("Live.getFlowAddress", "getFlowAddress").params("room_id", roomId).params("scene_id", sceneId).execute(callback);
    }

    public static void deletLiveNotice(String sceneId, HttpCallback callback) {
        get("Live.deletLiveNotice", "deletLiveNotice").params("scene_id", sceneId).execute(callback);
    }

    public static void enterLiveRoom(String roomId, String sceneId, HttpCallback2 callback) {
        get("Live.enterLiveRoom", "enterLiveRoom").params("room_id", roomId).params("scene_id", sceneId).execute(callback);
    }

    public static void liveReport(String roomId, String reasons, String content, HttpCallback callback) {
        get("Live.liveReport", "liveReport").params("room_id", roomId).params("reasons", reasons).params("content", content).execute(callback);
    }

    public static void liveUserCenter(HttpCallback2 callback) {
        get("Live.liveUserCenter", "liveUserCenter").execute(callback);
    }

    public static void getLiveMoeny(HttpCallback2 callback) {
        get("Live.getLiveMoeny", "getLiveMoeny").execute(callback);
    }

    public static void myCommunity(HttpCallback callback) {
        get("Live.myCommunity", "myCommunity").execute(callback);
    }

    public static void getMachine(HttpCallback2 callback) {
        get("Live.getMachine", "getMachine").execute(callback);
    }

    public static void applyMachine(String machineCode, String remark, HttpCallback callback) {
        get("Live.applyMachine", "applyMachine").params("machine_code", machineCode).params("remark", remark).execute(callback);
    }

    public static void getMyLive(String roomId, int p, HttpCallback callback) {
        get("Live.getMyLive", "myLive").params("room_id", roomId).params("p", p).execute(callback);
    }

    public static void getMyLiveTop(String roomId, HttpCallback2 callback) {
        get("Live.getMyLiveTop", "myLiveTop").params("room_id", roomId).execute(callback);
    }

    public static void deleteMyLive(String sceneId, HttpCallback callback) {
        get("Live.deleteMyLive", "deleteMyLive").params("scene_id", sceneId).execute(callback);
    }

    public static void getUnionMerchantAuth(HttpCallback callback) {
        get("Live.getUnionMerchantAuth", "getUnionMerchantAuth").execute(callback);
    }

    public static void getStoreGoods(String liveId, int p, HttpCallback callback) {
        get("Live.getStoreGoods", "liveGoodsShowList").params("live_id", liveId).params("p", p).execute(callback);
    }

    public static void frameLiveProduct(String liveId, String productId, int frameType, HttpCallback callback) {
        get("Live.frameLiveProduct", "frameLiveProduct").params("live_id", liveId).params("product_id", productId)
                .params("type", frameType).execute(callback);
    }

    public static void goodsRoofPlacement(String roomId, String productId, HttpCallback callback) {
        get("Live.goodsRoofPlacement", "goodsRoofPlacement").params("room_id", roomId).params("product_id", productId).execute(callback);
    }

    public static void updateLiveGoodsPrice(String sku, String price, String commission, HttpCallback callback) {
        get("Live.updateLiveGoodsPrice", "updateLiveGoodsPrice").params("product_sku", sku).params("price", price)
                .params("commission", commission).execute(callback);
    }

    public static void liveRoom(int p, int typeId, String search, HttpCallback callback) {
        get("Live.liveRoom", "liveRoomList").params("p", p).params("type_id", typeId).params("search", search).execute(callback);
    }

    public static void getBanner(HttpCallback2 callback) {
        get("Live.getBanner", "liveBannerYugao").execute(callback);
    }

    public static void getPlayUrl(String sceneId, HttpCallback2 callback) {
        get("Live.getPlayUrl", "getPlayUrl").params("scene_id", sceneId).execute(callback);
    }

    public static void getPlayback(String playId, HttpCallback2 callback) {
        get("Live.getPlayback", "getPlayUrl").params("play_id", playId).execute(callback);
    }

    public static void addLiveNotice(String roomId, String title, String time, HttpCallback callback) {
        get("Live.addLiveNotice", "addLiveNotice").params("room_id", roomId).params("title", title).params("time", time).execute(callback);
    }

    public static void getMyIncome(int userType, HttpCallback2 callback) {
        get("Live.getMyIncome", "getMyIncome").params("user_type", userType).execute(callback);
    }

    // ---- goods, checkout and payment ----

    // ---- order grabbing, game and oil ----

    // ---- main-tab pages ----
}
