/*
 * Builds ShareSDK share parameters and sends them to the platform mapped from a type key.
 * PLATFORM_MAP, which MobLoginUtil also reads, holds one key, "wx". execute shares a web page, or
 * a mini program when a mini program path is set. execute2 shares a local image file. Both go
 * through share, which looks up the platform, attaches a listener that forwards to MobCallback and
 * starts sharing.
 */
package com.pelbelia.common.mob;

import android.text.TextUtils;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 三方分享，type 为分享平台，"wx" 微信好友
 */
public class MobShareUtil {

    /**
     * Package-visible so login resolves the same keys; a key missing here makes both login and
     * share return without any callback.
     */
    static final HashMap<String, String> PLATFORM_MAP = new HashMap<>();

    static {
        PLATFORM_MAP.put("wx", Wechat.NAME);
    }

    /**
     * 分享网页，带小程序路径时分享小程序
     */
    public void execute(String type, ShareData data, MobCallback callback) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(data.getTitle());
        sp.setText(data.getDes());
        sp.setImageUrl(data.getImgUrl());
        sp.setUrl(data.getWebUrl());
        // A non-empty wx path switches the share type to mini program; title, text, image URL and
        // web URL are set in both cases.
        if (!TextUtils.isEmpty(data.getWxPath())) {
            sp.setWxUserName(data.getWxUserName());
            sp.setWxPath(data.getWxPath());
            sp.setShareType(Platform.SHARE_WXMINIPROGRAM);
        } else {
            sp.setShareType(Platform.SHARE_WEBPAGE);
        }
        share(type, sp, callback);
    }

    /**
     * 分享本地图片
     */
    public void execute2(String type, String imagePath, MobCallback callback) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setImagePath(imagePath);
        sp.setShareType(Platform.SHARE_IMAGE);
        share(type, sp, callback);
    }

    /**
     * An unmapped type returns before anything is sent, and the callback is never called.
     */
    private void share(String type, Platform.ShareParams sp, final MobCallback callback) {
        String platName = PLATFORM_MAP.get(type);
        if (platName == null) {
            return;
        }
        Platform platform = ShareSDK.getPlatform(platName);
        // No listener is attached here when callback is null; sharing still starts.
        if (callback != null) {
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                    // A share reports no data, so onSuccess receives null.
                    callback.onSuccess(null);
                    callback.onFinish();
                }

                @Override
                public void onError(Platform platform, int action, Throwable throwable) {
                    callback.onError();
                    callback.onFinish();
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    callback.onCancel();
                    callback.onFinish();
                }
            });
        }
        platform.share(sp);
    }
}
