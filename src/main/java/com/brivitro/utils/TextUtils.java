package com.brivitro.utils;

public class TextUtils {

    /**
     * null 或长度为 0 时返回 true
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
