// Stand-in for the JPush Android SDK (cn.jpush.android.api.JPushInterface), whose messages come from
// JPush's servers, which can't be had here. It keeps the alias that the app sets; a custom message that
// a test or run pushes to that alias with pushMessage reaches the app's receiver as the SDK sends it: a
// broadcast ACTION_MESSAGE_RECEIVED in the app's package and category, the text in EXTRA_MESSAGE.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static Context sContext;
    private static String sAlias;

    /**
     * The sequence is ignored. Unlike the JPush SDK, this reports no alias result back.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        sContext = context.getApplicationContext();
        sAlias = alias;
    }

    public static void deleteAlias(Context context, int sequence) {
        sAlias = null;
    }

    /**
     * A custom message pushed to an alias; it reaches the app only while the app has set that alias.
     */
    public static void pushMessage(String alias, String message) {
        if (sAlias == null || !sAlias.equals(alias)) {
            return;
        }
        String pkg = sContext.getPackageName();
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.addCategory(pkg);
        intent.setPackage(pkg);
        intent.putExtra(EXTRA_MESSAGE, message);
        sContext.sendBroadcast(intent);
    }
}
