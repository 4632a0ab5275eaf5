/*
 * Wraps android.util.Log: error messages are printed only after setDeBug(true), since the static
 * switch starts false, while info messages are always printed and split into chunks when long.
 */
package com.pelbelia.common.utils;

import android.util.Log;

public class L {

    private static final String TAG = "log--->";
    private static boolean sDeBug;

    public static void e(String msg) {
        e(TAG, msg);
    }

    /**
     * 从大log中依次分出小段来直接输出
     */
    public static void i(String TAG, String str) {
        // Chunk size shrinks as the tag grows; with the default seven-character tag each piece is
        // 1994 characters, so a 5000-character message goes out as 1994, 1994 and 1012.
        int index = 0;
        // tag输出字符串长度限制
        int maxLength = 2001 - TAG.length();
        // 大于能输出的最大长度
        while (str.length() > maxLength) {
            // 截取最大长度的字符串
            String part = str.substring(index, maxLength);

            Log.i(TAG, part);
            // 剩余的字符串
            String strNew = str.substring(maxLength);
            str = strNew;
        }

        // 剩下的直接输入就行了
        Log.i(TAG, str);
    }

    public static void e(String TAG, String msg) {
        if (sDeBug)Log.e(TAG, msg);
    }

    public static void setDeBug(boolean deBug) {
        sDeBug = deBug;
    }
}
