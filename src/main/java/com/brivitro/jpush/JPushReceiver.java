/*
 * Receives JPush SDK callbacks, most of which only log. The connection state is forwarded to
 * JPushMessageManager. Each custom message is wrapped with its receive time as a CUSTOM
 * JPushBaseMessage and passed to the manager for caching, parsing and dispatch. Notification
 * callbacks are logged and never reach the manager.
 */
package com.brivitro.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * desc: 接收推送消息
 */

public class JPushReceiver extends JPushMessageReceiver {

    private static final String TAG = "JPushReceiver";

    /**
     * 注册成功
     */
    @Override
    public void onRegister(Context context, String registrationId) {
        super.onRegister(context, registrationId);
        Log.d(TAG, "注册成功 registrationId = " + registrationId);
    }

    /**
     * 连接状态
     */
    @Override
    public void onConnected(Context context, boolean state) {
        super.onConnected(context, state);
        Log.d(TAG, "连接状态 = " + state);
        // Through this call, the manager's listeners learn about every connection change.
        JPushMessageManager.getInstance().setConnectionState(state);
    }

    /**
     * 命令执行
     */
    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        super.onCommandResult(context, cmdMessage);
        Log.d(TAG, "错误 = " + cmdMessage);
    }

    /**
     * 收到通知消息
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        super.onNotifyMessageArrived(context, message);
        Log.d(TAG, "收到通知消息 = " + message.msgId);
    }

    /**
     * 点击通知消息
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        super.onNotifyMessageOpened(context, message);
        Log.d(TAG, "点击通知消息 = " + message.msgId);
    }

    /**
     * 删除通知消息
     */
    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        super.onNotifyMessageDismiss(context, message);
        Log.d(TAG, "删除通知消息 = " + message.msgId);
    }

    /**
     * 收到自定义消息
     */
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        Log.d(TAG, "收到自定义消息 = " + customMessage.message);
        // The wrapper records the CUSTOM type and the arrival time in milliseconds alongside the
        // SDK payload.
        JPushBaseMessage<CustomMessage> message = new JPushBaseMessage<>();
        message.type = JPushBaseMessage.Type.CUSTOM;
        message.message = customMessage;
        message.time = System.currentTimeMillis();
        JPushMessageManager.getInstance().notifyMessage((JPushBaseMessage) message);
    }

    /**
     * 注册别名
     */
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage aliasMessage) {
        super.onAliasOperatorResult(context, aliasMessage);
        // An error code of 0 means the alias set by JPush.register took effect; any other code is
        // logged as an error together with the alias.
        if (aliasMessage.getErrorCode() == 0) {
            Log.d(TAG, "注册别名 = " + aliasMessage.getAlias());
        } else {
            Log.e(TAG, "ErrorCode = " + aliasMessage.getErrorCode());
            Log.e(TAG, "注册别名失败 = " + aliasMessage.getAlias());
        }
    }

    /**
     * 注册标签
     */
    @Override
    public void onTagOperatorResult(Context context, JPushMessage tagMessage) {
        super.onTagOperatorResult(context, tagMessage);
        // Same success check as for aliases, applied to tag operations.
        if (tagMessage.getErrorCode() == 0) {
            Log.d(TAG, "注册标签 = " + tagMessage.getTags());
        } else {
            Log.e(TAG, "ErrorCode = " + tagMessage.getErrorCode());
            Log.e(TAG, "注册标签失败 = " + tagMessage.getTags());
        }
    }
}
