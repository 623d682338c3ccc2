/*
 * Streams a response body to disk for a given target file instead of buffering it as a string. The
 * request thread writes a sibling temporary file and updates the volatile progress fields, which
 * other threads may poll. cancel may be called from any thread to stop the copy loop.
 */
package com.garrozo.hyclient.util.http;

import com.garrozo.hyclient.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把返回内容存为文件：先写入 name.tmp，完成后改名，onSuccess 的内容为文件路径。
 * 下载中可读取总大小、已下载大小和速度。
 */
public class FileHttpResponseHandler extends AsyncHttpResponseHandler {

	private final File mFile;
	private volatile long mTotalSize;
	private volatile long mDownloadSize;
	private volatile long mStartTime;
	private volatile boolean mCancelled;

	public FileHttpResponseHandler(File file) {
		mFile = file;
	}

	@Override
	protected void readResponse(InputStream in, long contentLength) throws IOException {
		// This holds -1 when the server sent no length.
		mTotalSize = contentLength;
		mStartTime = System.currentTimeMillis();
		mFile.getParentFile().mkdirs();
		File temp = new File(mFile.getPath() + FileUtils.TEMP_SUFFIX);
		try (OutputStream out = new FileOutputStream(temp)) {
			byte[] buffer = new byte[8192];
			int n;
			// The flag is checked before every read, so a cancel takes effect after at most one
			// more buffer of 8192 bytes or one blocking read.
			while (!mCancelled && (n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				mDownloadSize += n;
			}
		}
		if (mCancelled) {
			temp.delete();
			throw new IOException("下载已取消: " + mFile.getName());
		}
		// The target path is written only by this rename after a complete copy, so it does not
		// receive a partial body.
		if (!temp.renameTo(mFile)) {
			throw new IOException("无法保存: " + mFile);
		}
		sendSuccess(mFile.getPath());
	}

	/**
	 * 停止下载，临时文件删除
	 */
	public void cancel() {
		mCancelled = true;
	}

	public long getTotalSize() {
		return mTotalSize;
	}

	public long getDownloadSize() {
		return mDownloadSize;
	}

	/**
	 * 平均速度 KB/s
	 */
	public double getDownloadSpeed() {
		long elapsed = System.currentTimeMillis() - mStartTime;
		// Example: 2048 KB after 4000 ms gives 512 KB/s. Before readResponse starts, the start
		// time is 0 and the speed reported is 0.
		return mStartTime == 0 || elapsed <= 0 ? 0 : mDownloadSize / 1024.0 / (elapsed / 1000.0);
	}
}
