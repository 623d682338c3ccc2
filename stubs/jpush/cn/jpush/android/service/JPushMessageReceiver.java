/*
 * Stand-in for the JPush Android SDK, not the SDK itself: no registry serves it, and its cloud
 * commands devices. Only the members that the app calls are here. JPushInterface fetches the
 * payloads that an operator queued on the server stand-in (stubs/server) and delivers them, as the
 * SDK does, by a broadcast to the app's JPushMessageReceiver.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 接收 SDK 的广播，在 SDK 的后台线程中按顺序回调
 */
public class JPushMessageReceiver extends BroadcastReceiver {

    private static final ExecutorService CALLBACKS = Executors.newSingleThreadExecutor();

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final PendingResult pending = goAsync();
        CALLBACKS.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    dispatch(context, intent);
                } finally {
                    pending.finish();
                }
            }
        });
    }

    private void dispatch(Context context, Intent intent) {
        String kind = intent.getStringExtra(JPushInterface.EXTRA_KIND);
        if (JPushInterface.KIND_REGISTER.equals(kind)) {
            onRegister(context, intent.getStringExtra(JPushInterface.EXTRA_VALUE));
        } else if (JPushInterface.KIND_CONNECTION.equals(kind)) {
            onConnected(context, intent.getBooleanExtra(JPushInterface.EXTRA_VALUE, false));
        } else if (JPushInterface.KIND_ALIAS.equals(kind)) {
            onAliasOperatorResult(context, new JPushMessage(intent.getStringExtra(JPushInterface.EXTRA_VALUE), null, 0));
        } else if (JPushInterface.KIND_MESSAGE.equals(kind)) {
            CustomMessage message = new CustomMessage();
            message.message = intent.getStringExtra(JPushInterface.EXTRA_VALUE);
            onMessage(context, message);
        }
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
