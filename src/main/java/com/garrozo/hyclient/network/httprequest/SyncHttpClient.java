package com.garrozo.hyclient.network.httprequest;

import com.garrozo.hyclient.util.http.AsyncHttpClient;
import com.garrozo.hyclient.util.http.RequestParams;
import com.garrozo.hyclient.util.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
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
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			Logger.e(TAG, e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
