package com.garrozo.hyclient.util;

import android.app.AlarmManager;
import android.content.Context;

import com.garrozo.hyclient.app.App;
import com.garrozo.hyclient.util.log.Logger;

/**
 * 按服务器下发的时间校准系统时钟（需要系统签名的 SET_TIME 权限）
 */
public class NtpSyncUtils {

	private static final String TAG = "NtpSyncUtils";

	/**
	 * @param time     服务器时间（毫秒）
	 * @param timeZone 时区，例如 "Asia/Shanghai"；null 时不改
	 * @param context  null 时用应用的 Context
	 */
	public static void setTime(long time, String timeZone, Context context) {
		Context ctx = context != null ? context : App.getInstance();
		AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		try {
			if (timeZone != null) {
				alarmManager.setTimeZone(timeZone);
			}
			alarmManager.setTime(time);
			Logger.d(TAG, "系统时间已设为 " + time);
		} catch (SecurityException e) {
			Logger.e(TAG, e);
		}
	}
}
