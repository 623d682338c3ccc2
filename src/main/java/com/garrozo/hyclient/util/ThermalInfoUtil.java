/*
 * Reads the CPU's current frequency and temperature from one-line kernel files and turns them into
 * display text. Both getters go through readLine, which gives null for a file that is missing,
 * unreadable or blank, and the getters then answer "未知".
 */
package com.garrozo.hyclient.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU 频率和温度，读自 /sys；读不到时为 "未知"
 */
public class ThermalInfoUtil {

	private static final String CPU_FREQ = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq";
	private static final String CPU_TEMP = "/sys/class/thermal/thermal_zone0/temp";

	/**
	 * 当前频率，例如 "1200MHz"（文件中为 kHz）
	 */
	public static String getCpuCurFreq(Context context) {
		String khz = readLine(CPU_FREQ);
		// Example: a file holding 1200000 gives 1200000 / 1000 = 1200MHz, with integer division
		// dropping any remainder. Text that is not a whole number throws NumberFormatException out
		// of this method.
		return khz == null ? "未知" : Long.parseLong(khz) / 1000 + "MHz";
	}

	/**
	 * 温度，例如 "55摄氏度"（文件中为千分之一度）
	 */
	public static String getCpuTemp() {
		String milli = readLine(CPU_TEMP);
		return milli == null ? "未知" : Long.parseLong(milli) / 1000 + "摄氏度";
	}

	private static String readLine(String path) {
		try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
			String line = reader.readLine();
			// Only the first line is read and trimmed, and a blank line counts as absent.
			return line == null || line.trim().isEmpty() ? null : line.trim();
		} catch (IOException e) {
			return null;
		}
	}
}
