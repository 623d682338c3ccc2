/*
 * Names the integer codes used to tag tasks and messages as plain constants. The values are not
 * contiguous, and CHECK_TIMER and EMJ_SET_DEFAULT both equal 300, so a code of 300 cannot tell
 * those two apart.
 */
package com.garrozo.hyclient.database.bean;

public class TaskType {
	public static final int WEBSOCKET_MESSAGE = 0;
	public static final int NEW_PROGRAM = 1;
	public static final int UPDATE_PROGRAM = 2;
	public static final int UPDATE_PROGRAM_U = 3;
	public static final int UPDATE_BLOCK = 4;
	public static final int UPDATE_PROGRAM_BG = 5;
	public static final int UPDATE_PROGRAM_BGAUDIO = 6;
	public static final int REGISTER_SUCCESS = 10;
	public static final int DOWNLOAD_MATERIAL_IMG = 16;
	public static final int CHECK_UPDATE_VERSION = 18;
	public static final int APP_CRASH = 110;
	public static final int OPEN_SCREEN_NOW = 200;
	public static final int CLOSE_SCREEN_NOW = 201;
	public static final int SET_SYSTEM_VOLUM = 202;// 设置系统声音
	public static final int SET_SYSTEM_BRIGHTNESS = 203;// 设置系统亮度
	public static final int CHECK_TIMER = 300;
	public static final int EMJ_SET_DEFAULT = 300;// 设置默认值
	public static final int EMJ_LOAD_DB = 400;// 修改数据库
	public static final int EMJ_TEST = 9999;// 测试播放
	public static final int EMJ_RESTART_TEMPLATE = 500;
}
