/*
 * Reports root when any of a fixed set of common su locations exists on the filesystem.
 */
package com.brivitro.version.manager.utils;

import java.io.File;

/**
 * 设备是否已 root（有 su 可执行文件）
 */
public class RootCheck {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/system/sbin/su",
            "/sbin/su", "/vendor/bin/su", "/su/bin/su"};

    public static boolean isRoot() {
        // Stops at the first hit. A path the app cannot see counts as absent, because File.exists
        // returns false for it.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
