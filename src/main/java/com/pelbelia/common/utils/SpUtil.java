package com.pelbelia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelbelia.common.CommonAppContext;

/**
 * SharedPreferences 存取
 */
public class SpUtil {

    private static final String FILE_NAME = "SharedPreferences";
    private static SpUtil sInstance;
    private SharedPreferences mSharedPreferences;

    private SpUtil() {
        // All keys share one private file named "SharedPreferences".
        mSharedPreferences = CommonAppContext.sInstance.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance() {
        if (sInstance == null) {
            synchronized (SpUtil.class) {
                if (sInstance == null) {
                    sInstance = new SpUtil();
                }
            }
        }
        return sInstance;
    }

    public void setStringValue(String key, String value) {
        // apply writes to disk asynchronously. Reads through this instance see the new value at
        // once.
        mSharedPreferences.edit().putString(key, value).apply();
    }

    public String getStringValue(String key) {
        // A missing key reads as "", the same as a stored empty string.
        return mSharedPreferences.getString(key, "");
    }

    public void setBooleanValue(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBooleanValue(String key) {
        // A missing key reads as false.
        return mSharedPreferences.getBoolean(key, false);
    }

    public void removeValue(String key) {
        mSharedPreferences.edit().remove(key).apply();
    }
}
