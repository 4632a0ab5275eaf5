/*
 * Sends a form-encoded POST through one shared OkHttp client and delivers the result on the main
 * thread through a Handler on the main looper. Entries with a null value are skipped rather than
 * sent. A successful status passes the body to onResponse. A failed status becomes an IOException
 * carrying the code, while a transport failure keeps OkHttp's own exception; both go to onError
 * along with the request.
 */
package com.pelbelia.video.event;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 普通表单POST，结果回到主线程
 */
public class OkHttpHelper {

    private static final OkHttpClient sClient = new OkHttpClient();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void postAsyn(Context context, String url, Map<String, String> params, final ResultCallback<String> callback) {
        FormBody.Builder builder = new FormBody.Builder();
        // params must not be null; building the form is the only work done on the caller's thread.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        final Request request = new Request.Builder().url(url).post(builder.build()).build();
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sHandler.post(() -> callback.onError(request, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's worker thread before posting, because string()
                // blocks and a body can be read only once. A missing body becomes the empty
                // string.
                String body = response.body() != null ? response.body().string() : "";
                if (response.isSuccessful()) {
                    sHandler.post(() -> callback.onResponse(body));
                } else {
                    // Example: a 404 reaches onError as an IOException with the message HTTP 404,
                    // and the body read above is dropped.
                    IOException e = new IOException("HTTP " + response.code());
                    sHandler.post(() -> callback.onError(request, e));
                }
            }
        });
    }

    public static abstract class ResultCallback<T> {

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
