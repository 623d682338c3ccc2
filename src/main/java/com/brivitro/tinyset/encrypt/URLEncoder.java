/*
 * Implements the Encrypt contract with reversible URL encoding in UTF-8, so decode(encode(s))
 * returns s.
 */
package com.brivitro.tinyset.encrypt;

import java.io.UnsupportedEncodingException;

/**
 * URL 编码（UTF-8），未指定加密方式时的默认实现
 */
public class URLEncoder implements Encrypt {
    private static final String UTF8 = "UTF-8";

    @Override
    public String encode(String text) {
        try {
            // Spaces become '+' and other unsafe characters become percent escapes. For example,
            // "a b&c" becomes "a+b%26c".
            return java.net.URLEncoder.encode(text, UTF8);
        } catch (UnsupportedEncodingException e) {
            // The Java platform always supports UTF-8, so this branch is not reached in practice.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String decode(String text) {
        try {
            return java.net.URLDecoder.decode(text, UTF8);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
