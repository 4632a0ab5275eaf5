package com.pelbelia.common.utils;

import com.pelbelia.common.CommonAppContext;

public class WordUtil {

    public static String getString(int res) {
        // Throws Resources.NotFoundException for an unknown id.
        return CommonAppContext.sInstance.getString(res);
    }
}
