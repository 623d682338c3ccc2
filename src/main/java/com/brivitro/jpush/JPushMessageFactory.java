/*
 * Turns the text of a custom push message into a PushMessage. The text must be a JSON object: its
 * integer "type" selects the command, and its "data" field holds that command's own JSON. For
 * command types with a payload class, data is parsed into that class and its instructId is copied
 * to messageId, which JPushMessageManager uses to acknowledge the command. Null is returned only
 * for empty text or text that does not parse to an object.
 */
package com.brivitro.jpush;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitro.enums.TerminalDirectTypeEnum;
import com.brivitro.jpush.message.BrightnessStateMessage;
import com.brivitro.jpush.message.PushMessage;
import com.brivitro.jpush.message.RegisterStateMessage;
import com.brivitro.jpush.message.ScreenStateMessage;
import com.brivitro.jpush.message.SyncTimeMessage;
import com.brivitro.jpush.message.UnRegisterStateMessage;
import com.brivitro.jpush.message.VersionUpdateMessage;
import com.brivitro.jpush.message.VolumeStateMessage;
import com.brivitro.log.XLog;

/**
 * desc: 推送消息工厂
 */
public class JPushMessageFactory {

    private static final String TAG = "";

    /**
     * 推送消息解析
     */
    public static PushMessage parse(String text) {
        if (TextUtils.isEmpty(text)) {
            XLog.e(TAG, "消息不能为空");
            return null;
        }

        JSONObject jsonObject = JSONObject.parseObject(text);
        if (jsonObject == null) {
            XLog.e(TAG, "消息解析失败");
            return null;
        }

        // "data" is read as a raw string here and parsed per type below, so one envelope format
        // serves every command.
        int type = jsonObject.getInteger("type");
        String json = jsonObject.getString("data");
        PushMessage message = new PushMessage();
        message.type = type;

        // Types without a payload class (detail, screenshot, program view, schedule change,
        // download) and the default case still return a message. It carries only the type, with
        // data and messageId left as initialized.
        switch (TerminalDirectTypeEnum.valueOf(type)) {

            //设备注册
            case REGISTER:
                // Unlike the other payload types, no instructId is copied here, so messageId keeps
                // its initial value.
                message.data = JSON.parseObject(json, RegisterStateMessage.class);
                break;

            //终端开关机
            case SWITCH_SCREEN:
                ScreenStateMessage screenMessage = JSON.parseObject(json, ScreenStateMessage.class);
                // Copying instructId into messageId lets the manager confirm receipt to the server
                // after the listeners run.
                message.messageId = screenMessage.instructId;
                message.data = screenMessage;
                break;

            //设置亮度
            case SET_BRIGHTNESS:
                BrightnessStateMessage brightnessMessage = JSON.parseObject(json, BrightnessStateMessage.class);
                message.messageId = brightnessMessage.instructId;
                message.data = brightnessMessage;
                break;

            //设置音量
            case SET_VOLUME:
                VolumeStateMessage volumeMessage = JSON.parseObject(json, VolumeStateMessage.class);
                message.messageId = volumeMessage.instructId;
                message.data = volumeMessage;
                break;

            //终端详情
            case TERMINAL_DETAIL:
                break;

            //终端截屏
            case TERMINAL_SCREENSHOT:
                break;

            //终端删除
            case DELETE:
                UnRegisterStateMessage unRegisterMessage = JSON.parseObject(json, UnRegisterStateMessage.class);
                message.messageId = unRegisterMessage.instructId;
                message.data = unRegisterMessage;
                break;

            //同步时间
            case SYNC_TIME:
                SyncTimeMessage syncTimeMessage = JSON.parseObject(json, SyncTimeMessage.class);
                message.messageId = syncTimeMessage.instructId;
                message.data = syncTimeMessage;
                break;

            //节目播放
            case PROGRAM_VIEW:
                break;

            //节目排期变更
            case SCHEDULE_CHANGE:
                break;

            //终端下载
            case TERMINAL_DOWNLOAD:
                break;

            //版本更新
            case VERSION_UPDATE:
                VersionUpdateMessage versionUpdateMessage = JSON.parseObject(json, VersionUpdateMessage.class);
                message.messageId = versionUpdateMessage.instructId;
                message.data = versionUpdateMessage;
                break;

            // Only logs; execution falls through to return the message with just its type set.
            default:
                XLog.e(TAG, "无法解析此类型消息 type = " + type);
                break;
        }

        return message;
    }
}
