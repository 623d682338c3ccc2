package com.brivitro.version.manager;

import com.brivitro.version.manager.model.UpdateInfo;

/**
 * 升级版本事件回调
 */
public interface OnVersionUpdateListener {

    /**
     * 当前版本可以升级
     *
     * @param updateInfo 版本信息
     */
    void onVersionUpdate(final UpdateInfo updateInfo);

    /**
     * 当前版本已经是最新的,不需要升级
     */
    void onVersionNotUpdate();

    /**
     * 更新版本错误
     *
     * @param e 错误异常
     */
    void onVersionUpdateFail(final Exception e);

    /**
     * 下载进度
     *
     * @param totalFileSize 总大小
     * @param downloadSize  已经下载的大小
     * @param progress      进度
     */
    void onDownloadProgress(long totalFileSize, long downloadSize, long progress);

    /**
     * 下载结束
     */
    void onDownloadFinish();

    /**
     * 下载失败
     */
    void onDownloadFail(final Exception e);

}
