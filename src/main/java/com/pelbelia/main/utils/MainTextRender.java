/*
 * Builds a one-line message label: the name in dark gray, then a space and the tip in the default
 * color.
 */
package com.pelbelia.main.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 消息列表的文字
 */
public class MainTextRender {

    /**
     * 名字加提示，名字用深色
     */
    public static CharSequence renderImMsg(String name, String tip) {
        SpannableStringBuilder builder = new SpannableStringBuilder(name);
        // The span covers only the name's characters, and EXCLUSIVE_EXCLUSIVE keeps it from
        // spreading to text appended after it.
        builder.setSpan(new ForegroundColorSpan(0xff323232), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" ").append(tip);
        return builder;
    }
}
