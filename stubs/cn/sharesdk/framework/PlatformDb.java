// Stand-in for ShareSDK (cn.sharesdk.framework): the signed-in user's data kept for a platform.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

/**
 * Values live only in memory here and vanish with the process; ShareSDK keeps a platform's user
 * data across launches.
 */
public class PlatformDb {
    public static final String USER_ID = "userID";
    public static final String USER_NAME = "nickname";
    public static final String USER_ICON = "icon";
    public static final String TOKEN = "token";

    private final Map<String, String> mValues = new HashMap<>();

    public String get(String key) {
        return mValues.get(key);
    }

    public void put(String key, String value) {
        mValues.put(key, value);
    }

    public String getUserId() {
        return get(USER_ID);
    }

    public String getUserName() {
        return get(USER_NAME);
    }

    public String getUserIcon() {
        return get(USER_ICON);
    }

    public String getToken() {
        return get(TOKEN);
    }

    void clear() {
        mValues.clear();
    }
}
