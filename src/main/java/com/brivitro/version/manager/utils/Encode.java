/*
 * Signs a string by taking the MD5 digest of its UTF-8 bytes with a key appended and encoding the
 * digest as Base64. A 16-byte MD5 digest gives a 24-character Base64 string.
 */
package com.brivitro.version.manager.utils;

import android.util.Base64;

import java.security.MessageDigest;

public class Encode {

    public final static String SIGN_KEY = "YOUR_SIGN_KEY";
    public final static String UTF8 = "UTF-8";
    public final static String GBK = "GBK";

    public static String encode(String str) {
        return encode(str, SIGN_KEY);
    }

    /**
     * Returns null instead of throwing when digesting fails; the stack trace is printed.
     */
    public static String encode(String str, String sign_key) {
        try {
            return Encode.digest(str, sign_key, UTF8);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return null;
    }

    private static String digest(String str, String key, String charset) throws Exception {
        byte[] bytes = encryptMD5((str + key).getBytes(charset));
        String result = encryptBASE64(bytes);
        if (System.getProperty("line.separator").equals("\n")) {
            //兼容多系统
            result = result.replaceAll("\\n", "\r\n");
        }
        return result;
    }

    /**
     * @param data
     * @return byte[]
     * @Description: MD5加密
     */
    private static byte[] encryptMD5(byte[] data) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(data);
        return md.digest();
    }

    /**
     * @param data
     * @return String
     * @Description: BASE64加密
     */
    private static String encryptBASE64(byte[] data) throws Exception {
        // NO_WRAP keeps the output on one line with no line breaks.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
