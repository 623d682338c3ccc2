/*
 * Encrypt implementation for stored preference strings: encode runs DES with a fixed key and then
 * Base64, and decode reverses both steps, returning null when decryption throws.
 */
package com.brivitro.sharedpreferences.encrypt;

import android.util.Base64;

import com.brivitro.log.XLog;
import com.brivitro.tinyset.encrypt.Encrypt;
import com.brivitro.utils.DES;

import java.nio.charset.Charset;

public class TinyEncrypt implements Encrypt {

    private static final String KEY = "YOUR_DES_KEY";

    @Override
    public String encode(String source) {
        byte[] encrypt = DES.encode(source.getBytes(), KEY);
        // Base64.DEFAULT inserts line breaks into longer output, which decode with the same flag
        // accepts.
        byte[] result = Base64.encode(encrypt, Base64.DEFAULT);
        return new String(result, Charset.forName("UTF-8"));
    }

    @Override
    public String decode(String target) {
        // Base64 must be undone before DES, reversing the order used in encode.
        byte[] data = Base64.decode(target.getBytes(), Base64.DEFAULT);
        try {
            data = DES.decode(data, KEY);
            return new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Round-trips a sample string through encode and decode, logging the source and its length,
     * the encoded form, the decoded text and its length, and the elapsed milliseconds.
     */
    private static void test() {
        long start = System.currentTimeMillis();
        TinyEncrypt encrypt = new TinyEncrypt();
        String source = "";
        String TAG = "encrypt";
        XLog.d(TAG, "原字符串:%s", source);
        XLog.d(TAG, "原字符串长度:%d", source.length());
        String encoderStr = encrypt.encode(source);
        XLog.d(TAG, "加密字符串:%s", encoderStr);

        String decodeStr = encrypt.decode(encoderStr);
        XLog.d(TAG, "解密后:%s", decodeStr);
        XLog.d(TAG, "解密后长度:%d", decodeStr.length());
        XLog.d(TAG, "时间:%d", System.currentTimeMillis() - start);

    }
}
