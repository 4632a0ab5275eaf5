/*
 * Symmetric encryption helpers over javax.crypto, with Base64 text from android.util.Base64. One
 * group takes the caller's key, IV and transformation name: it maps the name to a bare algorithm
 * (DES or DESede), uses that for both SecretKeySpec and Cipher.getInstance, and returns null on
 * failure. The other group, encrypt and decrypt, uses a class-fixed password turned into a DES key
 * by DESKeySpec and a fixed IV. It returns the input unchanged on failure.
 */
package com.pelbelia.common.utils;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * @描述 DES加密、解密工具类
 */
public class DES {

    public static final String DES = "DES";
    /**
     * Transformation names that encryptByte and decryptByte recognise; each of the four maps to
     * either "DES" or "DESede".
     */
    public static final String DESedeCBC = "DESede/CBC/PKCS5Padding";
    public static final String DESede = "DESede";
    public static final String DESCBC = "DES/CBC/PKCS5Padding";

    private DES() {
    }

    /**
     * Plaintext bytes use the platform default charset. DEFAULT Base64 output contains line
     * breaks, which decryptString's DEFAULT decoding accepts.
     */
    public static String encryptString(String str, String key, byte[] iv, String transformation) {
        byte[] encryptByte = encryptByte(str.getBytes(), key, iv, transformation);
        if (encryptByte == null) {
            return null;
        }
        return android.util.Base64.encodeToString(encryptByte, android.util.Base64.DEFAULT);
    }

    public static byte[] encryptByte(byte[] data, String key, byte[] iv, String transformation) {
        try {
            String cipherAlgorithm = transformation;
            // Any name outside the four constants is passed on unchanged as the algorithm.
            if (transformation.equals(DES) || transformation.equals(DESCBC)) {
                cipherAlgorithm = DES;
            } else if (transformation.equals(DESede) || transformation.equals(DESedeCBC)) {
                cipherAlgorithm = DESede;
            }
            Cipher cipher = Cipher.getInstance(cipherAlgorithm);
            // Key bytes are used as-is with no derivation, so their length must suit the
            // algorithm, for example 8 bytes for DES.
            SecretKey secretKey = new SecretKeySpec(key.getBytes(), cipherAlgorithm);
            // A null iv makes this throw, and the catch returns null. Only decryptByte has a
            // branch without an IV.
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decryptString(String str, String key, byte[] iv, String transformation) {
        byte[] decryptByte = android.util.Base64.decode(str, android.util.Base64.DEFAULT);
        if (decryptByte == null) {
            return null;
        }
        byte[] decryptByteDES = decryptByte(decryptByte, key, iv, transformation);
        if (decryptByteDES == null) {
            return null;
        }
        try {
            // Uses the platform default charset, mirroring str.getBytes() in encryptString.
            return new String(decryptByteDES);
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] decryptByte(byte[] data, String key, byte[] iv, String transformation) {
        try {
            String cipherAlgorithm = transformation;
            if (transformation.equals(DES) || transformation.equals(DESCBC)) {
                cipherAlgorithm = DES;
            } else if (transformation.equals(DESede) || transformation.equals(DESedeCBC)) {
                cipherAlgorithm = DESede;
            }
            Cipher cipher = Cipher.getInstance(cipherAlgorithm);
            SecretKey secretKey = new SecretKeySpec(key.getBytes(), cipherAlgorithm);
            if (iv != null) {
                IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
                cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
            } else {
                cipher.init(Cipher.DECRYPT_MODE, secretKey);
            }
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    private static final String ALGORITHM = "DES";
    private static final String CIPHER_ALGORITHM = "DES";
    private static final String PWD = "YOUR_DES_KEY_PLACEHOLDER";
    private static final String IV_PARAMETER = "20200314";
    private static final String CHARSET = "utf-8";


    /**
     * DESKeySpec uses the first 8 bytes of the UTF-8 password and throws if there are fewer than
     * 8.
     */
    private static Key generateKey(String password) throws Exception {
        DESKeySpec dks = new DESKeySpec(password.getBytes("utf-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
        return keyFactory.generateSecret(dks);
    }

    /**
     * On failure the original text is returned, so the result alone does not show whether
     * encryption happened. Null input returns null.
     */
    public static String encrypt(String str) {
        if (str == null) {
            return null;
        }
        try {
            Key key = generateKey(PWD);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);

            // The IV is the eight UTF-8 bytes of IV_PARAMETER, one DES block.
            IvParameterSpec ivParameterSpec = new IvParameterSpec(IV_PARAMETER.getBytes("utf-8"));
            cipher.init(Cipher.ENCRYPT_MODE, key, ivParameterSpec);
            byte[] data = str.getBytes(CHARSET);
            byte[] bytes = cipher.doFinal(data);
            return new String(android.util.Base64.encode(bytes,android.util.Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * Reverses encrypt: UTF-8 bytes, then Base64 decode, then the cipher, then UTF-8 text. Any
     * failure, including input that is not ciphertext, returns str unchanged.
     */
    public static String decrypt(String str) {
        if (str == null) {
            return null;
        }
        try {
            Key key = generateKey(PWD);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(IV_PARAMETER.getBytes("utf-8"));
            cipher.init(Cipher.DECRYPT_MODE, key, ivParameterSpec);
            byte[] bytes = android.util.Base64.decode(str.getBytes(CHARSET), android.util.Base64.DEFAULT);
            byte[] decryptData = cipher.doFinal(bytes);
            return new String(decryptData, CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

}
