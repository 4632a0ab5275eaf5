/*
 * Converts bytes to standard Base64 text and back, using a 64-character alphabet table and two
 * stream wrappers. Each public helper wraps its array in an in-memory stream and copies it in
 * 1024-byte chunks through Base64OutputStream or Base64InputStream. The encoder packs up to three
 * bytes into a 24-bit buffer and emits four characters per group, padding a short last group with
 * '='. The decoder collects four characters at a time, skips CR and LF, checks the padding and
 * yields one to three bytes. Failures are printed, and the byte-array methods return null.
 */
package com.pelbelia.common.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base64
 */
public class Base64 {

    /**
     * Blocks outside construction. encode and decode still call new Base64() because the stream
     * classes are inner, non-static classes and need an enclosing instance.
     */
    private Base64() {
    }

    /**
     * A character's index is its 6-bit value, for example 'A'=0 and '/'=63. The decoder looks
     * values up with indexOf on this same table.
     */
    private final static char[] chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    private final static char pad = '=';

    /**
     * String input is turned into bytes with the platform default charset, and the result is built
     * the same way.
     */
    public static String encodeString(String string) {
        return new String(encodeByte(string));
    }

    public static String encodeString(byte[] bytes) {
        return new String(encodeByte(bytes));
    }

    public static byte[] encodeByte(String string) {
        return encodeByte(string.getBytes());
    }

    public static byte[] encodeByte(byte[] bytes) {
        // A line length of 0 means the output never contains CRLF breaks.
        return encode(bytes, 0);
    }

    public static String decodeString(String string) {
        return new String(decodeByte(string));
    }

    public static String decodeString(byte[] bytes) {
        return new String(decodeByte(bytes));
    }

    public static byte[] decodeByte(String string) {
        return decodeByte(string.getBytes());
    }

