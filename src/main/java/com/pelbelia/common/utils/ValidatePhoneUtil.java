package com.pelbelia.common.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 手机号校验：1开头的11位数字
 */
public class ValidatePhoneUtil {

    /**
     * Exactly 11 digits starting with 1. Spaces, dashes and a +86 prefix all fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public static boolean validateMobileNumber(String mobileNumber) {
        return !TextUtils.isEmpty(mobileNumber) && MOBILE.matcher(mobileNumber).matches();
    }
}
