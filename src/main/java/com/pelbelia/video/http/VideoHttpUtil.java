/*
 * Builds requests on the shared HttpClient. The private get helper names the service, tags the
 * request and adds the current uid and token. Each public call then adds its own parameters and
 * executes with the caller's callback. Each tag equals its method name, which is the string cancel
 * takes.
 */
package com.pelbelia.video.http;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;

/**
 * 短视频的接口
 */
public class VideoHttpUtil {

    public static void cancel(String tag) {
        HttpClient.cancel(tag);
    }

    /**
     * uid and token are read on every call, so each request carries the values current at that
     * moment.
     */
    private static HttpClient get(String service, String tag) {
        return HttpClient.get(service, tag)
                .params("uid", CommonAppConfig.getInstance().getUid())
                .params("token", CommonAppConfig.getInstance().getToken());
    }

    /**
     * 标签下的视频
     */
    public static void getLabelInfo(int labelId, int p, HttpCallback callback) {
        get("Video.getLabelInfo", "getLabelInfo")
                .params("labelid", labelId)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 视频答题领奖励
     */
    public static void addVideoProblemReward(String videoId, String index, String problemId, HttpCallback callback) {
        get("Video.addVideoProblemReward", "addVideoProblemReward")
                .params("videoid", videoId)
                .params("index", index)
                .params("problemid", problemId)
                .execute(callback);
    }
}
