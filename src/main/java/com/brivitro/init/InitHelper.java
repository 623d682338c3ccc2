/*
 * Runs app start-up initialization in two steps. First it scans the handler package in the app's
 * code path for annotated classes and registers them. Then it runs every registered handler in
 * priority order. Both steps run synchronously on the calling thread, and the total elapsed
 * milliseconds are logged.
 */
package com.brivitro.init;

import android.app.Application;
import android.util.Log;

import com.brivitro.init.engine.InitPool;
import com.brivitro.init.engine.InitProcessor;

public class InitHelper {

    private static final String TAG = "InitHelper";
    private static final String HANDLER_SCAN_PACKAGE_NAME = "com.brivitro.init.handler";

    public static void start(Application application) {
        Log.d(TAG,"启动 InitHelper " + "pid = " + android.os.Process.myPid());
        long current = System.currentTimeMillis();
        Log.d(TAG,"---------初始化开始----------");
        InitProcessor processor = new InitProcessor();
        processor.process(application.getPackageCodePath(), HANDLER_SCAN_PACKAGE_NAME);
        // Must follow process(), because execute only runs handlers that are already registered in
        // the shared pool.
        InitPool.getInstance().execute(application);
        Log.d(TAG,"初始化完成," + "累计耗时:" + (System.currentTimeMillis() - current));
        Log.d(TAG,"---------初始化结束---------");
    }
}
