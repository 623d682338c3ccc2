/*
 * Builds a proxy of the requested interface. Each call on it is looked up by name and parameter
 * types on the target's class and run through InvokeFactory with the MethodInvoke strategy.
 */
package com.brivitro.mvp.core.proxy;

import com.brivitro.mvp.core.proxy.invoke.InvokeFactory;
import com.brivitro.mvp.core.proxy.invoke.MethodInvoke;
import com.brivitro.mvp.core.proxy.utils.ProxyUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * @desc invoke处理代理
 */
public class InvokeProxy implements ProxyInterface {

    private static final String TAG = "InvokeProxy";

    @Override
    public <T> T proxy(final Object target, Class<T> clazz) {
        // getMethod searches public methods, including inherited ones, so the target needs a
        // public method matching each interface method that is called.
        return ProxyUtils.proxy(clazz, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                //获取方法并进行嵌入代理的内部方法一致包括属性定义
                Method element = target.getClass().getMethod(method.getName(), method.getParameterTypes());
                return InvokeFactory.invoke(MethodInvoke.class, element, target, args);
            }
        });
    }
}
