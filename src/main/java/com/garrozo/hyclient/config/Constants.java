package com.garrozo.hyclient.config;

import android.os.Environment;

import com.garrozo.hyclient.util.FileUtils;

/**
 * 文件路径常量，都以 "/" 结尾。SDCARD_ROOT 必须在用到它的常量之前声明。
 */
public class Constants {
	/** 外部存储根目录 */
	public static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getPath() + "/";
	/** 应用目录（相对 SDCARD_ROOT） */
	public static final String EMJ_FOLDER = "emj/";
	/** 升级安装包目录 */
	public static final String PATH_APPLICATION_FILE = SDCARD_ROOT + EMJ_FOLDER + "apk/";
	/** 截屏目录 */
	public static final String PATH_SCREENSHOT = SDCARD_ROOT + EMJ_FOLDER + "screenshot/";
	/** 网络节目素材目录 */
	public static final String PATH_COMMON = FileUtils.getFilePath("NET");
	/** U盘节目素材目录 */
	public static final String PATH_COMMON_U = FileUtils.getFilePath("U");
	/** 天气图标缓存目录 */
	public static final String EMJ_WEATHER_PIC_CACHE = SDCARD_ROOT + EMJ_FOLDER + "weather/";
}
