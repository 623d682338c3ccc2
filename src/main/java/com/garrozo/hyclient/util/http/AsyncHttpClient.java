/*
 * Runs each GET or form POST on a shared cached thread pool. send queues a task that opens the
 * connection through connect, passes the body stream and declared length to the handler's
 * readResponse, reports any IOException through sendFailure and always disconnects. connect is
 * public and can also be called directly for a blocking request.
 */
package com.garrozo.hyclient.util.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步 HTTP 请求，在线程池中执行，结果交给 AsyncHttpResponseHandler
 */
public class AsyncHttpClient {

	private static final int TIMEOUT = 15000;
	private static final Charset UTF8 = Charset.forName("UTF-8");
	/**
	 * A cached pool starts threads as needed and reuses idle ones, so concurrent requests do not
	 * wait behind each other.
	 */
	private final ExecutorService mExecutor = Executors.newCachedThreadPool();

	public void get(String url, AsyncHttpResponseHandler handler) {
		send(url, null, handler);
	}

	public void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		send(url, params, handler);
	}

	private void send(final String url, final RequestParams params, final AsyncHttpResponseHandler handler) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					connection = connect(url, params);
					// getContentLength is -1 when the server declares no length.
					handler.readResponse(connection.getInputStream(), connection.getContentLength());
				} catch (IOException e) {
					handler.sendFailure(e);
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		});
	}

	/**
	 * 发出请求（params 为 null 时 GET，否则以表单 POST），HTTP 200 以外抛出 IOException
	 */
	public static HttpURLConnection connect(String url, RequestParams params) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(encodeNonAscii(url)).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		if (params != null) {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(params.toString().getBytes(UTF8));
			}
		}
		int code = connection.getResponseCode();
		// Any status other than 200, other 2xx codes such as 204 included, fails here; the
		// connection is closed before throwing, so the caller never receives it.
		if (code != HttpURLConnection.HTTP_OK) {
			connection.disconnect();
			throw new IOException("http request error. http code: " + code);
		}
		return connection;
	}

	/**
	 * 地址中的中文等非 ASCII 字符按 UTF-8 百分号编码，例如 location=上海
	 */
	private static String encodeNonAscii(String url) {
		StringBuilder result = new StringBuilder();
		for (char c : url.toCharArray()) {
			// Spaces become %20 as well. Reserved ASCII such as ?, & and % stays as it is, so the
			// query structure survives.
			if (c > 0x7F || c == ' ') {
				// Example: 上 is three UTF-8 bytes and so becomes three %XX groups; masking with
				// 0xFF gives 0–255, which prints as two hex digits.
				for (byte b : String.valueOf(c).getBytes(UTF8)) {
					result.append('%').append(String.format("%02X", b & 0xFF));
				}
			} else {
				result.append(c);
			}
		}
		return result.toString();
	}
}
