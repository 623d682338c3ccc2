/*
 * Declares the version-update operations, from checking for a new version through downloading,
 * installing and removing the package.
 */
package com.brivitro.version.manager;

public interface VersionManagerInterface {

    /**
     * 开始下载
     */
    void download();

    /**
     * 安装APK
     */
    void install();

    /**
     * 检查版本更新
     */
    void checkVersion();

    /**
     * 取消下载
     */
    void cancelDownload();

    /**
     * 删除安装包
     */
    void deleteInstallPackage();

    /**
     * 获取已经下载的文件地址
     */
    String getDownloadPath();

}
