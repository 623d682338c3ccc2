/*
 * Runs a reflective call on a thread of the given executor, reusing the direct call of
 * MethodInvoke inside the task. The caller gets neither the method's result nor its exceptions.
 */
package com.brivitro.mvp.core.proxy.invoke;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;

/**
 * @desc 在线程池中调用方法，立即返回 null
 */
public class AsyncInvoke extends MethodInvoke {

    /**
     * Supplied by the caller. This class never shuts it down.
     */
    private final ExecutorService mExecutor;

    public AsyncInvoke(ExecutorService executor) {
        mExecutor = executor;
    }

    @Override
    public Object invoke(final Method method, final Object target, final Object[] args) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // super.invoke is the direct call, so any exception from the method is thrown on
                // the pool thread, not to invoke's caller.
                AsyncInvoke.super.invoke(method, target, args);
            }
        });
        return null;
    }
}
