/*
 * Installs the APK at mDownloadPath once a download has set that path. On a rooted device it
 * installs through a su shell running pm install; otherwise it opens the system package installer
 * with a view intent. From Android N on, the file is shared through a FileProvider URI whose
 * authority is the package name plus .fileProvider, and read and write access is granted to each
 * activity that can handle the intent.
 */
package com.brivitro.version.manager.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.brivitro.version.manager.VersionManagerConfig;
import com.brivitro.version.manager.utils.RootCheck;

import java.io.File;
import java.io.PrintWriter;
import java.util.List;

public abstract class InstallCore extends DownloadCore {

    public InstallCore(Context context, VersionManagerConfig versionManagerConfig) {
        super(context, versionManagerConfig);
    }

    @Override
    public void install() {
        // mDownloadPath is set only when a download starts, so before that this returns without
        // doing anything.
        if (TextUtils.isEmpty(mDownloadPath)) {
            return;
        }

        // On a rooted device the shell install is the only attempt, and its boolean result is not
        // used here.
        if (RootCheck.isRoot()) {
            clientInstall(mDownloadPath);
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri contentUri = Uri.fromFile(new File(mDownloadPath));

            // From N on, file URIs cannot be handed to other apps, so a content URI is used; the
            // app must declare a provider with this authority.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authority = mPackageInfo.packageName + ".fileProvider";
                print("准备安装 FileProvider ：" + authority);
                contentUri = FileProvider.getUriForFile(mContext, authority, new File(mDownloadPath));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            // setFlags overwrites the flags added above and leaves only NEW_TASK, which is needed
            // when the context is not an activity; the loop below grants URI access explicitly.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            // Grants access to each matching installer, because the intent no longer carries the
            // grant flags.
            List<ResolveInfo> resInfoList = mContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                mContext.grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            mContext.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pipes commands into a root shell: make the file world-readable, set the library path, then
     * reinstall while keeping app data with -r; returns true only when the shell exits with 0.
     */
    public static boolean clientInstall(String appPath) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("su");

            PrintWriter out = new PrintWriter(process.getOutputStream());
            out.println("chmod 644 " + appPath);
            out.println("export LD_LIBRARY_PATH=/vendor/lib:/system/lib");
            out.println("pm install -r " + appPath);
            out.flush();
            out.close();

            // Blocks until the shell exits, so a caller on the main thread waits for the whole
            // install.
            int value = process.waitFor();
            return returnResult(value);

        } catch (Exception e) {
            e.printStackTrace();

        }finally {
            if (process != null) {
                // Runs on every path, including after an exception, so the shell process is always
                // destroyed.
                process.destroy();
            }
        }
        return false;
    }

    private static boolean returnResult(int value) {
        if (value == 0) {
            return true;
        } else {
            return false;
        }
    }
}
