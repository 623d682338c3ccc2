package com.brivitro.versionupdate;

/**
 * 版本更新回调
 */
public interface VersionUpdateCallback {

    /**
     * 是否有版本更新
     *
     * @param hasUpdate true：有，false 没有
     */
    void update(boolean hasUpdate);

    /**
     * 版本更新异常
     *
     * @param message 错误信息
     */
    void updateFail(String message);

    void cancelUpdate();

    /**
     * 安装APK
     */
    void install();

    /**
     * 取消安装
     */
    void cancelInstall();

    /**
     * 取消下载
     */
    void cancelDownload();

}
