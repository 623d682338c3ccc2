package com.brivitro.jpush.message;

/**
 * 解析后的推送消息：type 见 TerminalDirectTypeEnum，data 为对应类型的消息体，
 * messageId 为需要回执的指令 ID（0 表示不回执）
 */
public class PushMessage {
    public int type;
    public Object data;
    public long messageId;
}
