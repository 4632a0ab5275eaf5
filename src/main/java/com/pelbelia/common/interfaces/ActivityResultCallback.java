/*
 * Callback for an activity started for a result: success with its Intent, or failure.
 */
package com.pelbelia.common.interfaces;

import android.content.Intent;

/**
 * startActivityForResult 的结果回调
 */
public interface ActivityResultCallback {

    void onSuccess(Intent intent);

    void onFailure();
}
