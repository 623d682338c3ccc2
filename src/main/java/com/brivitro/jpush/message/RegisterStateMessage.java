/*
 * Registration payload holding one key string, which is null if absent.
 */
package com.brivitro.jpush.message;

/**
 * 设备注册
 */
public class RegisterStateMessage {
    public String registerKey;
}
