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

    // ---- main-tab pages ----

    /**
     * 首页推荐视频
     */
    public static void getRecommendVideoList(int p, HttpCallback callback) {
        get("Video.getRecommendVideos", "getRecommendVideoList").params("p", p).execute(callback);
    }

    /**
     * 视频浏览时长（毫秒），isEnd 1 看完了
     */
    public static void addVideoBrowseTime(String videoId, long time, int isEnd) {
        get("Video.addBrowseTime", "addVideoBrowseTime")
                .params("videoid", videoId)
                .params("time", time)
                .params("isend", isEnd)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                    }
                });
    }

    /**
     * 关注的人的视频
     */
    public static void getFollowVideoList(int p, HttpCallback callback) {
        get("Video.getAttentionVideo", "getFollowVideoList").params("p", p).execute(callback);
    }

    /**
     * 朋友的视频
     */
    public static void getFriendVideo(int p, HttpCallback callback) {
        get("Video.getFriendVideo", "getFriendVideo").params("p", p).execute(callback);
    }

    /**
     * 同城商家
     */
    public static void getCityMerchant(String search, String lat, String lng, String type, int p, HttpCallback callback) {
        get("Merchant.getCityMerchant", "getCityMerchant")
                .params("search", search)
                .params("lat", lat)
                .params("lng", lng)
                .params("type", type)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 商城首页顶部：分类、服务、轮播
     */
    public static void getShoppingMallTop(HttpCallback2 callback) {
        get("Shop.getShoppingMallTop", "getShoppingMallTop").execute(callback);
    }

    /**
     * 商城首页商品
     */
    public static void getShoppingMallIndexGoods(int p, int type, HttpCallback callback) {
        get("Shop.getShoppingMallIndexGoods", "getShoppingMallIndexGoods").params("p", p).params("type", type).execute(callback);
    }

    /**
     * 在线问诊
     */
    public static void getHeHuanInfo(HttpCallback2 callback) {
        get("User.getHeHuanInfo", "getHeHuanInfo").execute(callback);
    }

    /**
     * 行业服务商入驻状态
     */
    public static void getIndustryServiceState(HttpCallback2 callback) {
        get("Merchant.getIndustryServiceState", "getIndustryServiceState").execute(callback);
    }

    /**
     * 搜索用户
     */
    public static void searchUser(String key, int p, HttpCallback callback) {
        get("Home.search", "searchUser").params("key", key).params("p", p).execute(callback);
    }
}
