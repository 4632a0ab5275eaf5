/*
 * Converts between epoch milliseconds and date strings in "yyyy-MM-dd" or, with showTime,
 * "yyyy-MM-dd HH:mm". Each call builds a new SimpleDateFormat in the device's default time zone.
 */
package com.pelbelia.common.custom;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期与时间戳互转，showTime 为 true 时带时分
 */
public class DateFormatUtils {

    private static final String DATE_FORMAT_PATTERN_YMD = "yyyy-MM-dd";
    private static final String DATE_FORMAT_PATTERN_YMD_HM = "yyyy-MM-dd HH:mm";

    public static String long2Str(long timestamp, boolean showTime) {
        return new SimpleDateFormat(showTime ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YMD, Locale.CHINA).format(timestamp);
    }

    /**
     * 解析失败返回 -1
     */
    public static long str2Long(String dateStr, boolean showTime) {
        try {
            return new SimpleDateFormat(showTime ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YMD, Locale.CHINA).parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Trailing text is ignored while parsing, so a "yyyy-MM-dd HH:mm" string parsed with
        // showTime false yields that day's midnight.
        return -1;
    }
}
