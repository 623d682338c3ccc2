/*
 * Computes a request signature. The content and a sign key are joined, encoded as UTF-8, hashed
 * with MD5 and then Base64-encoded. HomeRequestBodyConverter sends the result as data_digest.
 */
package com.brivitro.http.client;

import android.util.Base64;

import java.security.MessageDigest;

public class HomeEncodeUtils {
    public static final String UTF8 = "UTF-8";
    public static final String GBK = "GBK";

    // signKey
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";

    public static String encode(String content) {
        return encode(content, SIGN_KEY);
    }

    /**
     * Returns null when hashing or encoding throws, so callers must check for a null or empty
     * result.
     */
    public static String encode(String content, String signKey) {
        try {
            return digest(content, signKey, UTF8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String digest(String content, String signKey, String charsetName) throws Exception {
        // The key goes after the content, so the same content with a different key gives a
        // different digest.
        String result = content + signKey;

        String digestResult = encryptBASE64(encryptMD5(result.getBytes(charsetName)));
        if (System.getProperty("line.separator").equals("\n")) {
            digestResult = digestResult.replaceAll("\\n", "\r\n");
        }

        return digestResult;
    }

    private static byte[] encryptMD5(byte[] data) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(data);
        return md.digest();
    }

    private static String encryptBASE64(byte[] key) throws Exception {
        // NO_WRAP keeps the 16-byte MD5 hash as a single 24-character line.
        return Base64.encodeToString(key, Base64.NO_WRAP);
    }
}
