/*
 * Small null-tolerant string checks, plus the URL file-name extraction that download paths are
 * built from.
 */
package com.garrozo.hyclient.util;

/**
 * 字符串工具类
 */
public class StringUtils {

	/**
	 * null 或空字符串
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * null、空字符串或只有空白
	 */
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * URL 最后一个 "/" 之后的文件名，不含查询参数。例如 http://h/media/a.jpg?v=2 得到 a.jpg
	 */
	public static String getFileNameFromUrl(String url) {
		if (url == null) {
			return "";
		}
		int query = url.indexOf('?');
		if (query >= 0) {
			url = url.substring(0, query);
		}
		// With no '/', lastIndexOf gives -1 and the whole string comes back; a URL ending in '/'
		// gives an empty name.
		return url.substring(url.lastIndexOf('/') + 1);
	}
}
