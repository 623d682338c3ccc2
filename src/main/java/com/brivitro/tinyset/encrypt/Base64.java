/*
 * Encodes and decodes text as Android Base64 with the DEFAULT flag, converting between strings and
 * bytes with the platform default charset.
 */
package com.brivitro.tinyset.encrypt;

public class Base64 implements Encrypt {
    @Override
    public String encode(String text) {
        return android.util.Base64.encodeToString(text.getBytes(), android.util.Base64.DEFAULT);
    }

    @Override
    public String decode(String text) {
        return new String(android.util.Base64.decode(text.getBytes(), android.util.Base64.DEFAULT));
    }
}
