/*
 * Reacts to media mount and bad-removal broadcasts and tells the SD card from a USB disk by the
 * event's path. A mount records the media path in realUsePath and passes a task name to sendTask.
 * sendTask then starts MainTaskService's U-disk update, with the media as source and the program
 * folder as destination. Removing the SD card broadcasts code 104 to the main activity action
 * instead. sendTask does nothing while a network is connected.
 */
package com.garrozo.hyclient.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrozo.hyclient.config.Constants;
import com.garrozo.hyclient.network.netstate.NetWorkUtil;
import com.garrozo.hyclient.service.MainTaskService;
import com.garrozo.hyclient.util.IntentUtils;
import com.garrozo.hyclient.util.log.Logger;

/**
 * 监听外置存储器状态
 * 
 * 
 */
public class ExternalStorageReceiver extends BroadcastReceiver {
	private final static String TAG = "ExternalStroageReceiver";

	/** 程序存放路径 */
	private String path = Constants.SDCARD_ROOT + Constants.EMJ_FOLDER
			+ "program/";
	/** 存储U盘或者SD卡的 路径 */
	private String realUsePath = null;
	/** U盘挂载路径的前缀 */
	private String upath = null;
	private Context mContext;

	public ExternalStorageReceiver(Context context) {
		this.mContext = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		realUsePath = null;
		upath = null;
		String action = intent.getAction();
		// This local path shadows the field of the same name. The field, which holds the program
		// folder, remains the copy destination that sendTask uses.
		String path = intent.getData().getPath();
		if (!path.equals("/mnt/extsd")) {
			// upath keeps the first 12 characters. For example, /mnt/usbhost1 (13 chars) gives
			// /mnt/usbhost, while /mnt/udisk (10 chars) is kept whole after trim.
			if (path.length() >= 12) {
				upath = path.substring(0, 12);
			} else {
				upath = path.trim();
			}
		}
		if (upath == null) {
			if (action.equals("android.intent.action.MEDIA_MOUNTED")
					&& path.equals("/mnt/extsd")) {
				Logger.d(TAG, "插入SD卡");
				realUsePath = path;
				sendTask("sd_flash_in");
			} else if (action.equals("android.intent.action.MEDIA_BAD_REMOVAL")
					&& path.equals("/mnt/extsd")) {
				Logger.d(TAG, "拔出SD卡");
				mContext.sendBroadcast(IntentUtils.createIntent("com.garrozo.hyclient.mainactivity.action", 104));
			}
		} else {
			if (action.equals("android.intent.action.MEDIA_MOUNTED")
					&& (upath.equals("/mnt/usbhost") || upath
							.equals("/mnt/udisk"))) {
				Logger.d(TAG, "插入U盘");
				realUsePath = path;
				sendTask("up_flash_in");
			} else if (action.equals("android.intent.action.MEDIA_BAD_REMOVAL")
					&& (upath.equals("/mnt/usbhost") || upath
							.equals("/mnt/udisk"))) {
				Logger.d(TAG, "拔出U盘");
				realUsePath = path;
				sendTask("up_flash_out");
			}
		}
	}

	/**
	 * 发送任务至Service
	 * 
	 * @param taskName 任务名称
	 */
	public void sendTask(String taskName) {
		// 如果网络可用，则不进行U盘节目更新
		if (NetWorkUtil.isNetworkConnected(mContext)) {
			Logger.d(TAG, "网络可用，U盘更新不进行");
			return;
		}
		if (realUsePath != null) {
			// Only the two insert task names start the service, so up_flash_out ends here without
			// action.
			if (taskName.equals("sd_flash_in") || taskName.equals("up_flash_in")) {
				Logger.d(TAG, "U盘节目发布！！");
				Intent intent = MainTaskService.getUpdateUIntent();
				intent.putExtra("copy_path", realUsePath);
				intent.putExtra("dest_path", path);
				mContext.startService(intent);
			}
		}
	}
}
