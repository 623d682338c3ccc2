/*
 * Groups helpers for the home screen: enabling a hardware watchdog, feeding it from a single
 * background timer, reversing strings and parsing key-value attributes from the query part of a
 * material path.
 */
package com.garrozo.hyclient.activity;

import com.garrozo.hyclient.app.App;
import com.garrozo.hyclient.util.YytAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主页面的辅助方法
 */
public class HomeActivityUtils {

	/** 喂狗间隔，须短于看门狗的超时 */
	private static final long FEED_DOG_PERIOD = 30 * 1000;
	/**
	 * Guarded by the class lock in initMonitorApp. Non-null means feeding has started.
	 */
	private static Timer sFeedDogTimer;

	/**
	 * 打开电子狗（硬件看门狗）
	 */
	public static void startEmjMonitor() {
		YytAdapter.enableWatchDog(App.getInstance());
	}

	/**
	 * 定时喂狗，应用卡死时由看门狗重启设备
	 */
	public static synchronized void initMonitorApp() {
		// Repeat calls return early, so only one timer ever feeds.
		if (sFeedDogTimer != null) {
			return;
		}
		// A daemon thread, so the timer does not keep the process alive by itself.
		sFeedDogTimer = new Timer("FeedDog", true);
		sFeedDogTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The first feed runs at once, with delay 0, then every 30 s.
				YytAdapter.feedDog(App.getInstance());
			}
		}, 0, FEED_DOG_PERIOD);
	}

	/**
	 * StringBuilder.reverse keeps surrogate pairs in order, so characters outside the BMP survive
	 * reversal.
	 */
	public static String stringReverse(String text) {
		return new StringBuilder(text).reverse().toString();
	}

	/**
	 * 时钟、天气素材的属性，写在素材地址的参数中，例如 widget?bg_color=%23FFFFFF&amp;type=1
	 * （bg_color 颜色，type 天气样式）
	 */
	public static HashMap<String, String> getWidgetAttribute(String materialPath) {
		HashMap<String, String> attributes = new HashMap<String, String>();
		if (materialPath == null) {
			return attributes;
		}
		// Without '?', indexOf returns -1, so the whole path is parsed as the query.
		String query = materialPath.substring(materialPath.indexOf('?') + 1);
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			// eq > 0 drops pairs without '=' or with an empty key. Values are percent-decoded, and
			// a repeated key keeps its last value.
			if (eq > 0) {
				try {
					attributes.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return attributes;
	}
}
