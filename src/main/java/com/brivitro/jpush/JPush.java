/*
 * Static helpers around the JPush SDK. init gives the device a persistent unique code on first run
 * and starts the SDK, register binds that code as the push alias, and getConnectionState queries
 * the SDK.
 */
package com.brivitro.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.brivitro.log.XLog;
import com.brivitro.sharedpreferences.model.Settings;
import com.brivitro.tinyset.TinySet;
import com.brivitro.utils.ByteUtils;

import java.util.UUID;

public class JPush {

    /**
     * 极光推送初始化
     *
     * @param context Context
     */
    public static void init(Context context) {
        Settings settings = TinySet.get(Settings.class);
        // Only on first run: a random UUID is converted to bytes and hex-encoded. firstRun is then
        // cleared and saved, so later starts reuse the same code.
        if (settings.firstRun) {
            settings.uniqueCode = ByteUtils.encodeHex(ByteUtils.uuidToByteArray(UUID.randomUUID()));
            XLog.d("uniqueCode", settings.uniqueCode);
            settings.firstRun = false;
            TinySet.set(settings);
        }

        JPushInterface.setDebugMode(true);

        JPushInterface.init(context);
    }

    /**
     * 注册极光服务
     *
     * @param context Context
     */
    public static void register(Context context) {
        Settings settings = TinySet.get(Settings.class);
        XLog.d("JPush", settings.uniqueCode);
        // Uses the code that init stored. The 1 is the sequence number the SDK echoes back with
        // the result in onAliasOperatorResult.
        JPushInterface.setAlias(context, 1, settings.uniqueCode);
    }

    /**
     * 极光推送连接状态
     *
     * @param context Context
     * @return 连接状态
     */
    public static boolean getConnectionState(Context context) {
        return JPushInterface.getConnectionState(context.getApplicationContext());
    }

}
