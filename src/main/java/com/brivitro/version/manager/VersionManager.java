/*
 * Holds one process-wide VersionManager. Once it is initialised with a validated config, it
 * forwards every update operation and listener registration to a VersionManagerCore it creates.
 * Until init succeeds, each forwarding method does nothing or returns null.
 */
package com.brivitro.version.manager;

import android.content.Context;
import android.text.TextUtils;

import com.brivitro.version.manager.core.AbsCore;

public class VersionManager {

    private static VersionManager mInstance;

    private VersionManagerConfig mConfig;

    private VersionManagerCore mManager;

    /**
     * Both the check and the creation sit inside the lock, so only one instance is created even if
     * several threads call this first.
     */
    public static VersionManager getInstance() {
        synchronized (VersionManager.class) {
            if (mInstance == null) {
                mInstance = new VersionManager();
            }
        }
        return mInstance;
    }

    /**
     * 初始化
     *
     * @param context 上下文
     * @param config  配置类
     */
    public void init(Context context, VersionManagerConfig config) {
        mConfig = config;
        // mConfig is stored before validation, so a rejected config still replaces the old one
        // while the previous core is kept; a null config throws NullPointerException here.
        if (TextUtils.isEmpty(mConfig.getAppKey())) {
            throw new IllegalArgumentException("请设置AppKey.");
        }
        if (TextUtils.isEmpty(mConfig.getApkFileSavePath())) {
            throw new IllegalArgumentException("请设置APK文件保存地址.");
        }
        // Calling init again builds a new core, so listeners added to the previous one are not
        // carried over.
        mManager = new VersionManagerCore(context, config);
    }

    protected AbsCore getManager() {
        return mManager;
    }

    /**
     * 开始下载
     */
    public void download() {
        if (mManager == null) {
            return;
        }
        mManager.download();
    }

    /**
     * 开始安装
     */
    public void install() {
        if (mManager == null) {
            return;
        }
        mManager.install();
    }

    /**
     * 检查更新
     */
    public void checkVersion() {
        if (mManager == null) {
            return;
        }
        mManager.checkVersion();
    }

    /**
     * 取消下载
     */
    public void cancelDownload() {
        if (mManager == null) {
            return;
        }
        mManager.cancelDownload();
    }

    /**
     * 删除安装包
     */
    public void deleteInstallPackage() {
        if (mManager == null) {
            return;
        }
        mManager.deleteInstallPackage();
    }

    /**
     * 获取下载地址
     */
    public String getDownloadPath() {
        if (mManager == null) {
            return null;
        }
        return mManager.getDownloadPath();
    }

    /**
     * Listeners added before init are dropped silently, not queued.
     */
    public void addOnVersionUpdateListener(OnVersionUpdateListener listener) {
        if (mManager == null) {
            return;
        }
        mManager.addOnVersionUpdateListener(listener);
    }

    public void removeOnVersionUpdateListener(OnVersionUpdateListener listener) {
        if (mManager == null) {
            return;
        }
        mManager.removeOnVersionUpdateListener(listener);
    }

}
