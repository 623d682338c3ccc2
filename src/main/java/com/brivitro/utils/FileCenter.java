/*
 * Defines the app's folder tree on external storage and creates it on demand. Every path except
 * getRoot builds on getAppRoot, which joins the storage root with two fixed segments and caches
 * the result in rootPath on first call. init creates each folder through mkdirs, which makes
 * missing parents and leaves existing folders alone.
 */
package com.brivitro.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

public class FileCenter {

    /**
     * Read once at class load, so the storage root stays fixed for the life of the process.
     */
    private static final String ROOT = Environment.getExternalStorageDirectory().getPath();
    private static final String COMPANY = "zto";
    private static final String APP = "pda";

    private static String rootPath;

    public static void init(){
        // Parents come before children, though File.mkdirs would also create them as parents of
        // the later paths.
        mkdirs(getRoot());
        mkdirs(getAppRoot());
        mkdirs(getDownloadPath());
        mkdirs(getExportPath());
        mkdirs(getExportBuiltinPath());
        mkdirs(getExportDeliveryPath());
        mkdirs(getCachePath());
        mkdirs(getImageCachePath());
    }

    //自动创建文件夹
    public static void mkdirs(String path) {
        File file = new File(path);
        if (!file.exists()) {//判断文件夹是否存在
            file.mkdirs();//如果不存在自动创建该文件夹
        }
    }

    //获取根目录
    @Deprecated
    public static String getRoot() {
        return String.format(Locale.CHINESE,"%s/%s", ROOT, COMPANY);
    }

    //获取App根目录
    public static String getAppRoot() {
        // TextUtils.isEmpty treats null as empty, so the first call fills the cache and later
        // calls reuse it.
        if (TextUtils.isEmpty(rootPath)) {
            rootPath = String.format(Locale.CHINESE, "%s/%s/%s", ROOT, COMPANY, APP);
        }
        return rootPath;
    }

    //获取下载目录
    public static String getDownloadPath(){
        return getAppRoot() + "/download";
    }

    //获取导出目录
    public static String getExportPath(){
        return getAppRoot() + "/export";
    }

    //获取导出builtin目录
    public static String getExportBuiltinPath(){
        // Nested under the export folder, so it also depends on getAppRoot's cached value.
        return getAppRoot() + "/export" + "/builtin";
    }

    //获取导出投递目录
    public static String getExportDeliveryPath(){
        return getAppRoot() + "/export" + "/delivery";
    }

    //获取缓存目录
    public static String getCachePath(){
        return getAppRoot() + "/cache";
    }

    //获取图片缓存目录
    public static String getImageCachePath(){
        // Nested under the cache folder, which is created first in init.
        return getAppRoot() + "/cache" + "/image";
    }

}
