/*
 * Highest-order startup handler (order 10), so it runs first. It initializes the TinySet store
 * with the application context and a TinyEncrypt encryptor, before JPush.init reads Settings from
 * that store.
 */
package com.brivitro.init.handler;

import android.app.Application;

import com.brivitro.init.engine.AppInit;
import com.brivitro.init.engine.InitHandler;
import com.brivitro.log.XLog;
import com.brivitro.sharedpreferences.encrypt.TinyEncrypt;
import com.brivitro.tinyset.TinySet;
import com.brivitro.tinyset.TinySetConfig;

@AppInit(order = 10)
public class TinySetInit implements InitHandler {
    @Override
    public void init(Application application) {
        XLog.d("init", "初始化TinySet");

        TinySetConfig config = new TinySetConfig.Builder()
                .setContext(application)
                .setEncrypt(new TinyEncrypt())
                .build();

        TinySet.getInstance().init(config);
    }
}
