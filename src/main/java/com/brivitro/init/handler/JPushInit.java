/*
 * Startup handler with order 9. It runs after TinySetInit (order 10), whose store JPush.init
 * reads, and before SpringInit (order 8).
 */
package com.brivitro.init.handler;

import android.app.Application;

import com.brivitro.init.engine.AppInit;
import com.brivitro.init.engine.InitHandler;
import com.brivitro.jpush.JPush;
import com.brivitro.log.XLog;

@AppInit(order = 9)
public class JPushInit implements InitHandler {
    @Override
    public void init(Application application) {
        XLog.d("init", "初始化JPush");
        JPush.init(application);
        XLog.d("init", "初始化JPush完成");
    }
}
