/*
 * Proxy for presenters that decides, call by call, whether to run the target method directly or on
 * a background executor. Each intercepted call is logged, and the matching public method is
 * resolved on the target's class. newInvoke then checks the interface method for UseAsync.
 * Unmarked calls go through MethodInvoke, and marked ones go through an AsyncInvoke bound to this
 * proxy's executor.
 */
package com.brivitro.mvp.core.proxy;

import android.util.Log;

import com.brivitro.mvp.annotations.UseAsync;
import com.brivitro.mvp.core.proxy.invoke.AsyncInvoke;
import com.brivitro.mvp.core.proxy.invoke.InvokeFactory;
import com.brivitro.mvp.core.proxy.invoke.MethodInvoke;
import com.brivitro.mvp.core.proxy.utils.ProxyUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @desc 对presenter进行代理，主要实现方法 切换到异步机制 {@link UseAsync}。其它的并不做处理
 */
public class PresenterProxy implements ProxyInterface {

    private static final String TAG = "PresenterProxy";
    /**
     * 异步处理
     */
    private ExecutorService mExecutor;

    public PresenterProxy() {
        // One single-thread executor per proxy, so async calls on one proxy run in submission
        // order; each getPresenter call creates another executor, whose thread ends when idle.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        this.mExecutor = executor;
    }

    @Override
    public <T> T proxy(final Object target, final Class<T> clazz) {
        return ProxyUtils.proxy(clazz, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                Log.d(TAG, "----invoke----");
                Log.d(TAG, "invoke method :" + method.getName() + "  class :" + method.getDeclaringClass().getName());
                Method element = target.getClass().getMethod(method.getName(), method.getParameterTypes());
                return newInvoke(method, element, target, args);
            }
        });
    }

    //-----------------
    // 方法区域
    //------------------

    private Object newInvoke(Method method, Method e, Object target, Object[] args) {
        // The annotation is read from the interface method the caller invoked, not from the
        // implementation, so UseAsync must be on the method as declared in the type passed as
        // clazz.
        boolean isUseAsync = method.getAnnotation(UseAsync.class) != null; //有就是true,没有就是false
        if (!isUseAsync) {
            //普通处理
            Log.d(TAG, "使用普通");
            return InvokeFactory.invoke(MethodInvoke.class, e, target, args);
        } else {
            //使用异步线程池处理
            Log.d(TAG, "使用异步线程池");
            // A new AsyncInvoke is made per call, but all of them share mExecutor, so async calls
            // through one proxy queue on its single thread.
            return InvokeFactory.invoke(new AsyncInvoke(mExecutor), e, target, args);
        }
    }
}
