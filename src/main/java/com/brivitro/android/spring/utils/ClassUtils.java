/*
 * Lists the class names in the app's own dex that begin with a given prefix. It opens the
 * installed APK through DexFile, filters the entry names, and closes the file before the list is
 * returned.
 */
package com.brivitro.android.spring.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import dalvik.system.DexFile;

public class ClassUtils {

    /**
     * 扫描应用 dex 中以 packageName 开头的全部类名
     *
     * @param context     Context
     * @param packageName 包名前缀
     * @return 类名列表
     */
    public static List<String> getFileNameByPackageName(Context context, String packageName)
            throws PackageManager.NameNotFoundException, IOException, InterruptedException {
        ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        List<String> classNames = new ArrayList<>();
        // Only the APK at sourceDir is opened, so classes kept in other APK files are not listed.
        DexFile dexFile = new DexFile(applicationInfo.sourceDir);
        try {
            Enumeration<String> entries = dexFile.entries();
            while (entries.hasMoreElements()) {
                String className = entries.nextElement();
                // This is a plain prefix test: with the prefix "com.a", both "com.a.X" and
                // "com.ab.Y" match.
                if (className.startsWith(packageName)) {
                    classNames.add(className);
                }
            }
        } finally {
            // The close sits in finally, so the dex file is released even when reading the entries
            // throws.
            dexFile.close();
        }
        return classNames;
    }
}
