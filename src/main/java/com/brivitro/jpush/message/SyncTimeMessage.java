/*
 * Time sync payload; value is a long so millisecond timestamps fit.
 */
package com.brivitro.jpush.message;

/**
 * 时间同步，value 为服务器时间（毫秒）
 */
public class SyncTimeMessage {
    public long instructId;
    public long value;
}
