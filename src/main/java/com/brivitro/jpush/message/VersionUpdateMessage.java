/*
 * Upgrade command payload carrying only the long instruction ID.
 */
package com.brivitro.jpush.message;

/**
 * 终端升级
 */
public class VersionUpdateMessage {
    public long instructId;
}
