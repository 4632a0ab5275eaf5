/*
 * Reads files or streams into strings or byte arrays, and writes streams or arrays to files. Every
 * method catches its own exceptions, prints the stack trace and returns null or false, so callers
 * must check results rather than catch. The string readers either decode a byte array from getByte
 * or read text line by line, and the path-based readers first check FileUtil.exists.
 */
package com.pelbelia.common.utils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamUtil {

    private StreamUtil() {
    }

    /**
     * readLine strips line terminators and they are not added back, so "a\nb" comes back as "ab";
     * closing the reader also closes the given stream.
     */
    public static String getString(InputStream is, String code) {
        String result = null;
        try {
            StringBuilder builder = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, code));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
            result = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Decodes at most size bytes, or all available bytes when size is negative; an unknown charset
     * name yields null.
     */
    public static String getString(InputStream is, String code, int size) {
        byte[] b = getByte(is, size);
        if (b == null) {
            return null;
        }
        String result = null;
        try {
            result = new String(b, code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getString(String path, String code) {
        if (!FileUtil.exists(path)) {
            return null;
        }
        InputStream is;
        String result = null;
        try {
            is = new FileInputStream(path);
            // On success the file stream is closed when the inner getString closes its reader.
            result = getString(is, code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getString(String path, String code, int size) {
        byte[] b = getByte(path, size);
        if (b == null) {
            return null;
        }
        String result = null;
        try {
            result = new String(b, code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static InputStream getInputStream(String path) {
        InputStream is = null;
        try {
            is = new FileInputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return is;
    }

    public static byte[] getByte(String path) {
        return getByte(path, -1);
    }

    public static byte[] getByte(String path, int size) {
        if (!FileUtil.exists(path)) {
            return null;
        }
        byte[] buffer = null;
        InputStream is;
        try {
            is = new FileInputStream(path);
            buffer = getByte(is, size);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return buffer;
    }

    /**
     * The stream is left open for the caller.
     */
    public static byte[] getByte(InputStream is) {
        return getByte(is, -1);
    }

    /**
     * Reads into one buffer of size bytes until it is full or the stream ends, then trims to what
     * arrived: asking for 10 bytes from a 6-byte stream returns a 6-byte copy.
     */
    public static byte[] getByte(InputStream is, int size) {
        byte[] buffer = null;
        if (is == null) {
            return null;
        }
        try {
            if (size < 0) {
                // available() only estimates how many bytes can be read without blocking, so the
                // result may be shorter than the whole stream.
                size = is.available();
            }
            buffer = new byte[size];
            int step, total = 0;
            while (true) {
                // total < size is tested first, so read is not called once the buffer is full; a
                // size of 0 returns an empty array at once.
                if ((total < size) && (step = is.read(buffer, total, size - total)) != -1) {
                    total += step;
                } else {
                    break;
                }
            }
            if (total == size) {
                return buffer;
            } else {
                byte[] buf = new byte[total];
                System.arraycopy(buffer, 0, buf, 0, total);
                return buf;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies in 256 KB chunks, flushing after each write; origin is not closed, and an existing
     * file at the path is overwritten.
     */
    public static boolean output(String newFilePath, InputStream origin) {
        try {
            FileOutputStream fos = new FileOutputStream(newFilePath);
            byte[] temp = new byte[1024 * 256];
            int len = origin.read(temp);
            while (len != -1) {
                fos.write(temp, 0, len);
                fos.flush();
                len = origin.read(temp);
            }
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public static boolean output(String newFilePath, byte[] originBuffer) {
        try {
            FileOutputStream fos = new FileOutputStream(newFilePath);
            fos.write(originBuffer);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
