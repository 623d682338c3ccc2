/*
 * Downloads an update through HttpService into a temporary file and reports progress, completion
 * and failure to the shared DownloadCore. download records both paths in fields before the request
 * starts, because the completion callback reads them later. On finish the temporary file is
 * renamed to the final download path before downloadFinish is reported.
 */
package com.brivitro.version.manager.download;

import android.text.TextUtils;
import android.util.Log;

import com.brivitro.version.manager.HttpService;
import com.brivitro.version.manager.core.DownloadCore;

import java.io.File;

/**
 * 自定义下载
 */
public class CustomDownload implements Download {
    private static final String TAG = "";
    private DownloadCore mBase;
    private String mDownloadTempPath;
    private String mDownloadPath;

    public CustomDownload(DownloadCore base) {
        mBase = base;
    }

    @Override
    public void download(String netUrl, int versionCode, String downloadPath) {
        // The temporary file sits in the configured save directory, for example versionCode 42
        // with no configured file name gives "<save dir>/42.temp".
        mDownloadTempPath = getApkTempPath(versionCode);
        mDownloadPath = downloadPath;
        Log.d(TAG, "下载缓存目录:" + mDownloadTempPath);
        Log.d(TAG, "下载目录:" + mDownloadPath);
        HttpService.download(netUrl, mDownloadTempPath, new HttpService.DownloadCallback() {
            @Override
            public void onDownloadProgress(long totalSize, long downloadedSize, long percent) {
                mBase.updateDownloadProgress(totalSize, downloadedSize, percent);
            }

            @Override
            public void onDownloadFinish() {
                // The rename runs before downloadFinish, so anything reacting to the finish finds
                // the file at its final path.
                renameTempFile();
                mBase.downloadFinish();
            }

            @Override
            public void onDownloadFail(Exception e) {
                mBase.downloadFail(e);
            }
        });
    }

    private String getApkTempPath(int versionCode) {
        File file = new File(mBase.mConfig.getApkFileSavePath());
        // The save directory is created on demand so the download has somewhere to write.
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getPath() + "/" + getApkTempName(versionCode);
    }

    private String getApkTempName(int versionCode) {
        String apkFileName;
        // An empty or null configured name falls back to the version code, so each version gets
        // its own temporary file.
        if (TextUtils.isEmpty(mBase.mConfig.getApkFileName())) {
            apkFileName = String.valueOf(versionCode);
        } else {
            apkFileName = mBase.mConfig.getApkFileName();
        }
        return apkFileName + ".temp";
    }

    /**
     * 下载完成后，文件缓存文件重命名
     */
    private void renameTempFile() {
        File tempFile = new File(mDownloadTempPath);
        File downloadFile = new File(mDownloadPath);
        // The file is renamed only when the temporary file exists.
        if (tempFile.exists()) {
            tempFile.renameTo(downloadFile);
        }
    }

    @Override
    public void cancel() {

    }
}
