/*
 * Reads the telephony device identifier from TelephonyManager. It returns an empty string when the
 * service is missing or any exception, such as a SecurityException without phone-state permission,
 * is thrown.
 */
package com.brivitro.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 设备信息
 */

public class DeviceInfoUtil {

    public DeviceInfoUtil() {
    }

    /**
     * 获取DEVICEID
     * @param context
     * @return
     */
    public static String getDeviceId(Context context){
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                return tm.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
