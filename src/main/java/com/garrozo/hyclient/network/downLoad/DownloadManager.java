/*
 * Keeps at most one active download per URL in a map guarded by this object's lock. addHandler
 * builds the target file from the program's source folder and the file name in the URL, registers
 * a FileHttpResponseHandler and starts it on the shared AsyncHttpClient. The success and failure
 * callbacks remove the entry, so the URL can be requested again. deleteAllHandler cancels and
 * forgets every entry, and getDownloadManager returns the lazily created single instance.
 */
package com.garrozo.hyclient.network.downLoad;

import com.garrozo.hyclient.database.bean.Program;
import com.garrozo.hyclient.util.FileUtils;
import com.garrozo.hyclient.util.StringUtils;
import com.garrozo.hyclient.util.http.AsyncHttpClient;
import com.garrozo.hyclient.util.http.FileHttpResponseHandler;
import com.garrozo.hyclient.util.log.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 节目素材下载：每个地址同时只下载一次，存到节目来源的素材目录，文件名取自地址
 */
public class DownloadManager {

	private static final String TAG = "DownloadManager";
	private static DownloadManager sInstance;

	private final AsyncHttpClient mClient = new AsyncHttpClient();
	private final Map<String, FileHttpResponseHandler> mHandlers = new HashMap<String, FileHttpResponseHandler>();

	public static synchronized DownloadManager getDownloadManager() {
		if (sInstance == null) {
			sInstance = new DownloadManager();
		}
		return sInstance;
	}

	/**
	 * 开始下载；该地址已在下载时不做处理
	 */
	public synchronized void addHandler(final String url, Program program) {
		// Empty or null URLs, and URLs already in the map, return at once, so repeated calls start
		// only one transfer.
		if (StringUtils.isEmpty(url) || mHandlers.containsKey(url)) {
			return;
		}
		File file = new File(FileUtils.getFilePath(program.getFrom1()) + StringUtils.getFileNameFromUrl(url));
		Logger.d(TAG, "下载 " + url + " -> " + file);
		FileHttpResponseHandler handler = new FileHttpResponseHandler(file) {
			@Override
			public void onSuccess(String content) {
				Logger.d(TAG, "下载完成 " + content);
				// Passing this lets remove ignore the call if the URL has meanwhile been cleared
				// and re-added with another handler.
				remove(url, this);
			}

			@Override
			public void onFailure(Throwable error) {
				Logger.e(TAG, "下载失败 " + url + " " + error);
				remove(url, this);
			}
		};
		// The entry is stored before get starts, so even an immediate callback finds its own
		// handler to remove.
		mHandlers.put(url, handler);
		mClient.get(url, handler);
	}

	/**
	 * 取消全部下载
	 */
	public synchronized void deleteAllHandler() {
		for (FileHttpResponseHandler handler : mHandlers.values()) {
			handler.cancel();
		}
		mHandlers.clear();
	}

	/**
	 * 该地址的下载，没有在下载时为 null
	 */
	public synchronized FileHttpResponseHandler getHandler(String url) {
		return mHandlers.get(url);
	}

	private synchronized void remove(String url, FileHttpResponseHandler handler) {
		// An identity check: only the handler currently mapped for the URL may remove it, so a
		// cancelled old handler's late callback cannot drop a newer one.
		if (mHandlers.get(url) == handler) {
			mHandlers.remove(url);
		}
	}
}
