/*
 * Reads current device values: the app's version name, the stored system brightness, the media
 * volume and the real display size in pixels.
 */
package com.garrozo.hyclient.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * 版本、亮度、音量和屏幕分辨率
 */
public class SystemInfoUtils {

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns an empty string, not null, when looking up the app's own package fails.
			return "";
		}
	}

	/**
	 * 系统亮度 0-255，读不到时为 255
	 */
	public static int getScreenBrightness(Context context) {
		// 255 is returned when the setting cannot be read.
		return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
	}

	/**
	 * 媒体音量 0-15
	 */
	public static int getVolume(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Reads the current music-stream volume; its range depends on the device.
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * 屏幕分辨率 {宽, 高}
	 */
	public static int[] getDisplayScreenResolution(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		// getRealMetrics includes the system bar areas, so this is the full panel size; width and
		// height follow the current orientation.
		activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		return new int[]{metrics.widthPixels, metrics.heightPixels};
	}
}
