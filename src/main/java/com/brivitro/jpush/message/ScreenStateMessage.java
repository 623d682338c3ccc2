/*
 * Screen command payload: an instruction ID and an int on/off value.
 */
package com.brivitro.jpush.message;

/**
 * 开关屏幕，value 0 关屏，其余开屏
 */
public class ScreenStateMessage {
    public long instructId;
    public int value;
}
