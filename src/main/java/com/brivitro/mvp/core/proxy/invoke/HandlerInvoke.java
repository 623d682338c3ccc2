/*
 * Posts a reflective call to the thread that owns the Handler's Looper, where MethodInvoke
 * performs the direct call. invoke returns before the method has run.
 */
package com.brivitro.mvp.core.proxy.invoke;

import android.os.Handler;

import java.lang.reflect.Method;

/**
 * @desc 交给 Handler 所在线程调用方法，立即返回 null
 */
public class HandlerInvoke extends MethodInvoke {

    private final Handler mHandler;

    public HandlerInvoke(Handler handler) {
        mHandler = handler;
    }

    @Override
    public Object invoke(final Method method, final Object target, final Object[] args) {
        // The boolean result of post is not checked, so if the Looper has quit, the call never
        // runs and nothing reports it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs later on the Handler's thread, so exceptions from the method surface there.
                HandlerInvoke.super.invoke(method, target, args);
            }
        });
        return null;
    }
}
