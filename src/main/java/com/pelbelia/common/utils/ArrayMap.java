/*
 * HashMap with typed getters that return a default instead of failing. getString uses toString of
 * any non-null value. getBoolean needs a stored Boolean. The numeric getters accept any Number and
 * narrow it the way intValue or longValue do, so a stored string "5" is not a Number and getInt
 * returns the default.
 */
package com.pelbelia.common.utils;

import java.util.HashMap;

/**
 * 带默认值取值的Map
 */
public class ArrayMap<K, V> extends HashMap<K, V> {

    public String getString(Object key, String defaultValue) {
        Object value = get(key);
        return value != null ? value.toString() : defaultValue;
    }

    public boolean getBoolean(Object key, boolean defaultValue) {
        Object value = get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public int getInt(Object key, int defaultValue) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public long getLong(Object key, long defaultValue) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    public double getDouble(Object key, double defaultValue) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : defaultValue;
    }
}
