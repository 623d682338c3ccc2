/*
 * Stand-in for the JPush Android SDK, not the SDK itself: no registry serves it, and its cloud
 * commands devices. Only the members that the app calls are here. JPushInterface fetches the
 * payloads that an operator queued on the server stand-in (stubs/server) and delivers them, as the
 * SDK does, by a broadcast to the app's JPushMessageReceiver.
 */
package cn.jpush.android.api;

import java.util.Set;

/**
 * 别名、标签操作的结果
 */
public class JPushMessage {
    private final String alias;
    private final Set<String> tags;
    private final int errorCode;

    public JPushMessage(String alias, Set<String> tags, int errorCode) {
        this.alias = alias;
        this.tags = tags;
        this.errorCode = errorCode;
    }

    public String getAlias() {
        return alias;
    }

    public Set<String> getTags() {
        return tags;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
