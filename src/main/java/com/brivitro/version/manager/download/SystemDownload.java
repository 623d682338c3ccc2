/*
 * Downloads an update through the Android system DownloadManager and reports progress to
 * DownloadCore by polling the download once a second on a Handler. download starts a
 * self-reposting poll, then enqueues the request and keeps its id. Each poll queries that id and
 * turns the status and byte counts into progress, failure or completion calls. The poll stops once
 * mDownloadFinish is set by failure, cancellation or reaching 100 percent.
 */
package com.brivitro.version.manager.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brivitro.version.manager.core.DownloadCore;

import java.io.File;

/**
 * 系统下载
 */
public class SystemDownload implements Download {
    private static final String TAG = "SystemDownload";
    private long mDownloadId;                               // 下载任务id
    private DownloadManager mDownloadManager;               // 系统下载管理器
    private DownloadCore mBase;
    /**
     * Last percent reported, so DownloadCore only hears about changes; it starts at 0, so a
     * reading of 0 percent is not reported.
     */
    private int mDownloadProgress = 0;
    /**
     * Set once the outcome is known; the polling runnable checks it to stop reposting itself.
     */
    private boolean mDownloadFinish;                        // 下载完成
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only message 1 triggers a poll; other messages are ignored.
            if (msg.what == 1) {
                DownloadManager.Query query = new DownloadManager.Query();
                //通过下载的id查找
                query.setFilterById(mDownloadId);
                Cursor cursor = mDownloadManager.query(query);
                if (cursor.moveToFirst()) {
                    //                     下载状态
                    int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                    //                     下载描述
                    String desc = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_DESCRIPTION));
                    //                     已经下载文件大小
                    long downloadedSize = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    //                     下载文件的总大小
                    long totalSize = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    // For example 512000 of 1024000 bytes gives 0.5 * 100 = 50 percent.
                    int percent = (int) ((float) downloadedSize * 1.0 / (float) totalSize * 100.0);
                    if (status == DownloadManager.STATUS_FAILED) {
                        mDownloadFinish = true;
                        mBase.downloadFail(new Exception("下载失败 " + desc));
                    } else if (totalSize > 0 && mDownloadProgress != percent) {
                        mDownloadProgress = percent;
                        Log.d(TAG, "下载进度:" + percent + "  desc = " + desc);
                        mBase.updateDownloadProgress(totalSize, downloadedSize, percent);
                        // Completion is taken from reaching 100 percent, not from a success
                        // status.
                        if (percent == 100) {
                            mDownloadFinish = true;
                            mBase.downloadFinish();
                        }
                    }
                } else {
                    // 下载已被取消
                    mDownloadFinish = true;
                    mBase.downloadFail(new Exception("下载已取消"));
                }
                cursor.close();
            }
            return false;
        }
    });

    public SystemDownload(DownloadCore base) {
        mBase = base;
        mDownloadManager = (DownloadManager) mBase.mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Override
    public void download(String netUrl, int versionCode, String downloadPath) {
        // The runnable is only posted here and runs later from the handler's queue; on the
        // handler's own thread that happens after enqueue below has set mDownloadId.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
                if(!mDownloadFinish){
                    mHandler.postDelayed(this, 1000);
                }
            }
        });

        Uri uri = Uri.parse(netUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDestinationUri(Uri.fromFile(new File(downloadPath)));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);//设置通知栏是否可见
        request.setVisibleInDownloadsUi(true);//设置下载界面的可见
        request.setTitle(mBase.mConfig.getDownloadManagerTitle());
        mDownloadId = mDownloadManager.enqueue(request);
    }

    @Override
    public void cancel() {
        // Removing the entry makes the next poll find no row, which reports the cancellation.
        mDownloadManager.remove(mDownloadId);
    }


}
