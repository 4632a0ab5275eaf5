package com.pelbelia.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class StringUtil {

    private static final Random sRandom = new Random();

    /**
     * 拼接字符串
     */
    public static String contact(String... args) {
        StringBuilder sb = new StringBuilder();
        for (String s : args) {
            // A null argument is appended as the text "null".
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * 随机文件名：时间加随机数
     */
    public static String getRandomName() {
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
        // nextInt(10000) gives 0 to 9999 with no zero padding, so name lengths vary.
        return time + sRandom.nextInt(10000);
    }

    /**
     * 超过一万显示为 x.x万
     */
    public static String toWan(Integer num) {
        if (num == null) {
            return "0";
        }
        if (num < 10000) {
            return String.valueOf(num);
        }
        // 12345 gives 1.2万. %.1f rounds half up, so 19999 gives 2.0万.
        return String.format(Locale.CHINA, "%.1f万", num / 10000f);
    }
}
