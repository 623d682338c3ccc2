/*
 * Stand-in for the JPush Android SDK, not the SDK itself: no registry serves it, and its cloud
 * commands devices. Only the members that the app calls are here. JPushInterface fetches the
 * payloads that an operator queued on the server stand-in (stubs/server) and delivers them, as the
 * SDK does, by a broadcast to the app's JPushMessageReceiver.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * SDK 的常驻服务；这个替身的连接在 JPushInterface 的线程中，服务本身不做事
 */
public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
