/*
 * Process-wide hub for received push messages. It keeps the most recent ones in a small cache,
 * parses custom messages through JPushMessageFactory, hands each result to every registered
 * listener, and then acknowledges commands to the server. It also stores the push connection state
 * and tells listeners whenever it is set. JPushReceiver feeds both paths.
 */
package com.brivitro.jpush;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;

import com.brivitro.http.HttpManager;
import com.brivitro.http.request.HomeRequest;
import com.brivitro.jpush.message.PushMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 极光推送消息分发
 */

public class JPushMessageManager {

    /**
     * At most six messages are kept; the oldest is dropped first.
     */
    private static final int MAX_MESSAGE_CACHE_SIZE = 6;
    private List<JPushBaseMessage> mMessageCache = new ArrayList<>();
    private static JPushMessageManager mInstance;

    /**
     * The last state reported by the SDK; it is false until the first connection callback.
     */
    private boolean mConnectionState;

    private List<OnPushMessageListener> mOnPushMessageListener = new ArrayList<>();

    public static JPushMessageManager getInstance() {
        synchronized (JPushMessageManager.class) {
            if (mInstance == null) {
                mInstance = new JPushMessageManager();
            }
        }
        return mInstance;
    }

    public List<JPushBaseMessage> getCache() {
        return this.mMessageCache;
    }

    public boolean getConnectionState() {
        return this.mConnectionState;
    }

    public void setConnectionState(boolean connectionState) {
        this.mConnectionState = connectionState;
        // Listeners are called on every set, even when the state is unchanged.
        for (OnPushMessageListener listener : mOnPushMessageListener) {
            listener.connectStateChange(mConnectionState);
        }
    }

    /**
     * 接收到推送消息
     *
     * @param message 消息
     */
    public void notifyMessage(JPushBaseMessage message) {
        // Keeps the newest first. With six cached, a seventh is inserted at index 0, the size
        // becomes 7, and index 6, the oldest, is removed.
        mMessageCache.add(0, message);
        if (mMessageCache.size() > MAX_MESSAGE_CACHE_SIZE) {
            mMessageCache.remove(mMessageCache.size() - 1);
        }
        parseMessage(message);
    }

    /**
     * 解析极光推送的消息
     * @param message JPushBaseMessage
     */
    private void parseMessage(JPushBaseMessage message) {
        // Only custom messages are parsed; other kinds are cached but go no further.
        if (message.type == JPushBaseMessage.Type.CUSTOM) {
            if (message.message == null) {
                return;
            }
            // The cast relies on JPushReceiver wrapping a CustomMessage for the CUSTOM type.
            CustomMessage customMessage = (CustomMessage) message.message;
            if (TextUtils.isEmpty(customMessage.message)) {
                return;
            }
            PushMessage pushMessage = JPushMessageFactory.parse(customMessage.message);
            if (pushMessage == null) {
                return;
            }
            for (OnPushMessageListener listener : mOnPushMessageListener) {
                listener.onMessage(message, pushMessage);
            }

            //设备确认收到消息
            if(pushMessage.messageId > 0) {
                HttpManager.get(HomeRequest.class)
                        .instructReturn(pushMessage.messageId)
                        .execute();
            }

        }
    }

    /**
     * 对外提供监听
     * @param listener OnPushMessageListener
     */
    public void addPushMessageListener(OnPushMessageListener listener) {
        this.mOnPushMessageListener.add(listener);
    }

    public void removePushMessageListener(OnPushMessageListener listener) {
        this.mOnPushMessageListener.remove(listener);
    }

    /**
     * 停止极光推送服务
     *
     * @param context Context
     */
    public void destroy(Context context) {
        JPushInterface.stopPush(context);
    }

    public interface OnPushMessageListener {
        void onMessage(JPushBaseMessage rawMessage, PushMessage message);

        void connectStateChange(boolean state);
    }
}
