/*
 * Static logging helpers that pass a tag and a message to android.util.Log at debug or error
 * level.
 */
package com.brivitro.log;

import android.util.Log;

/**
 * 日志输出，经由 android.util.Log；带参数的重载按 String.format 格式化（%s %d %b）。
 */
public class XLog {

    public static void d(String tag, String msg) {
        // String.valueOf turns a null msg into "null" before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }
}
