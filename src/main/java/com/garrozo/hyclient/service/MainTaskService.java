/*
 * Runs U-disk program imports and application installs one request at a time on the IntentService
 * worker thread. Callers take a shared, pre-addressed Intent from a static getter, add extras and
 * start the service, and onHandleIntent dispatches on its action. An update copies the media's
 * program folder into dest_path. Only if that copy happened does it delete all stored data and
 * save the programs whose daily window holds the current time, broadcasting result codes to the
 * main activity action. A version update installs an APK from the application folder and restarts
 * the app on success. The websocket and HTTP actions match no branch.
 */
package com.garrozo.hyclient.service;

import android.app.IntentService;
import android.content.Intent;

import com.garrozo.hyclient.app.App;
import com.garrozo.hyclient.config.Constants;
import com.garrozo.hyclient.database.bean.ProgramList;
import com.garrozo.hyclient.database.resolver.BaseResolver;
import com.garrozo.hyclient.util.FileUtils;
import com.garrozo.hyclient.util.IntentUtils;
import com.garrozo.hyclient.util.PackageUtils;
import com.garrozo.hyclient.util.StringUtils;
import com.garrozo.hyclient.util.TimeUtil;
import com.garrozo.hyclient.util.XmlUtils;
import com.garrozo.hyclient.util.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MainTaskService extends IntentService {
	/** 本IntentService处理的各个Action标识 */
	private static final String ACTION_PARSE_WEBSOCKET = "com.garrozo.hyclient.action.PARSE_WEBSOCKET_RESPONSE";
	private static final String ACTION_PARSE_HTTP = "com.garrozo.hyclient.action.PARSE_HTTP_RESPONSE";
	private static final String ACTION_UPDATE_U = "com.garrozo.hyclient.action.UPDATE_U_DISK";
	private static final String ACTION_VERSION_UPDATE = "com.garrozo.hyclient.action.VERSION_UPDATE";

	private static Intent sWebsocketIntent;
	private static Intent sHttpIntent;
	private static Intent sUpdateUIntent;
	private static Intent sVersionUpdateIntent;
	
	public static final String TAG = "MainTaskService";

	public MainTaskService() {
		super("MainTaskService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		final String action = intent.getAction();
		if (ACTION_UPDATE_U.equals(action)) {
			final String srcPath = intent.getStringExtra("copy_path");
			final String destPath = intent.getStringExtra("dest_path");
			// Code 105 is broadcast before copying starts, whether or not the copy later succeeds.
			sendBroadcast(IntentUtils.createIntent("com.garrozo.hyclient.mainactivity.action", 105));
			boolean isCopySuc = copyFilesFromU(srcPath, destPath);
			if (isCopySuc) {
				parseCommandFromUfolder(destPath);
			}
		} else if (ACTION_VERSION_UPDATE.equals(action)) {
			final String filename = intent.getStringExtra("data");
			installApplication(filename);
		}
	}

	/**
	 * 解析U盘xml文件
	 * @param path 文件路径
	 */
	private void parseCommandFromUfolder(String path) {
		try {
			Logger.d(TAG, "解析U盘过来的数据！");
			// All stored data is deleted before the list is read, so an IOException after this
			// point leaves nothing saved.
			BaseResolver.deleteAllData(App.getInstance()
					.getApplicationContext().getContentResolver());
			// 读取到的文件名称List
			ArrayList<String> fileList = FileUtils
					.readfile(path + "/programlist");

			if (fileList.size() > 0) {
				// 用来存放当前时间有效的节目List
				ArrayList<ProgramList> nnpProgramList = new ArrayList<ProgramList>();
				for (int i = 0; i < fileList.size(); i++) {
					ProgramList programList = XmlUtils.readXmlFile(fileList
							.get(i));
					// Start and end times are joined to today's date and compared with the current
					// time, with both bounds inclusive. For example, a window of 08:00 to 18:00
					// keeps the program at 12:30 and drops it at 19:00.
					String date = TimeUtil.getNowDate();
					long startTime = TimeUtil.getDate(date + " "
							+ programList.getStartTime());
					long endTime = TimeUtil.getDate(
							date + " " + programList.getEndTime());
					long nowTime = TimeUtil.getDate(TimeUtil
							.getNowDateTime());
					if (startTime <= nowTime && nowTime <= endTime) {
						// 只保留当前时间处于播放时段内的节目
						nnpProgramList.add(programList);
					}
				}
				// Code 100 follows saving at least one program, and code 103 means none was in its
				// window. An empty file list sends neither.
				if (nnpProgramList.size() > 0) {
					for (ProgramList programList : nnpProgramList) {
						// 将节目存入数据库
						XmlUtils.readXmlFileToSaveProgram(programList.getProgramName());
					}
					sendBroadcast(IntentUtils.createIntent("com.garrozo.hyclient.mainactivity.action", 100));
				} else {
					// 没有当前时间有效的节目
					sendBroadcast(IntentUtils.createIntent("com.garrozo.hyclient.mainactivity.action", 103));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			Logger.e(TAG, e);
		}
	}

	/**
	 * 复制u盘内容至附加内存
	 * @param srcFiles 要复制的路径
	 * @param destFiles 复制的目标路径
	 * @return 是否找到并复制了节目文件
	 */
	private boolean copyFilesFromU(String srcFiles, String destFiles) {
		Logger.d(TAG, "开始复制U盘过来的文件！");
		// An empty source only adds broadcast code 102, and the method still goes on to the clear
		// and search steps.
		if (StringUtils.isEmpty(srcFiles)) {
			sendBroadcast(IntentUtils.createIntent("com.garrozo.hyclient.mainactivity.action", 102));
		}
		// 清空目标文件夹中的东西
		FileUtils.delAllFile(destFiles);
		// The destination is emptied before the search, so when CheckProgramFile returns null the
		// method returns false and leaves dest empty.
		String path = FileUtils.CheckProgramFile(srcFiles, 5);
		boolean isCopy = false;
		if (path != null) {
			// 复制u盘数据至客户端
			FileUtils.copy(path, destFiles);
			isCopy = true;
		}
		return isCopy;
	}

	/**
	 * 安装apk
	 * @param filename 文件名字
	 */
	private void installApplication(String filename) {
		String file = Constants.PATH_APPLICATION_FILE + filename;
		// A filename such as ../other.apk would resolve outside PATH_APPLICATION_FILE, so it is
		// logged and skipped before any install.
		if (!isInsideFolder(Constants.PATH_APPLICATION_FILE, file)) {
			Logger.d(TAG, "安装文件不在应用目录内: " + filename);
			return;
		}
		// 安装成功（返回1）后重启应用
		if (PackageUtils.installSilent(App.getInstance()
				.getApplicationContext(), file, false) == 1) {
			// A failed restart is only printed, and the install result stands.
			try {
				App.getInstance().restartWithAlarm();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Compares canonical paths, which resolve .. segments and symbolic links, and requires the
	 * folder path plus a separator as prefix. With folder /a/app, /a/app/x.apk passes,
	 * /a/app2/x.apk fails, and the folder itself fails. An IOException from resolving either path
	 * counts as outside.
	 */
	private static boolean isInsideFolder(String folder, String file) {
		try {
			String basePath = new File(folder).getCanonicalPath();
			String filePath = new File(file).getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath
					: basePath + File.separator;
			return filePath.startsWith(prefix);
		} catch (IOException e) {
			Logger.e(TAG, e);
			return false;
		}
	}

	/**
	 * Each getter builds one explicit Intent per action on first use and then returns that same
	 * instance. Extras set by one caller stay on it for the next caller.
	 */
	public static Intent getWebsocketIntent() {
		if (sWebsocketIntent == null) {
			sWebsocketIntent = new Intent(App.getInstance(), MainTaskService.class).setAction(ACTION_PARSE_WEBSOCKET);
		}
		return sWebsocketIntent;
	}

	public static Intent getHttpIntent() {
		if (sHttpIntent == null) {
			sHttpIntent = new Intent(App.getInstance(), MainTaskService.class).setAction(ACTION_PARSE_HTTP);
		}
		return sHttpIntent;
	}

	/**
	 * ExternalStorageReceiver sets copy_path and dest_path on this shared instance on each use,
	 * overwriting the previous values.
	 */
	public static Intent getUpdateUIntent() {
		if (sUpdateUIntent == null) {
			sUpdateUIntent = new Intent(App.getInstance(), MainTaskService.class).setAction(ACTION_UPDATE_U);
		}
		return sUpdateUIntent;
	}
	
	public static Intent getVersionUpdateIntent() {
		if (sVersionUpdateIntent == null) {
			sVersionUpdateIntent = new Intent(App.getInstance(), MainTaskService.class).setAction(ACTION_VERSION_UPDATE);
		}
		return sVersionUpdateIntent;
	}
}
