/*
 * Builds the weather report URL from location and ak, concatenated without encoding, and passes it
 * to HttpRequstClient's asynchronous GET so the result reaches the caller's handler.
 */
package com.garrozo.hyclient.network.httprequest;

import com.garrozo.hyclient.util.http.AsyncHttpResponseHandler;

/**
 * http请求api，所有url和参数拼接处理在此
 * 
 * 
 */
public class HttpRequestAPI {
	public final static String TAG = "API";

	/**
	 * 获取天气预报
	 * 
	 */
	public static void getWeatherReport(String ak, String location, AsyncHttpResponseHandler handler) {
		String url = "http://api.map.baidu.com/telematics/v3/weather?location=" + location + "&output=json" + "&ak="
				+ ak;
		HttpRequstClient.asynGet(url, handler);
	}

}
