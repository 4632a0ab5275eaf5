/*
 * Builds one form POST per service call to CommonAppConfig.HOST plus "/api/public/?service=" and
 * the service name, sends it asynchronously on one shared OkHttpClient, and hands the result back
 * on the main thread. Plain values go into a FormBody. Once any file is added, execute copies
 * every form field into a multipart body instead. A reply is parsed as a JSON object with code,
 * msg and info, and deliver unpacks info either as one string or as a string array, depending on
 * the callback type. Each request carries the caller's tag, so cancel(tag) can stop its queued and
 * running calls. The usual sequence is get, then params calls, then execute.
 */
package com.pelbelia.common.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.utils.L;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a service call to HOST/api/public/?service=NAME with its parameters as a form.
 */
public class HttpClient {

    private static final String TAG = "HttpClient";
    /**
     * A single static client, so its dispatcher sees every call made through this class, which is
     * what cancel scans. Connect and read each time out after 10 seconds.
     */
    private static final OkHttpClient sOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    /**
     * Posts to the main looper, so every callback after onStart runs on the main thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private final String mService;
    private final String mTag;
    /**
     * Collects the plain fields for the whole request; it is built only in execute.
     */
    private final FormBody.Builder mParams = new FormBody.Builder();
    /**
     * Stays null until the first file is added; execute uses it to choose between a form body and
     * a multipart body.
     */
    private MultipartBody.Builder mFiles;

    private HttpClient(String service, String tag) {
        mService = service;
        mTag = tag;
    }

    public static HttpClient get(String service, String tag) {
        return new HttpClient(service, tag);
    }

    /**
     * Null values are skipped. Other values are sent as String.valueOf, so 3 becomes "3". Adding a
     * key twice sends both values.
     */
    public HttpClient params(String key, Object value) {
        if (value != null) {
            mParams.add(key, String.valueOf(value));
        }
        return this;
    }

    /**
     * A file to upload; the call is then sent as multipart form data.
     */
    public HttpClient params(String key, File file) {
        // The multipart builder is created on the first file. FORM gives the multipart/form-data
        // type.
        if (mFiles == null) {
            mFiles = new MultipartBody.Builder().setType(MultipartBody.FORM);
        }
        // Each file becomes a part named by the key, using the file's own name and a generic
        // binary content type.
        mFiles.addFormDataPart(key, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        return this;
    }

    public void execute(final HttpCallback callback) {
        // The cast at the next step holds because FormBody.Builder.build returns a FormBody. Its
        // fields are copied in order after the file parts.
        RequestBody body = mParams.build();
        if (mFiles != null) {
            FormBody form = (FormBody) body;
            for (int i = 0; i < form.size(); i++) {
                mFiles.addFormDataPart(form.name(i), form.value(i));
            }
            body = mFiles.build();
        }
        Request request = new Request.Builder()
                .url(CommonAppConfig.HOST + "/api/public/?service=" + mService)
                .tag(mTag)
                .post(body)
                .build();
        // Runs synchronously on the caller's thread, before the call is even queued.
        callback.onStart();
        sOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Logs every failure, cancellations included.
                L.e(TAG, mService + " failed: " + e.getMessage());
                // A call that was cancelled before it failed gets no onFinish or onError.
                if (!call.isCanceled()) {
                    sHandler.post(() -> {
                        // onFinish always comes before the result callback, on this path and on
                        // the reply path.
                        callback.onFinish();
                        callback.onError();
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    // The body is read on the OkHttp thread. If reading it fails, the failure path
                    // runs instead.
                    body = response.body() != null ? response.body().string() : null;
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                JSONObject obj = null;
                // A non-2xx status, or a body that fails to parse, leaves obj null, and the
                // callback then gets onError.
                if (response.isSuccessful()) {
                    try {
                        obj = JSON.parseObject(body);
                    } catch (Exception e) {
                        L.e(TAG, mService + " bad reply: " + body);
                    }
                } else {
                    L.e(TAG, mService + " HTTP " + response.code() + ": " + body);
                }
                final JSONObject reply = obj;
                sHandler.post(() -> {
                    // A call cancelled while its reply waited here, as a screen's onDestroy does, is not delivered.
                    if (call.isCanceled()) {
                        return;
                    }
                    callback.onFinish();
                    if (reply == null) {
                        callback.onError();
                    } else {
                        deliver(callback, reply);
                    }
                });
            }
        });
    }

    /**
     * getIntValue gives 0 for a missing code. An HttpCallback2 receives info as one string: null
     * stays null, a string is passed as it is, and anything else becomes JSON text, so {"a":1}
     * arrives as "{\"a\":1}".
     */
    static void deliver(HttpCallback callback, JSONObject reply) {
        int code = reply.getIntValue("code");
        String msg = reply.getString("msg");
        Object info = reply.get("info");
        if (callback instanceof HttpCallback2) {
            String text = info == null || info instanceof String ? (String) info : JSON.toJSONString(info);
            ((HttpCallback2) callback).onSuccess(code, msg, text);
            return;
        }
        String[] items;
        // For other callbacks, info becomes an array. A JSON array maps element by element, so
        // ["x",{"a":1}] gives "x" and "{\"a\":1}". A null info gives an empty array, and any other
        // value gives a one-element array.
        if (info instanceof JSONArray) {
            JSONArray array = (JSONArray) info;
            items = new String[array.size()];
            for (int i = 0; i < items.length; i++) {
                Object item = array.get(i);
                items[i] = item instanceof String ? (String) item : JSON.toJSONString(item);
            }
        } else if (info == null) {
            items = new String[0];
        } else {
            items = new String[]{info instanceof String ? (String) info : JSON.toJSONString(info)};
        }
        callback.onSuccess(code, msg, items);
    }

    /**
     * The tag must be non-null, since equals is called on it. Queued calls are matched first, then
     * running ones.
     */
    public static void cancel(String tag) {
        for (Call call : sOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : sOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
