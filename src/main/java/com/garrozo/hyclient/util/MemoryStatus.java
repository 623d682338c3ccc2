/*
 * Builds a Disk from StatFs on external storage and from ActivityManager memory info. Totals are
 * formatted in gigabytes with one decimal, and used shares as whole percents.
 */
package com.garrozo.hyclient.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.garrozo.hyclient.database.bean.Disk;

import java.util.Locale;

/**
 * 外部存储和内存的大小与使用量
 */
public class MemoryStatus {

	/**
	 * A binary gigabyte, 1073741824, which fits in an int; it is stored as a double so the
	 * division keeps fractions.
	 */
	private static final double GB = 1024 * 1024 * 1024;

	/**
	 * 外部存储可用字节数
	 */
	public static long getSdAvail() {
		return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
	}

	public static Disk updateMemoryStatus(Context context) {
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long sdTotal = statFs.getTotalBytes();
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);

		Disk disk = new Disk();
		disk.setSdSize(gigabytes(sdTotal));
		// Used space is total minus available, so 32 GB total with 8 GB free gives 75%.
		disk.setSdUsed(percent(sdTotal - statFs.getAvailableBytes(), sdTotal));
		disk.setMemorySize(gigabytes(memoryInfo.totalMem));
		disk.setMemoryUsed(percent(memoryInfo.totalMem - memoryInfo.availMem, memoryInfo.totalMem));
		return disk;
	}

	private static String gigabytes(long bytes) {
		// Locale.CHINA fixes '.' as the decimal point, so 3758096384 bytes gives 3.5GB.
		return String.format(Locale.CHINA, "%.1fGB", bytes / GB);
	}

	private static String percent(long used, long total) {
		// Integer division truncates, so 2 of 3 gives 66%. A zero total gives 0% instead of
		// dividing by zero.
		return (total > 0 ? used * 100 / total : 0) + "%";
	}
}
