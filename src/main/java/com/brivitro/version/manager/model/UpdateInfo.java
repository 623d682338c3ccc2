/*
 * Plain holder for the result of a version check, filled through setters and read through getters.
 * Nothing here validates or links the fields.
 */
package com.brivitro.version.manager.model;

/**
 * 版本检查结果
 */
public class UpdateInfo {

    /** 是否有新版本 */
    private boolean upgrade;
    private String versionName;
    /**
     * Unset primitive fields read as 0 or false and strings read as null. So a partly filled
     * object reports no upgrade and no forced update.
     */
    private int versionCode;
    /** 更新说明 */
    private String content;
    /** 是否强制更新 */
    private boolean forceUpdate;
    /** 安装包下载地址 */
    private String downloadUri;
    /** 安装包校验值 */
    private String hashCode;

    public boolean isUpgrade() {
        return upgrade;
    }

    public void setUpgrade(boolean upgrade) {
        this.upgrade = upgrade;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getDownloadUri() {
        return downloadUri;
    }

    public void setDownloadUri(String downloadUri) {
        this.downloadUri = downloadUri;
    }

    public String getHashCode() {
        return hashCode;
    }

    /**
     * Stored as given. Nothing in this class compares it with a file.
     */
    public void setHashCode(String hashCode) {
        this.hashCode = hashCode;
    }
}
