/*
 * Forwards to android.util.Log. String.valueOf prints a null message as "null", and the throwable
 * overload also logs the stack trace.
 */
package com.garrozo.hyclient.util.log;

import android.util.Log;

/**
 * 日志输出；msg 可以为 null
 */
public class Logger {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, Throwable throwable) {
		Log.e(tag, String.valueOf(throwable), throwable);
	}
}
