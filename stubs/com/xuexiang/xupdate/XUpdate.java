// Stand-in for the XUpdate library (com.xuexiang.xupdate): builds an update check. update() asks the
// update URL, hands the reply to the parser and, when it finds a newer version, shows a prompt with
// the version and its description. Nothing is downloaded or installed here.
package com.xuexiang.xupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class XUpdate {

    private static final OkHttpClient sOkHttpClient = new OkHttpClient();

    public static Builder newBuild(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        private String mUpdateUrl;
        private IUpdateParser mUpdateParser;

        Builder(Context context) {
            mContext = context;
        }

        public Builder updateUrl(String updateUrl) {
            mUpdateUrl = updateUrl;
            return this;
        }

        public Builder updateParser(IUpdateParser updateParser) {
            mUpdateParser = updateParser;
            return this;
        }

        public void update() {
            final Handler handler = new Handler(Looper.getMainLooper());
            sOkHttpClient.newCall(new Request.Builder().url(mUpdateUrl).build()).enqueue(new Callback() {
                // A failed request is dropped here without any report, whereas XUpdate passes
                // update errors to its failure listener.
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String json = response.body().string();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            prompt(json);
                        }
                    });
                }
            });
        }

        private void prompt(String json) {
            UpdateEntity entity;
            try {
                entity = mUpdateParser.parseJson(json);
            } catch (Exception e) {
                return;
            }
            if (entity == null || !entity.isHasUpdate()) {
                return;
            }
            // This prompt has only a close button; the library's update prompt also offers to
            // start the update.
            new AlertDialog.Builder(mContext)
                    .setTitle("是否升级到" + entity.getVersionName() + "版本？")
                    .setMessage(entity.getUpdateContent())
                    .setNegativeButton("关闭", null)
                    .show();
        }
    }
}
