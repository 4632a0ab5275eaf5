package com.pelbelia.common.utils;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtil {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static void mkdirs(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 删除文件或目录（含子文件）
     */
    public static boolean delete(String path) {
        if (path == null) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null on an I/O or permission error, and the directory is then
            // tried as is.
            if (files != null) {
                for (File f : files) {
                    // Children go first because File.delete fails on a non-empty directory. A
                    // child that cannot be removed makes the final delete return false.
                    delete(f);
                }
            }
        }
        return file.delete();
    }
}
