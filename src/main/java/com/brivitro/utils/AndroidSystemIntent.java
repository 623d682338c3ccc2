/*
 * Opens system screens by starting activities for the standard Settings and dial intent actions
 * through the given context.
 */
package com.brivitro.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * <p>调用系统工具类
 */
public class AndroidSystemIntent {

    /**
     * 打开系统设置
     */
    public static void jumpSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // Failures such as ActivityNotFoundException reach the caller, here and in the other
        // settings methods.
        context.startActivity(intent);
    }

    /**
     * 打开系统无线设置
     */
    public static void jumpWirelessSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        context.startActivity(intent);
    }

    /**
     * 打开系统Wifi设置
     */
    public static void jumpWifiSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        context.startActivity(intent);
    }

    /**
     * 打开系统数据漫游设置
     */
    public static void jumpDataRoamingSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
        context.startActivity(intent);
    }

    /**
     * 打开拨号界面
     *
     * @return 是否成功打开
     */
    public static boolean jumpCallButton(Context context) {
        boolean result = false;
        // ACTION_DIAL with no data opens the dialer with an empty number and needs no call
        // permission.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        try {
            // Any exception from startActivity, such as no dialer app being present, is caught and
            // reported as false.
            context.startActivity(intent);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
