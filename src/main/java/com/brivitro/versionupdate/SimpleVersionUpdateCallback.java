/*
 * Implements every VersionUpdateCallback method as a no-op, so a caller can subclass it and
 * override only the events it needs.
 */
package com.brivitro.versionupdate;

/**
 * 通用回调
 */
public class SimpleVersionUpdateCallback implements VersionUpdateCallback {

    @Override
    public void update(boolean hasUpdate) {
        // 是否有版本更新，true：是，false：否
    }

    @Override
    public void updateFail(String message) {
        // 更新异常
    }

    @Override
    public void cancelUpdate() {

    }

    @Override
    public void install() {
        // 安装APK
    }

    @Override
    public void cancelInstall() {
        // 取消安装
    }

    @Override
    public void cancelDownload() {
        // 取消下载
    }
}
