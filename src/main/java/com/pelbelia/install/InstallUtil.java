package com.pelbelia.install;

import android.app.Activity;

/**
 * 安装来源数据（邀请参数）。这里没有安装统计服务，回调空字符串
 */
public class InstallUtil {

    public static void getInstallData(Activity activity, Callback callback) {
        if (callback != null) {
            callback.onInstallData("");
        }
    }

    public interface Callback {
        void onInstallData(String installData);
    }
}
