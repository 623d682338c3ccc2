/*
 * Installs an APK by running pm install -r as a child process, through su when root is true. It
 * reads the whole standard output and counts the install as a success only if that text contains
 * "Success".
 */
package com.garrozo.hyclient.util;

import android.content.Context;

import com.garrozo.hyclient.util.log.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 静默安装
 */
public class PackageUtils {

	private static final String TAG = "PackageUtils";

	/**
	 * pm install -r 安装 APK
	 *
	 * @param root true 时经 su 执行
	 * @return 1 安装成功，-1 失败
	 */
	public static int installSilent(Context context, String apkPath, boolean root) {
		String command = "pm install -r " + apkPath;
		try {
			// Without root the arguments go as an array, one per element. With root the whole
			// command is a single string handed to su -c.
			Process process = root ? Runtime.getRuntime().exec(new String[]{"su", "-c", command})
					: Runtime.getRuntime().exec(new String[]{"pm", "install", "-r", apkPath});
			StringBuilder output = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				output.append(line);
			}
			// Stdout is read to the end before waitFor. The exit code is not consulted; only the
			// text decides the result.
			process.waitFor();
			Logger.d(TAG, command + ": " + output);
			return output.toString().contains("Success") ? 1 : -1;
		} catch (Exception e) {
			Logger.e(TAG, e);
			// -1 also covers a process that could not start and an interrupted wait.
			return -1;
		}
	}
}
