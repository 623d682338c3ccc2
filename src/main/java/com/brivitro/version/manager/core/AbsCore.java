/*
 * Holds the shared state for an update manager: the context, the configuration, this app's package
 * info, a main-thread Handler and a state flag that subclasses use to allow only one check or
 * download at a time. The constructor reads the package info and, when the config asks for it,
 * deletes any leftover install package at once. The APK location is the configured save directory
 * plus the configured file name, or the package name when that is empty, with .apk appended.
 * Subclasses supply the dispatch methods that report check and download results.
 */
package com.brivitro.version.manager.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.brivitro.version.manager.VersionManagerConfig;
import com.brivitro.version.manager.VersionManagerInterface;
import com.brivitro.version.manager.model.UpdateInfo;

import java.io.File;

public abstract class AbsCore implements VersionManagerInterface {

    protected static final String TAG = "VersionManager";

    protected static final int STATE_RESET = 0; //重置
    protected static final int STATE_CHECK_UPDATE = 1; //更新检查中
    protected static final int STATE_DOWNLOAD = 2; //下载中

    /**
     * Starts at STATE_RESET; subclasses move it to a busy state and back, and refuse new work
     * while it is not reset.
     */
    public int mState = STATE_RESET;

    public Context mContext;

    public PackageInfo mPackageInfo;

    public VersionManagerConfig mConfig;

    private Handler mHandler;

    public AbsCore(Context context, VersionManagerConfig versionManagerConfig) {
        mContext = context;
        mConfig = versionManagerConfig;
        // Bound to the main looper, so posted work runs on the UI thread whichever thread builds
        // this object.
        mHandler = new Handler(context.getMainLooper());
        try {
            // If the lookup fails, mPackageInfo stays null, and deleteInstallPackage below then
            // returns early.
            mPackageInfo = mContext.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Runs after mPackageInfo is set, because the file name may fall back to the package name.
        if (mConfig.isInstallPackageAutoDelete()) {
            deleteInstallPackage();
        }
        print("当前线程 = " + Thread.currentThread().getName());

    }

    protected Handler getHandler() {
        return mHandler;
    }

    /**
     * Creates the save directory when it is missing, so callers can write a file into the returned
     * path.
     */
    protected String getApkPath() {
        File file = new File(mConfig.getApkFileSavePath());
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getPath();
    }

    /**
     * With an empty configured name and package com.example.app this gives com.example.app.apk;
     * with a configured name of app it gives app.apk.
     */
    protected String getApkFileName() {
        return (TextUtils.isEmpty(mConfig.getApkFileName()) ? mPackageInfo.packageName : mConfig
                .getApkFileName()) + ".apk";
    }

    protected String getApkFullPath() {
        return getApkPath() + "/" + getApkFileName();
    }

    @Override
    public void deleteInstallPackage() {
        print("准备删除安装包");
        // The file name may need the package name, so nothing is deleted without package info.
        if (mPackageInfo == null) {
            return;
        }
        String filePath = getApkFullPath();
        print("删除安装包地址 = " + filePath);
        try {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
                print("删除安装包");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public entry for downloaders to report progress; it passes the values unchanged to the
     * subclass's dispatch method.
     */
    public void updateDownloadProgress(long finish, long total, long lastTime) {
        dispatchDownloadProgress(finish, total, lastTime);
    }

    public abstract void dispatchVersionUpdate(UpdateInfo updateInfo);

    public abstract void dispatchVersionUpdateFail(Exception e);

    public abstract void dispatchVersionNotUpdate();

    public abstract void dispatchDownloadProgress(long finish, long total, long lastTime);

    public abstract void dispatchDownloadFinish();

    public abstract void dispatchDownloadFail(Exception e);

    /**
     * s is a format pattern, so any % in it, including one in concatenated text such as a thread
     * name, is read as a format specifier.
     */
    protected void print(String s, Object...objects) {
        Log.d(AbsCore.TAG, String.format(s, objects));
    }
}
