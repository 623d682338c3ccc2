/*
 * Collects form fields and serialises them into the body that AsyncHttpClient.connect posts.
 */
package com.garrozo.hyclient.util.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表单参数；toString 为 URL 编码后的 a=1&amp;b=2
 */
public class RequestParams {
	/**
	 * Fields keep insertion order, and putting an existing key again replaces its value in its
	 * first position.
	 */
	private final Map<String, String> mParams = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		mParams.put(key, value);
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : mParams.entrySet()) {
				if (result.length() > 0) {
					result.append('&');
				}
				// URLEncoder writes a space as + and non-ASCII as UTF-8 percent escapes, as form
				// bodies expect; a null key or value throws NullPointerException.
				result.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return result.toString();
	}
}
