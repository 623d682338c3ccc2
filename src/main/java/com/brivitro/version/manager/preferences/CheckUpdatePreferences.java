/*
 * Stores the cached version code in the "VersionManager" SharedPreferences and keeps it in a
 * static field for repeated reads. A save updates the field first, so a read right after it
 * returns the new value even though apply writes to disk asynchronously.
 */
package com.brivitro.version.manager.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 缓存的版本号
 */
public class CheckUpdatePreferences {
    private static int mVersionCode;                  // 缓存的版本号

    public static void saveVersionCode(Context context, int versionCode) {
        mVersionCode = versionCode;
        SharedPreferences preferences = context.getSharedPreferences("VersionManager", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("versionCode", versionCode);
        editor.apply();
    }

    public static int getVersionCode(Context context) {
        // 0 means not yet loaded, so a stored value of 0 is read from preferences again on every
        // call.
        if (mVersionCode == 0) {
            SharedPreferences preferences = context.getSharedPreferences("VersionManager", Context.MODE_PRIVATE);
            mVersionCode = preferences.getInt("versionCode", 0);
        }
        return mVersionCode;
    }
}
