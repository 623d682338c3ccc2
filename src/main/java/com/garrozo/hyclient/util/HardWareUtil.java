/*
 * Changes device output settings: the brightness of one activity window, the stored system
 * brightness and the media volume. It also checks whether external storage is mounted.
 */
package com.garrozo.hyclient.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 屏幕亮度、音量和存储卡
 */
public class HardWareUtil {

	/**
	 * 设置当前窗口亮度
	 *
	 * @param percent 1-100
	 */
	public static void setScreenBrightness(Activity activity, int percent) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		// Maps 1-100 onto the window's 0.0-1.0 scale, so 40 becomes 0.4. Only this activity's
		// window changes, not the system setting.
		params.screenBrightness = percent / 100f;
		activity.getWindow().setAttributes(params);
	}

	/**
	 * 保存系统亮度
	 *
	 * @param brightness 0-255
	 */
	public static void saveScreenBrightness(Context context, int brightness) {
		// Writes the system setting, which needs WRITE_SETTINGS permission; the 0-255 range is not
		// checked here.
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
	}

	/**
	 * 设置媒体音量
	 *
	 * @param volume 0-15
	 */
	public static void setVolume(Context context, int volume) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Flag 0 shows no volume UI and plays no sound. The device's real maximum comes from
		// AudioManager, whatever the comment above says.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}

	/**
	 * 外部存储是否已挂载
	 */
	public static boolean CheckSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
