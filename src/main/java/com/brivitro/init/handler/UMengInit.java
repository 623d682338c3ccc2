/*
 * Startup handler with default order 0, so it runs last, tied with VersionUpdateInit; which of the
 * two runs first follows the scan order.
 */
package com.brivitro.init.handler;

import android.app.Application;

import com.brivitro.init.engine.AppInit;
import com.brivitro.init.engine.InitHandler;
import com.brivitro.log.XLog;
import com.brivitro.umeng.UMeng;

@AppInit
public class UMengInit implements InitHandler {

    @Override
    public void init(Application application) {
        XLog.d("init", "初始化UMeng");
        UMeng.init(application);
        XLog.d("init", "初始化UMeng完成");
    }
}
