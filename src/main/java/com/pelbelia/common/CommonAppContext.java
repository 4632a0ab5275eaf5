package com.pelbelia.common;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$app;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$main;
import com.pelbelia.common.event.LoginInvalidEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommonAppContext extends Application {

    public static CommonAppContext sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // sInstance is set before anything else in onCreate, so code run from initRoutes can
        // already reach it.
        sInstance = this;
        initRoutes();
        // From here on, onLoginInvalidEvent receives every posted LoginInvalidEvent for the life
        // of the process.
        EventBus.getDefault().register(this);
    }

    /**
     * The route groups of ARouter (its own, the app's and the one made from @Route); on a device
     * ARouter finds them in the dex files, which a desktop JVM has not.
     */
    private void initRoutes() {
        IRouteGroup[] groups = {new ARouter$$Group$$arouter(), new ARouter$$Group$$app(), new ARouter$$Group$$main()};
        // Paired with groups by index: names[i] is the group name for groups[i].
        String[] names = {"arouter", "app", "main"};
        try {
            for (int i = 0; i < groups.length; i++) {
                LogisticsCenter.addRouteGroupDynamic(names[i], groups[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ARouter.init(this);
    }

    /**
     * 退出登录或登录失效时清除保存的登录信息
     */
    @Subscribe
    public void onLoginInvalidEvent(LoginInvalidEvent e) {
        CommonAppConfig.getInstance().clearLoginInfo();
    }
}
