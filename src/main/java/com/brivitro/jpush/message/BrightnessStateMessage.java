/*
 * Brightness command payload: an instruction ID plus an int percentage value.
 */
package com.brivitro.jpush.message;

/**
 * 设置亮度，value 为百分比
 */
public class BrightnessStateMessage {
    public long instructId;
    public int value;
}
