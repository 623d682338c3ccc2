/*
 * Installs itself as the default handler for uncaught exceptions on every thread. On a crash it
 * first logs the throwable, then appends a timestamp, the thread name and the stack trace to
 * crash.log under the crash folder, and finally calls App.restartWithAlarm. None of this happens
 * until init has been called, and getInstance lazily creates the one shared handler.
 */
package com.garrozo.hyclient.exception;

import android.content.Context;

import com.garrozo.hyclient.app.App;
import com.garrozo.hyclient.config.Constants;
import com.garrozo.hyclient.util.TimeUtil;
import com.garrozo.hyclient.util.log.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 未捕获异常处理：把异常记入 emj/crash/crash.log，然后由 App 定时重启应用
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	private static CrashHandler sInstance;

	public static synchronized CrashHandler getInstance() {
		if (sInstance == null) {
			sInstance = new CrashHandler();
		}
		return sInstance;
	}

	public void init(Context context) {
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		Logger.e(TAG, throwable);
		File log = new File(Constants.SDCARD_ROOT + Constants.EMJ_FOLDER + "crash/crash.log");
		// The folder is created first, because FileWriter throws when the parent directory is
		// missing.
		log.getParentFile().mkdirs();
		// Opening in append mode keeps earlier crash entries, and try-with-resources closes the
		// writer even if writing fails.
		try (PrintWriter writer = new PrintWriter(new FileWriter(log, true))) {
			writer.println(TimeUtil.getNowDateTime() + " " + thread.getName());
			throwable.printStackTrace(writer);
		} catch (IOException e) {
			Logger.e(TAG, e);
		}
		// This runs whether or not the log was written, because the IOException is caught above.
		App.getInstance().restartWithAlarm();
	}
}
