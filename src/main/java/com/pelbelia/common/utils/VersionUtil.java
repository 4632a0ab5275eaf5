package com.pelbelia.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.pelbelia.common.CommonAppContext;

public class VersionUtil {

    public static String getVersionName() {
        Context context = CommonAppContext.sInstance;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns an empty string when the package info cannot be found.
        return "";
    }
}
