package com.pelbelia.common.http;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.ConfigBean;
import com.pelbelia.common.event.FollowEvent;
import com.pelbelia.common.interfaces.CommonCallback;

import org.greenrobot.eventbus.EventBus;

public class CommonHttpUtil {

    public static void cancel(String tag) {
        HttpClient.cancel(tag);
    }

    /**
     * The app server's configuration; null when it can't be had.
     */
    public static void getConfig(final CommonCallback<ConfigBean> commonCallback) {
        HttpClient.get("Home.getConfig", "getConfig")
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        commonCallback.callback(code == 0 && info.length > 0 ? JSON.parseObject(info[0], ConfigBean.class) : null);
                    }

                    @Override
                    public void onError() {
                        commonCallback.callback(null);
                    }
                });
    }

    /**
     * 关注/取消关注（切换）；回调 1 已关注，0 未关注
     */
    public static void setAttention(final String touid, final CommonCallback<Integer> callback) {
        HttpClient.get("User.setAttent", "setAttention")
                .params("uid", CommonAppConfig.getInstance().getUid())
                .params("token", CommonAppConfig.getInstance().getToken())
                .params("touid", touid)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0 && info.length > 0) {
                            int isAttention = JSON.parseObject(info[0]).getIntValue("isattent");
                            EventBus.getDefault().post(new FollowEvent(touid, isAttention));
                            if (callback != null) {
                                callback.callback(isAttention);
                            }
                        }
                    }
                });
    }

    /**
     * 联盟商家分类
     */
    public static void getO2OType(HttpCallback callback) {
        HttpClient.get("O2o.getO2OType", "getO2OType")
                .execute(callback);
    }

    /**
     * 经纬度换取地址信息
     */
    public static void getAddressInfoByTxLocaitonSdk(double lng, double lat, int poi, int pageIndex, String tag, HttpCallback callback) {
        HttpClient.get("Home.getAddressInfo", tag)
                .params("lng", lng)
                .params("lat", lat)
                .params("poi", poi)
                .params("p", pageIndex)
                .execute(callback);
    }

    /**
     * 记录用户经纬度
     */
    public static void recordLngLat(String lng, String lat, HttpCallback callback) {
        HttpClient.get("User.recordLngLat", "recordLngLat")
                .params("uid", CommonAppConfig.getInstance().getUid())
                .params("token", CommonAppConfig.getInstance().getToken())
                .params("lng", lng)
                .params("lat", lat)
                .execute(callback);
    }
}
