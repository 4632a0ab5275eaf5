package com.pelbelia.common.http;

/**
 * Reply of the app server: code, msg and info, info as one JSON text.
 */
public abstract class HttpCallback2 extends HttpCallback {

    public abstract void onSuccess(int code, String msg, String info);

    /**
     * HttpClient.deliver never calls this for an HttpCallback2; it passes the single info text
     * instead.
     */
    @Override
    public final void onSuccess(int code, String msg, String[] info) {
    }
}
