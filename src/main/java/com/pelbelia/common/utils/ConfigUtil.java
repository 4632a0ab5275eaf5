/*
 * Stores settings as a JSON object in the file at mPath, with an in-memory ArrayMap cache in
 * front. Getters check the cache first. Otherwise they parse the whole file via open, read the key
 * (decrypting strings with DESede CBC under mPassword when asked), and cache either the found
 * value or the default. Setters update the cache, then re-read the file, put the value and rewrite
 * the whole JSON text, holding this instance's lock. open treats a missing or unparsable file as
 * empty and deletes it.
 */
package com.pelbelia.common.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 配置数据工具类
 */
public class ConfigUtil {
    /**
     * Once a key is cached, getters never read the file for it again. A key missing from the file
     * is cached with the first default supplied.
     */
    private ArrayMap mMap;
    private String mPath;
    /**
     * Set only by the two-argument constructor; encrypted reads and writes use it as the DESede
     * key.
     */
    private String mPassword;
    /**
     * Fixed 8-byte IV, matching the DESede block size, shared by encrypt and decrypt.
     */
    private static byte[] Iv = "01234567".getBytes();

    public ConfigUtil(String path) {
        mMap = new ArrayMap();
        mPath = path;
    }

    public ConfigUtil(String path, String password) {
        mMap = new ArrayMap();
        mPath = path;
        mPassword = password;
    }

    public String getPath() {
        return mPath;
    }

    /**
     * Counts the file's top-level keys by parsing the file on every call, without using the cache.
     */
    public long getLength() {
        JSONObject jsonObject = open();
        return jsonObject.length();
    }

    /**
     * When isEncrypted is set, the file holds Base64 ciphertext and the cache holds plaintext. So
     * later calls for the key return the cached text whatever isEncrypted is. If decryption fails,
     * DES returns null and that null is cached.
     */
    public String getString(String key, String defaultValue, boolean isEncrypted) {
        if (mMap.containsKey(key)) {
            return mMap.getString(key, defaultValue);
        }
        String result = defaultValue;
        JSONObject jsonObject = open();
        try {
            if (jsonObject.has(key)) {
                result = jsonObject.getString(key);
                if (isEncrypted) {
                    result = decrypt(result);
                }
                mMap.put(key, result);
                return result;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached when the key is absent or reading it threw JSONException. The default is cached,
        // so the file is not consulted again for this key.
        mMap.put(key, defaultValue);
        return result;
    }

    public String getString(String key, String defaultValue) {
        return getString(key, defaultValue, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (mMap.containsKey(key)) {
            return mMap.getBoolean(key, defaultValue);
        }
        boolean result = defaultValue;
        JSONObject jsonObject = open();
        try {
            if (jsonObject.has(key)) {
                // org.json also accepts the strings "true" and "false" here. Any other value
                // throws, and the default is then cached and returned.
                result = jsonObject.getBoolean(key);
                mMap.put(key, result);
                return result;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mMap.put(key, defaultValue);
        return result;
    }

    public double getDouble(String key, double defaultValue) {
        if (mMap.containsKey(key)) {
            return mMap.getDouble(key, defaultValue);
        }
        double result = defaultValue;
        JSONObject jsonObject = open();
        try {
            if (jsonObject.has(key)) {
                result = jsonObject.getDouble(key);
                mMap.put(key, result);
                return result;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mMap.put(key, defaultValue);
        return result;
    }

    public long getLong(String key, long defaultValue) {
        if (mMap.containsKey(key)) {
            return mMap.getLong(key, defaultValue);
        }
        long result = defaultValue;
        JSONObject jsonObject = open();
        try {
            if (jsonObject.has(key)) {
                result = jsonObject.getLong(key);
                mMap.put(key, result);
                return result;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mMap.put(key, defaultValue);
        return result;
    }

    public int getInt(String key, int defaultValue) {
        if (mMap.containsKey(key)) {
            return mMap.getInt(key, defaultValue);
        }
        int result = defaultValue;
        JSONObject jsonObject = open();
        try {
            if (jsonObject.has(key)) {
                result = jsonObject.getInt(key);
                mMap.put(key, result);
                return result;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mMap.put(key, defaultValue);
        return result;
    }

    /**
     * The cache is updated before the disk write, so the new value is visible to getters even when
     * this returns false. With isEncrypted, ciphertext goes to disk and plaintext stays in the
     * cache.
     */
    public boolean putString(String key, String value, boolean isEncrypted) {
        mMap.put(key, value);
        // The lock makes the read-modify-write of the file atomic among threads sharing this
        // instance. open synchronizes on the same object, which is reentrant.
        synchronized (this) {
            JSONObject jsonObject = open();
            try {
                jsonObject.put(key, isEncrypted ? encrypt(value) : value);
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
            // Rewrites the entire file with the default charset and reports StreamUtil.output's
            // result.
            return StreamUtil.output(mPath, jsonObject.toString().getBytes());
        }
    }

    public boolean putString(String key, String value) {
        return putString(key, value, false);
    }

    public boolean putBoolean(String key, boolean value) {
        mMap.put(key, value);
        synchronized (this) {
            JSONObject jsonObject = open();
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
            return StreamUtil.output(mPath, jsonObject.toString().getBytes());
        }
    }

    public boolean putDouble(String key, double value) {
        mMap.put(key, value);
        synchronized (this) {
            JSONObject jsonObject = open();
            try {
                // org.json rejects NaN and infinite doubles with JSONException, so this returns
                // false while the cache still holds the value.
                jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
            return StreamUtil.output(mPath, jsonObject.toString().getBytes());
        }
    }

    public boolean putLong(String key, long value) {
        mMap.put(key, value);
        synchronized (this) {
            JSONObject jsonObject = open();
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
            return StreamUtil.output(mPath, jsonObject.toString().getBytes());
        }
    }

    public boolean putInt(String key, int value) {
        mMap.put(key, value);
        synchronized (this) {
            JSONObject jsonObject = open();
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
            return StreamUtil.output(mPath, jsonObject.toString().getBytes());
        }
    }

    /**
     * Removes the key from both the cache and the file, then rewrites the file.
     */
    public boolean remove(String key) {
        mMap.remove(key);
        synchronized (this) {
            JSONObject jsonObject = open();
            jsonObject.remove(key);
            return StreamUtil.output(mPath, jsonObject.toString().getBytes());
        }
    }

    public boolean remove() {
        // A fresh cache plus the file deletion means every later read returns its default until a
        // value is put again.
        mMap = new ArrayMap();
        synchronized (this) {
            return FileUtil.delete(mPath);
        }
    }

    /**
     * A null read from StreamUtil.getString and a parse failure are handled alike: the file is
     * deleted and an empty object is returned. So a corrupt file loses every stored key on the
     * next access.
     */
    private JSONObject open() {
        synchronized (this) {
            boolean isReset = false;
            String data = StreamUtil.getString(mPath, "UTF-8");
            if (data == null) {
                isReset = true;
            }
            JSONObject jsonObject = null;
            if (!isReset) {
                try {
                    jsonObject = new JSONObject(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    isReset = true;
                }
            }
            if (isReset) {
                FileUtil.delete(mPath);
                jsonObject = new JSONObject();
            }
            return jsonObject;
        }
    }

    /**
     * The UTF-8-independent bytes of mPassword are used directly as the DESede key. If the
     * provider rejects the key, DES returns null.
     */
    private String encrypt(String value) {
        return DES.encryptString(value, mPassword,Iv, DES.DESedeCBC);
    }

    private String decrypt(String value) {
        return DES.decryptString(value, mPassword,Iv, DES.DESedeCBC);
    }
}
