package com.pelbelia.common.utils;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.pelbelia.common.CommonAppContext;

import java.io.File;
import java.math.BigDecimal;

/**
 * Glide 图片缓存大小及清理
 */
public class GlideCatchUtil {

    private static GlideCatchUtil sInstance;

    public static GlideCatchUtil getInstance() {
        if (sInstance == null) {
            synchronized (GlideCatchUtil.class) {
                if (sInstance == null) {
                    sInstance = new GlideCatchUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * 磁盘缓存大小
     */
    public String getCacheSize() {
        File cacheDir = Glide.getPhotoCacheDir(CommonAppContext.sInstance);
        return getFormatSize(getFolderSize(cacheDir));
    }

    /**
     * 清除内存缓存和磁盘缓存
     */
    public void clearImageAllCache() {
        clearImageMemoryCache();
        clearImageDiskCache();
    }

    private void clearImageMemoryCache() {
        // Glide's clearMemory must run on the main thread. From any other thread the memory cache
        // is left as it is.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(CommonAppContext.sInstance).clearMemory();
        }
    }

    private void clearImageDiskCache() {
        // clearDiskCache must not run on the main thread, so it moves to a new thread. The method
        // then returns before the cache is cleared.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(CommonAppContext.sInstance).clearDiskCache();
                }
            }).start();
        } else {
            Glide.get(CommonAppContext.sInstance).clearDiskCache();
        }
    }

    private long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] files = file.listFiles();
        // A plain file gives null from listFiles, so its own length is counted.
        if (files == null) {
            return file.length();
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    private String getFormatSize(double size) {
        double kiloByte = size / 1024;
        // Anything under 1024 bytes shows as 0K. 1536 bytes gives 1.50K, and 1572864 bytes gives
        // 1.50M.
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
    }
}
