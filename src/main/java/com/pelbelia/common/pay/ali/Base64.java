/*
 * Static-only encoder; null input returns null instead of reaching the delegate.
 */
package com.pelbelia.common.pay.ali;

/**
 * Base64 编码，由 com.pelbelia.common.utils.Base64 完成
 */
public final class Base64 {

    private Base64() {
    }

    public static String encode(byte[] binaryData) {
        if (binaryData == null) {
            return null;
        }
        return com.pelbelia.common.utils.Base64.encodeString(binaryData);
    }
}
