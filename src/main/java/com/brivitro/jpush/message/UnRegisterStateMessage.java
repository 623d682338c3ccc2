/*
 * Deletion command payload carrying only the instruction ID, as a long.
 */
package com.brivitro.jpush.message;

/**
 * 终端删除
 */
public class UnRegisterStateMessage {
    public long instructId;
}
