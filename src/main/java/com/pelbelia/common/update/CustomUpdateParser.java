/*
 * XUpdate parser that turns the app config reply into an UpdateEntity. A missing reply, a nonzero
 * code or an empty info array means no update. Otherwise the first info item supplies version,
 * download URL and notes, and an update is flagged only when its version is non-empty and
 * numerically newer than the installed one.
 */
package com.pelbelia.common.update;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.utils.VersionUtil;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateParser;

/**
 * 解析服务端配置（Home.getConfig）中的版本信息：apk_ver 版本号，apk_url 下载地址，apk_des 更新说明。
 * 版本号比当前新即为有更新
 */
public class CustomUpdateParser implements IUpdateParser {

    @Override
    public UpdateEntity parseJson(String json) throws Exception {
        UpdateEntity entity = new UpdateEntity();
        JSONObject obj = JSON.parseObject(json);
        // getIntValue yields 0 for a missing code, so a reply without a code is treated as
        // success.
        if (obj == null || obj.getIntValue("code") != 0) {
            return entity.setHasUpdate(false);
        }
        JSONArray info = obj.getJSONArray("info");
        if (info == null || info.size() == 0) {
            return entity.setHasUpdate(false);
        }
        JSONObject config = info.getJSONObject(0);
        String version = config.getString("apk_ver");
        // A version part that is not a whole number makes Integer.parseInt throw, and parseJson
        // passes that exception on to its caller.
        boolean hasUpdate = version != null && !version.isEmpty() && isNewer(version, VersionUtil.getVersionName());
        return entity.setHasUpdate(hasUpdate)
                .setVersionName(version)
                .setDownloadUrl(config.getString("apk_url"))
                .setUpdateContent(config.getString("apk_des"));
    }

    /**
     * 逐段按数字比较点分版本号，缺的段按0算
     */
    private static boolean isNewer(String version, String current) {
        String[] a = version.split("\\.");
        String[] b = current.split("\\.");
        // Example: "1.10" against "1.9" compares 1=1, then 10>9, so it is newer; "1.2" against
        // "1.2.0" compares equal on every part, so it is false.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }
}
