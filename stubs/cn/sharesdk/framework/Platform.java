// Stand-in for ShareSDK (cn.sharesdk.framework): a share/sign-in platform. Nothing is sent anywhere:
// each sign-in or share action ends, on the main thread, with the outcome set through
// setNextComplete (used once), or is cancelled when none is set. The last share's
// params are kept for getLastShareParams().
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_WXMINIPROGRAM = 11;

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    private static HashMap<String, Object> sNextRes;
    private static ShareParams sLastShareParams;

    private final String mName;
    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;

    /**
     * The next action completes with res; its String values also fill getDb()
     * (keys PlatformDb.USER_ID, USER_NAME, USER_ICON, TOKEN and any other key for get(key)).
     */
    public static void setNextComplete(HashMap<String, Object> res) {
        sNextRes = res;
    }

    public static ShareParams getLastShareParams() {
        return sLastShareParams;
    }

    Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public boolean isAuthValid() {
        return mDb.getUserId() != null;
    }

    /**
     * disable is ignored here. In ShareSDK, SSOSetting(true) makes authorization bypass the
     * platform's installed client.
     */
    public void SSOSetting(boolean disable) {
    }

    /**
     * removeCookie is ignored here. In ShareSDK, removeAccount(true) also clears the platform's
     * web cookies.
     */
    public void removeAccount(boolean removeCookie) {
        mDb.clear();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void authorize() {
        finish(ACTION_AUTHORIZING);
    }

    public void share(ShareParams params) {
        sLastShareParams = params;
        finish(ACTION_SHARE);
    }

    private void finish(final int action) {
        final HashMap<String, Object> res = sNextRes;
        sNextRes = null;
        if (res != null) {
            for (Map.Entry<String, Object> entry : res.entrySet()) {
                if (entry.getValue() instanceof String) {
                    mDb.put(entry.getKey(), (String) entry.getValue());
                }
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (res != null) {
                    mListener.onComplete(Platform.this, action, res);
                } else {
                    mListener.onCancel(Platform.this, action);
                }
            }
        });
    }

    public static class ShareParams {
        private final HashMap<String, Object> mParams = new HashMap<>();

        public ShareParams() {
        }

        public Object get(String key) {
            return mParams.get(key);
        }

        public void setShareType(int shareType) {
            mParams.put("shareType", shareType);
        }

        public int getShareType() {
            Object type = mParams.get("shareType");
            return type == null ? 0 : (Integer) type;
        }

        public void setTitle(String title) {
            mParams.put("title", title);
        }

        public void setText(String text) {
            mParams.put("text", text);
        }

        public void setUrl(String url) {
            mParams.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            mParams.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            mParams.put("imagePath", imagePath);
        }

        public void setWxUserName(String wxUserName) {
            mParams.put("wxUserName", wxUserName);
        }

        public void setWxPath(String wxPath) {
            mParams.put("wxPath", wxPath);
        }
    }
}
