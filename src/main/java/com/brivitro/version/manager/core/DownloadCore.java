/*
 * Downloads the APK named by the last update check and hands the file on for installing. download
 * runs only when the state is reset and a known update has a download URI, and it moves the state
 * to downloading. If a file already exists at the target path, it reports full progress and finish
 * at once without fetching. Otherwise it creates a system or custom downloader on the main thread.
 * Downloaders report back through downloadFinish and downloadFail, which reset the state,
 * optionally install and notify the subclass.
 */
package com.brivitro.version.manager.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.brivitro.version.manager.VersionManagerConfig;
import com.brivitro.version.manager.download.CustomDownload;
import com.brivitro.version.manager.download.Download;
import com.brivitro.version.manager.download.SystemDownload;

import java.io.File;

public abstract class DownloadCore extends CheckUpdateCore {

    private Download mDownload;

    public DownloadCore(Context context, VersionManagerConfig versionManagerConfig) {
        super(context, versionManagerConfig);
    }

    @Override
    public String getDownloadPath() {
        return mDownloadPath;
    }

    @Override
    public void download() {
        if (mState != STATE_RESET) {
            return;
        }
        // Set before the checks below, and the reset after them undoes it when there is nothing to
        // download.
        mState = STATE_DOWNLOAD;
        if (mUpdateInfo == null || TextUtils.isEmpty(mUpdateInfo.getDownloadUri())) {
            mState = STATE_RESET;
            return;
        }
        download(mUpdateInfo.getDownloadUri(), mUpdateInfo.getVersionCode());
    }

    @Override
    public void cancelDownload() {
        // Returns without changing the state when no downloader has been created yet.
        if (mDownload == null) {
            return;
        }
        mDownload.cancel();
        mState = STATE_RESET;
    }

    private void download(final String uri, final int versionCode) {
        print("开始下载");
        // Stored in mDownloadPath, which getDownloadPath and install read afterwards.
        mDownloadPath = getApkPath() + "/" + getApkFileName();
        print("下载路径:" + mDownloadPath);

        File file = new File(mDownloadPath);
        // An existing file counts as a finished download: progress gives its length as both done
        // and total, for example 4096 of 4096, and no network request is made.
        if (file.exists()) {
            mState = STATE_RESET;
            updateDownloadProgress(file.length(), file.length(), 100L);
            checkNeedInstall();
            dispatchDownloadFinish();
            return;
        }

        // The system downloader is used only when the config asks for it and the download manager
        // package is not disabled.
        if (canUseDownloadManager() && mConfig.isUseSystemDownload()) {
            // The downloader is created and started on the main-thread handler, so mDownload is
            // set only after this method has returned.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    mDownload = new SystemDownload(DownloadCore.this);
                    mDownload.download(uri, versionCode, mDownloadPath);
                }
            });

        } else {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    mDownload = new CustomDownload(DownloadCore.this);
                    mDownload.download(uri, versionCode, mDownloadPath);
                }
            });

        }
    }


    /**
     * Any lookup error, such as the package not existing, counts as unavailable; the enabled and
     * default states count as usable.
     */
    private boolean canUseDownloadManager() {
        try {
            int state = mContext.getPackageManager().getApplicationEnabledSetting("com.android" +
                    ".providers.downloads");//得到下载管理器的Package，判断是否被禁用
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                return false;
            }
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Called by downloaders; it resets the state before installing so a new check or download can
     * follow.
     */
    public void downloadFinish() {
        mState = STATE_RESET;
        checkNeedInstall();
        dispatchDownloadFinish();
    }

    public void downloadFail(Exception e) {
        mState = STATE_RESET;
        dispatchDownloadFail(e);
    }

    private void checkNeedInstall() {
        if (mConfig.isHasNeedAutoInstall()) {
            install();
        }
    }
}
