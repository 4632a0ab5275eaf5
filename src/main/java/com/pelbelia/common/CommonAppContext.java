package com.pelbelia.common;

import android.app.Application;

import com.pelbelia.common.event.LoginInvalidEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommonAppContext extends Application {

    public static CommonAppContext sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        EventBus.getDefault().register(this);
    }

    /**
     * 退出登录或登录失效时清除保存的登录信息
     */
    @Subscribe
    public void onLoginInvalidEvent(LoginInvalidEvent e) {
        CommonAppConfig.getInstance().clearLoginInfo();
    }
}
