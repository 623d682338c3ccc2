/*
 * Startup handler with order 8 that initializes the Spring singleton with a default-built config.
 * It runs after the order 10 and 9 handlers and before the order 0 ones.
 */
package com.brivitro.init.handler;

import android.app.Application;

import com.brivitro.android.spring.Spring;
import com.brivitro.android.spring.SpringConfig;
import com.brivitro.init.engine.AppInit;
import com.brivitro.init.engine.InitHandler;
import com.brivitro.log.XLog;

@AppInit(order = 8)
public class SpringInit implements InitHandler {
    @Override
    public void init(Application application) {
        XLog.d("init", "初始化Spring");
        SpringConfig config = new SpringConfig.Builder()
                .build();
        Spring.getInstance().init(application, config);
    }
}
