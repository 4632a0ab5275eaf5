package com.pelbelia.common.http;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.bean.ConfigBean;
import com.pelbelia.common.interfaces.CommonCallback;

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
     * 全部省级
     */
    public static void getProvinceList(HttpCallback callback) {
        HttpClient.get("Home.getProvinceList", "getProvinceList").execute(callback);
    }
}
