/*
 * Application subclass that keeps a static reference to itself for getInstance. On startup it
 * installs the crash handler, creates the Constants.EMJ_FOLDER folder under SDCARD_ROOT, registers
 * a receiver for media mount and bad-removal broadcasts, and starts X5 web-core initialization. It
 * records the main thread and a Handler on it, so runOnUiThread runs work inline on that thread or
 * posts it there from any other. restartWithAlarm schedules the launch activity through
 * AlarmManager and then exits the process.
 */
package com.garrozo.hyclient.app;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import com.garrozo.hyclient.config.Constants;
import com.garrozo.hyclient.exception.CrashHandler;
import com.garrozo.hyclient.receiver.ExternalStorageReceiver;
import com.garrozo.hyclient.util.FileUtils;
import com.tencent.smtt.sdk.QbSdk;

public class App extends Application {

    private static App sApp;

    private Handler mAppHandler;
    private Thread mUiThread;
    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
        // Created in onCreate on the main thread, so the no-argument Handler binds to the main
        // looper and runOnUiThread posts run there.
        mAppHandler = new Handler();

        // 初始化错误捕捉机制
        CrashHandler.getInstance().init(this);

        // 设置ui线程
        mUiThread = Thread.currentThread();

        // 创建文件夹
        FileUtils.createFolder(Constants.SDCARD_ROOT+Constants.EMJ_FOLDER);

        // 监听U盘、SD卡的插拔
        IntentFilter storageFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        storageFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        // Media broadcasts carry a file: data URI; without a data scheme the filter would match
        // none of them.
        storageFilter.addDataScheme("file");
        registerReceiver(new ExternalStorageReceiver(this), storageFilter);

        initX5Web();
    }

    public static App getInstance() {
        // Throws if called before onCreate has set the instance.
        if (sApp == null) {
            throw new NullPointerException("Null Application");
        }

        return sApp;
    }

    private void initX5Web(){
        QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {

            @Override
            public void onCoreInitFinished() {
                Log.d("App", "onCoreInitFinished");
            }

            // x5内核初始化完成回调
            @Override
            public void onViewInitFinished(boolean isX5) {
                Log.d("App", "canLoadX5=" + QbSdk.canLoadX5(getApplicationContext()));
                Log.d("App", "onViewInitFinished");
            }
        });
    }


    public void runOnUiThread(Runnable runnable) {
        if (Thread.currentThread() != mUiThread) {
            mAppHandler.post(runnable);
        }
        else {
            runnable.run();
        }
    }

    /**
     * Restart the app after 10 seconds.
     */
    public void restartWithAlarm() {
        // 1000 * 10 = 10000 ms, i.e. 10 seconds.
        restartWithAlarm(1000 * 10);
    }

    /**
     * Schedules a restart of this app after the given delay and exits the process.
     *
     * @param delayOfMilliseconds the delay in milliseconds before the app is restarted.
     */
    public void restartWithAlarm(long delayOfMilliseconds) {
        Context context = getApplicationContext();
        Intent restartIntent = context.getPackageManager().getLaunchIntentForPackage(getPackageName());
        PendingIntent intent = PendingIntent.getActivity(context, 0, restartIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC fires at wall-clock time without waking the device; System.exit follows at once, so
        // the alarm is what relaunches the app.
        manager.set(AlarmManager.RTC,
                System.currentTimeMillis() + delayOfMilliseconds,
                intent);
        System.exit(0);
    }

}
