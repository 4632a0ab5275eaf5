/*
 * Holds the server addresses and storage paths as constants, plus one lazily created instance that
 * keeps the login state, the user profile, the server config and the last location. Uid, token and
 * user profile are cached in fields and filled from SpUtil on first read. setLoginInfo and
 * setUserBean write the field and, where asked, storage, while clearLoginInfo empties both. The
 * server config is fetched through CommonHttpUtil and then served from the field. The location
 * lives only in memory.
 */
package com.pelbelia.common;

import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.bean.ConfigBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.SpUtil;

import java.io.File;

public class CommonAppConfig {

    // The app server; a run or test sets it with -Dapp.host (or the APP_HOST environment variable).
    public static final String HOST = setting("app.host", "APP_HOST", "http://127.0.0.1:8080");
    /**
     * Without its own property or variable, the shop server is the main HOST.
     */
    public static final String SHOP_HOST = setting("app.shop.host", "APP_SHOP_HOST", HOST);
    public static final String DIR_NAME = "pelbelia";
    public static final String CAMERA_IMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + DIR_NAME + "/camera/";
    public static final String GIF_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + DIR_NAME + "/gif/";

    private static CommonAppConfig sInstance;

    private String mUid;
    private String mToken;
    private UserBean mUserBean;
    private ConfigBean mConfig;
    private double mLng;
    private double mLat;
    private String mProvince;
    private String mCity;
    private String mDistrict;

    /**
     * The system property wins over the environment variable; an empty value in either counts as
     * missing, and the default applies only when both are missing or empty.
     */
    private static String setting(String property, String env, String def) {
        String value = System.getProperty(property);
        if (TextUtils.isEmpty(value)) {
            value = System.getenv(env);
        }
        return TextUtils.isEmpty(value) ? def : value;
    }

    public static CommonAppConfig getInstance() {
        if (sInstance == null) {
            synchronized (CommonAppConfig.class) {
                if (sInstance == null) {
                    sInstance = new CommonAppConfig();
                }
            }
        }
        return sInstance;
    }

    public String getUid() {
        // Filled from storage on first use and again whenever the field is null or empty, for
        // example after clearLoginInfo.
        if (TextUtils.isEmpty(mUid)) {
            mUid = SpUtil.getInstance().getStringValue("uid");
        }
        return mUid;
    }

    public String getToken() {
        if (TextUtils.isEmpty(mToken)) {
            mToken = SpUtil.getInstance().getStringValue("token");
        }
        return mToken;
    }

    public boolean isLogin() {
        // Logged in means both uid and token are non-empty, whether they come from memory or from
        // storage.
        return !TextUtils.isEmpty(getUid()) && !TextUtils.isEmpty(getToken());
    }

    /**
     * Keeps the login state; with save, it outlives the process.
     */
    public void setLoginInfo(String uid, String token, boolean save) {
        mUid = uid;
        mToken = token;
        // With save false the values live only in the fields, so after a restart getUid and
        // getToken read whatever storage held before.
        if (save) {
            SpUtil.getInstance().setStringValue("uid", uid);
            SpUtil.getInstance().setStringValue("token", token);
        }
    }

    public void clearLoginInfo() {
        mUid = null;
        mToken = null;
        mUserBean = null;
        SpUtil.getInstance().removeValue("uid");
        SpUtil.getInstance().removeValue("token");
        SpUtil.getInstance().removeValue("userInfo");
    }

    public UserBean getUserBean() {
        if (mUserBean == null) {
            String userBeanJson = SpUtil.getInstance().getStringValue("userInfo");
            if (!TextUtils.isEmpty(userBeanJson)) {
                mUserBean = JSON.parseObject(userBeanJson, UserBean.class);
            }
        }
        // Callers never get null: with nothing stored they get a fresh empty UserBean, which is
        // not cached, so a later setUserBean or stored profile still takes effect.
        return mUserBean != null ? mUserBean : new UserBean();
    }

    public void setUserBean(UserBean bean) {
        mUserBean = bean;
        SpUtil.getInstance().setStringValue("userInfo", JSON.toJSONString(bean));
    }

    public void getConfig(CommonCallback<ConfigBean> callback) {
        // Once a config has been received it is handed back synchronously without a request; calls
        // made before the first answer each start their own request.
        if (mConfig != null) {
            callback.callback(mConfig);
            return;
        }
        CommonHttpUtil.getConfig(new CommonCallback<ConfigBean>() {
            @Override
            public void callback(ConfigBean bean) {
                mConfig = bean;
                callback.callback(bean);
            }
        });
    }

    /**
     * Kept only in memory; AppTypeConfig keeps its own stored location separately.
     */
    public void setLocationInfo(double lng, double lat, String province, String city, String district) {
        mLng = lng;
        mLat = lat;
        mProvince = province;
        mCity = city;
        mDistrict = district;
    }

    public double getLng() {
        return mLng;
    }

    public double getLat() {
        return mLat;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public String getDistrict() {
        return mDistrict;
    }
}
