// Stand-in for the install-tracking service that hands the app the data its install came with (the
// invitation parameters); there is no such service here, so there is no install data: the callback
// gets "".
package com.pelbelia.install;

import android.app.Activity;

public class InstallUtil {

    public static void getInstallData(Activity activity, Callback callback) {
        if (callback != null) {
            callback.onInstallData("");
        }
    }

    public interface Callback {
        void onInstallData(String installData);
    }
}
