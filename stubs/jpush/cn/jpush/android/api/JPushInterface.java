/*
 * Stand-in for the JPush Android SDK, not the SDK itself: no registry serves it, and its cloud
 * commands devices. Only the members that the app calls are here. JPushInterface fetches the
 * payloads that an operator queued on the server stand-in (stubs/server) and delivers them, as the
 * SDK does, by a broadcast to the app's JPushMessageReceiver.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.UUID;

/**
 * 推送入口。init 后在后台线程中每 2 秒向推送服务取一次发给本机别名的消息；能取到时为已连接。
 * 推送服务的地址取系统属性 jpush.standin（默认 http://jpush.standin，经 HTTP 代理到服务器替身）。
 */
public class JPushInterface {

    public static final String ACTION_RECEIVER = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_KIND = "kind";
    public static final String EXTRA_VALUE = "value";
    public static final String KIND_REGISTER = "register";
    public static final String KIND_CONNECTION = "connection";
    public static final String KIND_ALIAS = "alias";
    public static final String KIND_MESSAGE = "message";

    private static final String TAG = "JPushInterface";
    private static final long POLL_MILLIS = 2000;

    private static Context sContext;
    private static Thread sPoller;
    private static volatile String sAlias;
    private static volatile boolean sConnected;
    private static volatile boolean sDebug;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext();
        // a new init reports its connection anew at the next poll
        sConnected = false;
        if (sPoller != null) {
            return;
        }
        sPoller = new Thread(new Runnable() {
            @Override
            public void run() {
                // The registration ID is a new random value on every init, where the JPush SDK
                // keeps one ID for the device.
                send(KIND_REGISTER, UUID.randomUUID().toString().replace("-", ""));
                while (!Thread.currentThread().isInterrupted()) {
                    poll();
                    try {
                        Thread.sleep(POLL_MILLIS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "JPushStandIn");
        sPoller.setDaemon(true);
        sPoller.start();
    }

    /**
     * 设置别名，结果回调 onAliasOperatorResult
     */
    public static void setAlias(Context context, int sequence, String alias) {
        // The sequence argument is ignored, and the alias result is sent at once. The JPush SDK
        // sends the alias to its server and returns the sequence with the result.
        sAlias = alias;
        send(KIND_ALIAS, alias);
    }

    /**
     * Reports only whether the last poll got HTTP 200 with a readable body, not a link to the
     * JPush cloud.
     */
    public static boolean getConnectionState(Context context) {
        return sConnected;
    }

    public static synchronized void stopPush(Context context) {
        if (sPoller != null) {
            sPoller.interrupt();
            sPoller = null;
        }
    }

    private static void poll() {
        String alias = sAlias;
        try {
            String server = System.getProperty("jpush.standin", "http://jpush.standin");
            URL url = new URL(server + "/jpush/messages?alias=" + URLEncoder.encode(alias == null ? "" : alias, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("http code " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            connection.disconnect();
            setConnected(true);
            List<String> messages = JSON.parseArray(out.toString("UTF-8"), String.class);
            for (String message : messages) {
                send(KIND_MESSAGE, message);
            }
        } catch (Exception e) {
            if (sDebug) {
                Log.d(TAG, "poll failed: " + e);
            }
            setConnected(false);
        }
    }

    private static void setConnected(boolean connected) {
        if (sConnected != connected) {
            sConnected = connected;
            Intent intent = intent(KIND_CONNECTION);
            intent.putExtra(EXTRA_VALUE, connected);
            sContext.sendBroadcast(intent);
        }
    }

    private static void send(String kind, String value) {
        Intent intent = intent(kind);
        intent.putExtra(EXTRA_VALUE, value);
        sContext.sendBroadcast(intent);
    }

    private static Intent intent(String kind) {
        Intent intent = new Intent(ACTION_RECEIVER);
        intent.setPackage(sContext.getPackageName());
        intent.addCategory(sContext.getPackageName());
        intent.putExtra(EXTRA_KIND, kind);
        return intent;
    }
}
