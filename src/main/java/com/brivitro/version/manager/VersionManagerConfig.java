/*
 * Carries the settings for update checking, downloading and installing. They are filled either
 * through its setters or by the nested Builder, whose build copies each field into a new
 * VersionManagerConfig. The Builder's defaults differ from a bare instance: auto download and auto
 * delete start as true there, but as false when the no-argument constructor is used.
 * VersionManager.init requires appKey and apkFileSavePath to be non-empty.
 */
package com.brivitro.version.manager;

import com.brivitro.version.manager.config.strategy.UpdateStrategy;

public class VersionManagerConfig {

    /**
     * 是否使用测试接口
     */
    private boolean hasDev;

    /**
     * 应用的Key
     */
    private String appKey;

    /**
     * APK保存的地址
     */
    private String apkFileSavePath;

    /**
     * 是否需要自动下载完成后自动安装APK
     */
    private boolean hasNeedAutoInstall;

    /**
     * 保存的文件是否需要自动删除
     */
    private boolean installPackageAutoDelete;

    /**
     * 是否需要自动下载
     */
    private boolean hasNeedAutoDownload;

    /**
     * 新版本下载保存的文件名称
     */
    private String apkFileName;

    /**
     * 是否使用自定义的版本信息
     */
    private boolean useCustomVersion;

    /**
     * 自定义的版本号
     */
    private int versionCode;

    /**
     * 更新标题(Android 系统自带的下载会显示)
     */
    private String downloadManagerTitle;

    /**
     * 使用系统下载
     */
    private boolean useSystemDownload;

    /**
     * 设置更新策略
     */
    private UpdateStrategy updateStrategy;


    /**
     * All booleans start false, versionCode at 0 and references at null; nothing is validated
     * until VersionManager.init.
     */
    public VersionManagerConfig() {
    }

    public boolean isHasDev() {
        return hasDev;
    }

