/*
 * Startup handler with default order 0 that configures version updates. New versions are
 * downloaded and installed automatically, and the package is saved under external storage and
 * deleted after install. The system download manager is not used.
 */
package com.brivitro.init.handler;

import android.app.Application;
import android.os.Environment;

import com.brivitro.env.EnvConfig;
import com.brivitro.init.engine.AppInit;
import com.brivitro.init.engine.InitHandler;
import com.brivitro.log.XLog;
import com.brivitro.version.manager.VersionManagerConfig;
import com.brivitro.versionupdate.VersionUpdate;

@AppInit
public class VersionUpdateInit implements InitHandler {

    @Override
    public void init(Application application) {
        XLog.d("init", "初始化版本管理");
        VersionManagerConfig config = new VersionManagerConfig.Builder()
                // appKey
                .setAppKey("ZTO_ADPLUS")
                // 安装包保存路径
                .setApkFileSavePath(Environment.getExternalStorageDirectory().getPath())
                // 下载完成后自动安装
                .setHasNeedAutoInstall(true)
                // 发现新版本时，自动下载文件
                .setHasNeedAutoDownload(true)
                // 安装成功后，自动删除安装包
                .setInstallPackageAutoDelete(true)
                .setUseCustomVersion(false)
                .setDownloadManagerTitle("下载中...")
                .setUseSystemDownload(false)
                .build();

        // The dev flag is set on the already-built config, and only when the environment reports a
        // debug build; otherwise it keeps the builder's default.
        if (EnvConfig.hasDEBUG()){
            config.setHasDev(true);
        }
        VersionUpdate.getInstance().init(application, config);
    }
}
