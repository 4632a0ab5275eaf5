/*
 * Loads the province, city and district list from the city.json asset and keeps it in a singleton.
 * getCityListFromAssets reads and parses on a new background thread, stores the list, then posts
 * the result to the main thread. getCityList returns the stored list, which is null until a load
 * succeeds. Each call starts a fresh thread and parses the file again.
 */
package com.pelbelia.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.interfaces.CommonCallback;

import java.io.InputStream;
import java.util.ArrayList;

import cn.qqtheme.framework.entity.Province;

/**
 * 省市区数据，从 assets/city.json 读取后缓存
 */
public class CityUtil {

    private static CityUtil sInstance;
    private ArrayList<Province> mProvinceList;
    private Handler mHandler;

    private CityUtil() {
        // Bound to the main looper so callbacks run on the UI thread whatever thread the caller
        // uses.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static CityUtil getInstance() {
        if (sInstance == null) {
            synchronized (CityUtil.class) {
                if (sInstance == null) {
                    sInstance = new CityUtil();
                }
            }
        }
        return sInstance;
    }

    public ArrayList<Province> getCityList() {
        return mProvinceList;
    }

    /**
     * 子线程读取解析，主线程回调，失败回调null
     */
    public void getCityListFromAssets(final CommonCallback<ArrayList<Province>> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<Province> list = null;
                try {
                    InputStream is = CommonAppContext.sInstance.getAssets().open("city.json");
                    String json = StreamUtil.getString(is, "UTF-8");
                    list = new ArrayList<>(JSON.parseArray(json, Province.class));
                    // Only a successful parse replaces the cached list; a failed one leaves any
                    // earlier list in place.
                    mProvinceList = list;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into a final local for the posted Runnable; it is null after any read or
                // parse failure.
                final ArrayList<Province> result = list;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.callback(result);
                        }
                    }
                });
            }
        }).start();
    }
}
