/*
 * Volume command payload: a long instruction ID and an int percentage.
 */
package com.brivitro.jpush.message;

/**
 * 设置音量，value 为百分比
 */
public class VolumeStateMessage {
    public long instructId;
    public int value;
}
