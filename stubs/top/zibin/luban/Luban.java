// Stand-in for the Luban library (top.zibin.luban): compresses each image on a background thread by
// decoding it with BitmapFactory (scaled down when large) and re-encoding it as JPEG into the target
// dir; files of ignoreBy KB or less are handed back as they are. Callbacks run on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<String> mPaths = new ArrayList<>();
    private int mLeastCompressSize = 100;
    private String mTargetDir;
    private OnRenameListener mRenameListener;
    private OnCompressListener mCompressListener;

    private Luban(Context context) {
        mContext = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(List<String> paths) {
        if (paths != null) {
            mPaths.addAll(paths);
        }
        return this;
    }

    public Luban ignoreBy(int size) {
        mLeastCompressSize = size;
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        mTargetDir = targetDir;
        return this;
    }

    public Luban setRenameListener(OnRenameListener listener) {
        mRenameListener = listener;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        mCompressListener = listener;
        return this;
    }

    public void launch() {
        if (mPaths.isEmpty()) {
            post(null, new NullPointerException("image file cannot be null"));
            return;
        }
        for (final String path : mPaths) {
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCompressListener != null) {
                                mCompressListener.onStart();
                            }
                        }
                    });
                    try {
                        post(compress(path), null);
                    } catch (Exception e) {
                        post(null, e);
                    }
                }
            });
        }
    }

    private void post(final File file, final Throwable error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCompressListener == null) {
                    return;
                }
                if (error != null) {
                    mCompressListener.onError(error);
                } else {
                    mCompressListener.onSuccess(file);
                }
            }
        });
    }

    private File compress(String path) throws IOException {
        File source = new File(path);
        if (!source.exists()) {
            throw new IOException("file not found: " + path);
        }
        if (mLeastCompressSize > 0 && source.length() <= mLeastCompressSize * 1024L) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The sample size doubles while the longer side divided by twice the sample is still 1280
        // or more, so a 5000 px side stops at sample 2 (5000 / 4 = 1250) and decodes to 2500 px.
        // Luban itself works out the sample size from the image's aspect ratio and side lengths,
        // and also turns JPEGs upright by their EXIF orientation; this stub does neither.
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode image: " + path);
        }
        File dir = mTargetDir != null ? new File(mTargetDir) : new File(mContext.getCacheDir(), "luban_disk_cache");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create dir: " + dir);
        }
        String name = mRenameListener != null ? mRenameListener.rename(path)
                : System.currentTimeMillis() + "" + (int) (Math.random() * 1000) + ".jpg";
        File target = new File(dir, name);
        FileOutputStream out = new FileOutputStream(target);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return target;
    }
}
