package com.pelbelia.main.http;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.http.HttpCallback;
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
}