    public void setHasDev(boolean hasDev) {
        this.hasDev = hasDev;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getApkFileSavePath() {
        return apkFileSavePath;
    }

    public void setApkFileSavePath(String apkFileSavePath) {
        this.apkFileSavePath = apkFileSavePath;
    }

    public boolean isHasNeedAutoInstall() {
        return hasNeedAutoInstall;
    }

    public void setHasNeedAutoInstall(boolean hasNeedAutoInstall) {
        this.hasNeedAutoInstall = hasNeedAutoInstall;
    }

    public boolean isInstallPackageAutoDelete() {
        return installPackageAutoDelete;
    }

    public void setInstallPackageAutoDelete(boolean installPackageAutoDelete) {
        this.installPackageAutoDelete = installPackageAutoDelete;
    }

    public boolean isHasNeedAutoDownload() {
        return hasNeedAutoDownload;
    }

    public void setHasNeedAutoDownload(boolean hasNeedAutoDownload) {
        this.hasNeedAutoDownload = hasNeedAutoDownload;
    }

    public String getApkFileName() {
        return apkFileName;
    }

    public void setApkFileName(String apkFileName) {
        this.apkFileName = apkFileName;
    }

    public boolean isUseCustomVersion() {
        return useCustomVersion;
    }

    public void setUseCustomVersion(boolean useCustomVersion) {
        this.useCustomVersion = useCustomVersion;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getDownloadManagerTitle() {
        return downloadManagerTitle;
    }

    public void setDownloadManagerTitle(String downloadManagerTitle) {
        this.downloadManagerTitle = downloadManagerTitle;
    }

    public boolean isUseSystemDownload() {
        return useSystemDownload;
    }

    public void setUseSystemDownload(boolean useSystemDownload) {
        this.useSystemDownload = useSystemDownload;
    }

    public UpdateStrategy getUpdateStrategy() {
        return updateStrategy;
    }

    public void setUpdateStrategy(UpdateStrategy updateStrategy) {
        this.updateStrategy = updateStrategy;
    }

    /**
     * Only appKey is included, so two configs that differ in any other field print the same text.
     */
    @Override
    public String toString() {
        return "VersionManagerConfig{" +
                "appKey='" + appKey + '\'' +
                '}';
    }

    /**
     * Each build call yields a fresh config, so one builder can produce several configs. Later
     * setter calls on the builder do not affect configs already built.
     */
    public static class Builder {

        private boolean hasDev = false;

        private String appKey;

        private String apkFileSavePath;

        private String apkFileName;

        private boolean hasNeedAutoInstall = false;

        /**
         * Auto download is on by default here, unlike the bare config's false.
         */
        private boolean hasNeedAutoDownload = true;

        /**
         * Auto delete of the package is also on by default here.
         */
        private boolean installPackageAutoDelete = true;

        private boolean useCustomVersion = false;

        private int versionCode = 0;

        private String downloadManagerTitle;

        /**
         * Unset, so it stays false like the other booleans.
         */
        private boolean useSystemDownload;

        /**
         * There is no default strategy; if none is set, build passes null through.
         */
        private UpdateStrategy updateStrategy;

        public Builder() {
        }

        /**
         * 是否使用测试接口
         */
        public Builder dev() {
            // No builder method resets this to false once it is called.
            this.hasDev = true;
            return this;
        }

        /**
         * 设置appKey
         */
        public Builder setAppKey(String appKey) {
            // Null or empty values are accepted here and rejected only later by
            // VersionManager.init.
            this.appKey = appKey;
            return this;
        }

        /**
         * 设置文件保存的路径
         */
        public Builder setApkFileSavePath(String apkFileSavePath) {
            this.apkFileSavePath = apkFileSavePath;
            return this;
        }

        /**
         * 设置文件保存的名称
         */
        public Builder setApkFileName(String apkFileName) {
            this.apkFileName = apkFileName;
            return this;
        }

        /**
         * 设置是否需要自动下载完成后自动安装.默认为false
         */
        public Builder setHasNeedAutoInstall(boolean hasNeedAutoInstall) {
            this.hasNeedAutoInstall = hasNeedAutoInstall;
            return this;
        }

        /**
         * 设置是否需要自动下载.默认为true
         */
        public Builder setHasNeedAutoDownload(boolean hasNeedAutoDownload) {
            this.hasNeedAutoDownload = hasNeedAutoDownload;
            return this;
        }

        /**
         * 设置安装包自动删除.默认为true
         */
        public Builder setInstallPackageAutoDelete(boolean installPackageAutoDelete) {
            this.installPackageAutoDelete = installPackageAutoDelete;
            return this;
        }

        /**
         * 设置是否使用自定义版本号.默认为false
         */
        public Builder setUseCustomVersion(boolean useCustomVersion) {
            this.useCustomVersion = useCustomVersion;
            return this;
        }

        /**
         * 设置自定义的版本号
         */
        public Builder setVersionCode(int versionCode) {
            // Stored whether or not setUseCustomVersion was called; the builder does not link the
            // two.
            this.versionCode = versionCode;
            return this;
        }

        /**
         * 设置系统下载管理显示的标题.
         */
        public Builder setDownloadManagerTitle(String downloadManagerTitle) {
            // The title is kept even when useSystemDownload is false.
            this.downloadManagerTitle = downloadManagerTitle;
            return this;
        }

        /**
         * 设置使用系统的下载管理.
         */
        public Builder setUseSystemDownload(boolean useSystemDownload) {
            this.useSystemDownload = useSystemDownload;
            return this;
        }

        /**
         * 设置更新策略
         */
        public Builder setUpdateStrategy(UpdateStrategy strategy) {
            this.updateStrategy = strategy;
            return this;
        }

        /**
         * Copies every builder field into a new instance through its public setters. Required
         * values are not checked here, so a config without appKey builds fine and fails only in
         * VersionManager.init.
         */
        public VersionManagerConfig build() {
            VersionManagerConfig config = new VersionManagerConfig();
            config.setHasDev(hasDev);
            config.setAppKey(appKey);
            config.setApkFileSavePath(apkFileSavePath);
            config.setApkFileName(apkFileName);
            config.setHasNeedAutoInstall(hasNeedAutoInstall);
            config.setHasNeedAutoDownload(hasNeedAutoDownload);
            config.setInstallPackageAutoDelete(installPackageAutoDelete);
            config.setUseCustomVersion(useCustomVersion);
            config.setVersionCode(versionCode);
            config.setDownloadManagerTitle(downloadManagerTitle);
            config.setUseSystemDownload(useSystemDownload);
            config.setUpdateStrategy(updateStrategy);
            return config;
        }

    }

}
