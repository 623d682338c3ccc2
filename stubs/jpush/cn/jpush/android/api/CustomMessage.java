/*
 * Stand-in for the JPush Android SDK, not the SDK itself: no registry serves it, and its cloud
 * commands devices. Only the members that the app calls are here. JPushInterface fetches the
 * payloads that an operator queued on the server stand-in (stubs/server) and delivers them, as the
 * SDK does, by a broadcast to the app's JPushMessageReceiver.
 */
package cn.jpush.android.api;

/**
 * 自定义消息
 */
public class CustomMessage {
    public String message;

    @Override
    public String toString() {
        return "CustomMessage{message='" + message + "'}";
    }
}