    /**
     * Malformed input raises IOException inside decode. It is printed here and null is returned,
     * so callers such as AlipayUitl.sign must expect null.
     */
    public static byte[] decodeByte(byte[] bytes) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            decode(new ByteArrayInputStream(bytes), byteArrayOutputStream);
            byte[] data = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] encode(byte[] bytes, int lineLength) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            encode(new ByteArrayInputStream(bytes), byteArrayOutputStream, lineLength);
            byte[] data = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void encode(InputStream inputStream, OutputStream outputStream, int lineLength) throws Exception {
        Base64OutputStream base64OutputStream = (new Base64()).new Base64OutputStream(outputStream, lineLength);
        copy(inputStream, base64OutputStream);
        // Flushes a final partial group that write has not yet emitted. For example, with 4 input
        // bytes the first 3 are emitted during write, and the 4th becomes "xx==" only here.
        base64OutputStream.commit();
    }

    private static void decode(InputStream inputStream, OutputStream outputStream) throws Exception {
        Base64InputStream base64InputStream = (new Base64()).new Base64InputStream(inputStream);
        copy(base64InputStream, outputStream);
    }

    /**
     * Copies until read returns -1; only the len bytes actually read are written.
     */
    private static void copy(InputStream inputStream, OutputStream outputStream) throws Exception {
        byte[] buffer = new byte[1024];
        int len;

        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }
    }

    /**
     * Base64输出流
     */
    private class Base64OutputStream extends OutputStream {

        OutputStream mOutputStream = null;
        /**
         * mBuffer holds up to three bytes in bits 23..0, and mByteCounter says how many are
         * filled.
         */
        int mBuffer = 0;
        int mByteCounter = 0;
        /**
         * Characters written on the current output line; used only when mLineLength is above zero.
         */
        int mLineCounter = 0;
        int mLineLength = 0;

        public Base64OutputStream(OutputStream outputStream, int lineLength) {
            mOutputStream = outputStream;
            mLineLength = lineLength;
        }

        @Override
        public void write(int oneByte) throws IOException {
            // The first byte lands at bit 16, the second at 8 and the third at 0. The & 0xff masks
            // the sign extension of negative bytes that OutputStream.write(byte[],int,int) passes
            // in as ints.
            mBuffer |= ((oneByte & 0xff) << (16 - mByteCounter * 8));
            if (++mByteCounter == 3) {
                commit();
            }
        }

        @Override
        public void close() throws IOException {
            commit();
            mOutputStream.close();
        }

        protected void commit() throws IOException {
            if (mByteCounter > 0) {
                // The check is an equality and the counter grows by 4, so a break occurs only when
                // mLineLength is a multiple of 4.
                if (mLineLength > 0 && mLineCounter == mLineLength) {
                    mOutputStream.write("\r\n".getBytes());//换行
                    mLineCounter = 0;
                }
                // Shifting left by 8, 14, 20 or 26 and then unsigned-right by 26 isolates bits
                // 23..18, 17..12, 11..6 or 5..0. For example, "Man" = 0x4D616E gives 19, 22, 5 and
                // 46, which is "TWFu".
                char base64Char1 = chars[mBuffer << 8 >>> 26];
                char base64Char2 = chars[mBuffer << 14 >>> 26];
                // One buffered byte yields two '=' characters; two bytes yield one.
                char base64Char3 = mByteCounter < 2 ? pad : chars[mBuffer << 20 >>> 26];
                char base64Char4 = mByteCounter < 3 ? pad : chars[mBuffer << 26 >>> 26];
                mOutputStream.write(base64Char1);
                mOutputStream.write(base64Char2);
                mOutputStream.write(base64Char3);
                mOutputStream.write(base64Char4);
                mLineCounter += 4;
                mByteCounter = 0;
                mBuffer = 0;
            }
        }

    }

    /**
     * Base64输入流
     */
    private class Base64InputStream extends InputStream {

        InputStream mInputStream = null;
        /**
         * mBuffer holds the decoded bytes of the current group as values 0..255, and
         * mBufferCounter is the next index. mBuffer is null before the first read.
         */
        int[] mBuffer;
        int mBufferCounter = 0;
        boolean mEof = false;

        public Base64InputStream(InputStream inputStream) {
            mInputStream = inputStream;
        }

        @Override
        public int read() throws IOException {
            // Refills only when the current group is used up; mEof stops further reads from the
            // source.
            if (mBuffer == null || mBufferCounter == mBuffer.length) {
                if (mEof) {
                    return -1;
                }
                acquire();
                // An empty array means acquire hit a clean end of input on a group boundary.
                if (mBuffer.length == 0) {
                    mBuffer = null;
                    return -1;
                }
                mBufferCounter = 0;
            }
            // Values are 0..255, so a data byte is never mistaken for the -1 end marker.
            return mBuffer[mBufferCounter++];
        }

        /**
         * Reads until four alphabet or '=' characters are collected, ignoring CR and LF. Any other
         * character, or end of input partway through a group, throws.
         */
        private void acquire() throws IOException {
            int count = 0;
            char[] base64Chars = new char[4];
            for (; ; ) {
                int data = mInputStream.read();
                if (data == -1) {
                    if (count != 0) {
                        throw new IOException("Bad base64 stream");
                    }
                    mBuffer = new int[0];
                    mEof = true;
                    return;
                }
                char c = (char) data;
                if (String.valueOf(chars).indexOf(c) != -1 || c == pad) {
                    base64Chars[count++] = c;
                } else if (c != '\r' && c != '\n') {
                    throw new IOException("Bad base64 stream");
                }
                if (count == 4) {
                    break;
                }
            }
            // Once '=' appears, any later non-pad character fails the group. For example, "A=B="
            // is rejected.
            boolean isPadding = false;
            for (int i = 0; i < base64Chars.length; i++) {
                if (base64Chars[i] == pad) {
                    if (!isPadding) {
                        isPadding = true;
                    }
                } else if (isPadding) {
                    throw new IOException("Bad base64 stream");
                }
            }
            int length;
            // A padded group must be the last thing in the stream. Even a trailing newline after
            // it fails, because the next raw byte must be -1.
            if (base64Chars[3] == pad) {
                int value = mInputStream.read();
                if (value != -1) {
                    throw new IOException("Bad base64 stream");
                }
                mEof = true;
                // "xx==" carries 1 byte, "xxx=" carries 2 bytes, and an unpadded group carries 3.
                length = (base64Chars[2] == pad ? 1 : 2);
            } else {
                length = 3;
            }
            int base64Int = 0;
            for (int i = 0; i < 4; i++) {
                if (base64Chars[i] != pad) {
                    // Character i contributes 6 bits at shift 18, 12, 6 or 0, and pads contribute
                    // zero bits.
                    base64Int |= (String.valueOf(chars).indexOf(base64Chars[i]) << (6 * (3 - i)));
                }
            }
            mBuffer = new int[length];
            for (int i = 0; i < length; i++) {
                // Byte i comes from bits 23-8i. For example, "TWFu" rebuilds 0x4D616E as 0x4D,
                // 0x61, 0x6E.
                mBuffer[i] = (base64Int >>> (8 * (2 - i))) & 0xFF;
            }
        }

        @Override
        public void close() throws IOException {
            mInputStream.close();
        }
    }
}
