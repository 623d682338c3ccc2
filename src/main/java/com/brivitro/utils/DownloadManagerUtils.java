/*
 * Downloads a file through the system DownloadManager and, on success, opens the package installer
 * on it. download builds a Download whose constructor at once enqueues the request into
 * FileCenter's download folder and registers a receiver for completion broadcasts. Each broadcast
 * runs checkStatus, which looks up the stored id. Success fixes file permissions, starts the
 * install activity and unregisters; failure shows a toast and unregisters; other states keep the
 * receiver. The receiver belongs to the given Context, so that context has to outlive the
 * download.
 */
package com.brivitro.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class DownloadManagerUtils {
    private static String TAG = "DownloadManagerUtils";

    /**
     * The returned object is already downloading; constructing it is the whole call.
     */
    public static Download download(Context context, String url, String fileName, String title, String description) {
        return new Download(context, url, fileName, title, description);
    }

    private static class Download {

        /**
         * Authority passed to FileProvider.getUriForFile. It must match a provider declared in the
         * manifest, or getUriForFile throws IllegalArgumentException.
         */
        private static final String FILE_PROVIDER = "com.brivitro.pdaunity.fileProvider";
        private Context mContext;
        private String mUrl;
        private String mFileSavePath;
        private String mFileName;
        private String mDescription;
        private String mTitle;
        private DownloadManager downloadManager;
        private BroadcastReceiver mReceiver = null;
        /**
         * Id from enqueue. checkStatus always queries this id, so a broadcast for another download
         * only rereads this download's state.
         */
        private long downloadId;

        public Download(Context mContext, String mUrl, String mFileName, String mTitle, String mDescription) {
            this.mContext = mContext;
            this.mUrl = mUrl;
            this.mFileName = mFileName;
            this.mTitle = mTitle;
            this.mDescription = mDescription;

            // Runs from the constructor, so every field it reads must be assigned above it.
            downloadAPK();
        }

        private void downloadAPK() {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mUrl));
            // The system will not run this download over a roaming connection.
            request.setAllowedOverRoaming(false);
            //设置提示消息
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setTitle(mTitle);
            request.setDescription(mDescription);
            request.setVisibleInDownloadsUi(true);

            //设置下载的文件保存的路径和文件名
            File file = new File(FileCenter.getDownloadPath(), mFileName);
            request.setDestinationUri(Uri.fromFile(file));
            // installAPK reopens the file from this path, so it must match the destination URI
            // above.
            mFileSavePath = file.getAbsolutePath();
            Log.d(TAG, "文件保存：" + mFileSavePath);

            //添加一个下载任务
            if (downloadManager == null) {
                downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            }
            // Without the service nothing is enqueued and downloadId stays 0, yet the receiver
            // below is still registered.
            if (downloadManager != null) {
                downloadId = downloadManager.enqueue(request);
            }
            //注册广播接收者，监听下载状态
            if (mReceiver == null) {
                mReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        checkStatus();
                    }
                };
                // Listens for every completed download in the system, not just this one;
                // checkStatus narrows the result by id.
                mContext.registerReceiver(mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            }

        }

        private void checkStatus() {
            DownloadManager.Query query = new DownloadManager.Query();
            //通过下载的id查找
            query.setFilterById(downloadId);
            Cursor cursor = downloadManager.query(query);
            // An empty cursor means DownloadManager does not know the id; then the cursor is only
            // closed.
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    //下载暂停
                    case DownloadManager.STATUS_PAUSED:
                        break;
                    //下载延迟
                    case DownloadManager.STATUS_PENDING:
                        break;
                    //正在下载
                    case DownloadManager.STATUS_RUNNING:
                        break;
                    //下载完成
                    case DownloadManager.STATUS_SUCCESSFUL:
                        //下载完成安装APK
                        installAPK();
                        // Unregistered after the install activity starts, so later broadcasts no
                        // longer reach this object.
                        mContext.unregisterReceiver(mReceiver);
                        break;
                    //下载失败
                    case DownloadManager.STATUS_FAILED:
                        Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                        if (mReceiver != null) {
                            mContext.unregisterReceiver(mReceiver);
                        }
                        break;
                }
            }
            cursor.close();
        }

        /**
         * 下载到本地后执行安装
         */
        private void installAPK() {
            File file = new File(mFileSavePath);
            Uri apkUri = Uri.fromFile(file);
            // chmod 644 makes the file readable by other apps, which matters for the plain file
            // URI used below API 24. The process is not waited on, and its result is ignored.
            setPermission(mFileSavePath);

            //通过Intent安装APK文件
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Build.VERSION.SDK_INT >= 24) {
                //兼容7.0
                apkUri = FileProvider.getUriForFile(mContext, FILE_PROVIDER, file);
                //对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            Log.d(TAG, "安装：" + apkUri);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

            // Explicitly grants read and write on the URI to each activity that resolves the
            // install intent.
            List<ResolveInfo> apps = mContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            Iterator<ResolveInfo> it = apps.iterator();
            while (it.hasNext()) {
                ResolveInfo ri = it.next();
                String packageName = ri.activityInfo.packageName;
                mContext.grantUriPermission(packageName, apkUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity.
            mContext.startActivity(intent);
        }

        //设置权限
        private void setPermission(String absolutePath) {
            String[] command = {"chmod", "644", absolutePath};
            Runtime runtime = Runtime.getRuntime();
            try {
                runtime.exec(command);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }
}
