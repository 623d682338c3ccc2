/*
 * Generic wrapper for a received push. It holds the push kind (notification or custom message),
 * the SDK payload, and the receive time in milliseconds.
 */
package com.brivitro.jpush;

/**
 * desc: 推送消息基类
 */

public class JPushBaseMessage<T> {

    /**
     * type
     * 推送消息类型
     */
    public JPushBaseMessage.Type type;

    /**
     * message
     * 消息
     */
    public T message;

    /**
     * time
     * 接收到的时间
     */
    public long time;

    /**
     * Kinds of push, each with a numeric code and a display name.
     */
    public enum Type {

        NOTIFY(1, "通知"),
        CUSTOM(10, "自定义消息");
        public int type;
        public String name;

        Type(int type, String name) {
            this.type = type;
            this.name = name;
        }
    }

}
