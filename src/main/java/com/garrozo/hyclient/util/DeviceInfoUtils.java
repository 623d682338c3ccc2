/*
 * Builds a query-string style description of the device from the app version, the unique code and
 * brightness held in TinySet settings, the screen resolution, and the volume as a percentage.
 */
package com.garrozo.hyclient.util;

import android.app.Activity;

import com.brivitro.sharedpreferences.model.Settings;
import com.brivitro.tinyset.TinySet;

import java.math.BigDecimal;

public class DeviceInfoUtils {
	public static String getDeviceInfo(Activity mContext) {
		String currentVersion = SystemInfoUtils.getVersionName(mContext);
		Settings mSettings = TinySet.get(Settings.class);
		// 设备唯一标识
		String uuid = mSettings.uniqueCode;
		// 设备分辨率
		int[] resolution = SystemInfoUtils.getDisplayScreenResolution(mContext);
		int width = 0;
		int height = 0;
		// Index 0 is the width; every later index overwrites the height, so the last entry wins.
		for (int i = 0; i < resolution.length; i++) {
			if (i == 0) {
				width = resolution[i];
			} else {
				height = resolution[i];
			}
		}
		// 设备音量
		float tmpVolume = SystemInfoUtils.getVolume(mContext) / 15.0F * 100.0F;
		// 四舍五入
		BigDecimal bd = new BigDecimal(tmpVolume);
		// Volume is scaled from a 0–15 range to percent and rounded half up, e.g. 7 gives 46.67,
		// which becomes 47.
		BigDecimal res = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
		int systemVolume = (int) res.floatValue();

		StringBuilder terminalInfo = new StringBuilder();
		terminalInfo.append("terminalType=android");
		terminalInfo.append("&terminalUuid=" + uuid);
		terminalInfo.append("&resolutionHeight=" + height);
		terminalInfo.append("&resolutionWidth=" + width);
		terminalInfo.append("&version=" + currentVersion);
		terminalInfo.append("&brightness=" + mSettings.brightness);
		// Values above 100 are capped at 100.
		if (systemVolume >= 100) {
			terminalInfo.append("&volume=100");
		} else {
			terminalInfo.append("&volume=" + systemVolume);
		}

		return terminalInfo.toString();
	}

}
