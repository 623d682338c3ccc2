/*
 * Runs blocking HTTP requests on the caller's thread. It reuses AsyncHttpClient.connect to open
 * the connection and AsyncHttpResponseHandler.readString to read the body. get passes null params,
 * post passes the given ones.
 */
package com.garrozo.hyclient.network.httprequest;

import com.garrozo.hyclient.util.http.AsyncHttpClient;
import com.garrozo.hyclient.util.http.AsyncHttpResponseHandler;
import com.garrozo.hyclient.util.http.RequestParams;
import com.garrozo.hyclient.util.log.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * 同步 HTTP 请求，在调用线程中执行；失败时返回 null
 */
public class SyncHttpClient {

	private static final String TAG = "SyncHttpClient";

	public String get(String url) {
		return request(url, null);
	}

	public String post(String url, RequestParams params) {
		return request(url, params);
	}

	private String request(String url, RequestParams params) {
		HttpURLConnection connection = null;
		try {
			connection = AsyncHttpClient.connect(url, params);
			// Any IOException is logged and returned as null, including the one getInputStream
			// throws for an HTTP error status.
			return AsyncHttpResponseHandler.readString(connection.getInputStream());
		} catch (IOException e) {
			Logger.e(TAG, e);
			return null;
		} finally {
			// Disconnecting in finally releases the connection on both the success path and the
			// failure path.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
