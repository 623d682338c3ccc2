/*
 * Wraps one shared static synchronous client and one shared static asynchronous client behind
 * static GET and POST methods. The synchronous methods return the client's string result to the
 * caller. The asynchronous methods return nothing and leave success and failure to the supplied
 * handler. Only asynPost logs the URL and parameters, under the API tag.
 */
package com.garrozo.hyclient.network.httprequest;

import com.garrozo.hyclient.util.http.AsyncHttpClient;
import com.garrozo.hyclient.util.http.AsyncHttpResponseHandler;
import com.garrozo.hyclient.util.http.RequestParams;
import com.garrozo.hyclient.util.log.Logger;

/**
 * http请求具体实现
 * 
 * 
 */
public class HttpRequstClient {
	private static SyncHttpClient syncHttpClient = new SyncHttpClient();
	private static AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

	public static String synGet(String url) {
		return syncHttpClient.get(url);
	}

	public static void asynGet(String url, AsyncHttpResponseHandler responseHandler) {
		asyncHttpClient.get(url, responseHandler);
	}

	public static String synPost(String url, RequestParams params) {
		return syncHttpClient.post(url, params);
	}
	
	/**
	 * 异步Post请求
	 * @param url 为不加参数的URL
	 * @param params URL的参数
	 * @param responseHandler 回调处理 （成功和失败）
	 */
	public static void asynPost(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		Logger.d(HttpRequestAPI.TAG, "Request url: " + url);
		// params.toString() is called before posting, so a null params throws here and the request
		// never reaches the client.
		Logger.d(HttpRequestAPI.TAG, "Request params: "
				+ params.toString());
		asyncHttpClient.post(url, params, responseHandler);
	}

}
