/*
 * Base callback for AsyncHttpClient. readResponse runs on the request thread. sendSuccess and
 * sendFailure post the result through a main-looper Handler, where the onSuccess or onFailure that
 * subclasses override is run; the default callbacks do nothing.
 */
package com.garrozo.hyclient.util.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 请求结果回调，onSuccess / onFailure 在主线程执行
 */
public class AsyncHttpResponseHandler {

	/**
	 * It is bound to the main looper, so the handler can be constructed on any thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public void onSuccess(String content) {
	}

	public void onFailure(Throwable error) {
	}

	/**
	 * 在请求线程中读取返回内容，然后在主线程回调 onSuccess
	 */
	protected void readResponse(InputStream in, long contentLength) throws IOException {
		// contentLength is ignored here, and the whole body is buffered in memory as one string.
		sendSuccess(readString(in));
	}

	/**
	 * 读出全部内容（UTF-8）
	 */
	public static String readString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	protected void sendSuccess(final String content) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				onSuccess(content);
			}
		});
	}

	protected void sendFailure(final Throwable error) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				onFailure(error);
			}
		});
	}
}
