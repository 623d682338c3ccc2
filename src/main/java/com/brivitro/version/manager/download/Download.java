package com.brivitro.version.manager.download;

/**
 * 安装包下载方式
 */
public interface Download {

    /**
     * @param url          下载地址
     * @param versionCode  新版本号
     * @param downloadPath 保存路径
     */
    void download(String url, int versionCode, String downloadPath);

    void cancel();
}
