/*
 * Creates a JDK dynamic proxy for a single interface and routes every call on it to the given
 * handler.
 */
package com.brivitro.mvp.core.proxy.utils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * @desc jdk 动态代理
 */
public class ProxyUtils {

    /**
     * 生成实现接口 clazz 的代理，方法调用交给 handler
     */
    @SuppressWarnings("unchecked")
    public static <T> T proxy(Class<T> clazz, InvocationHandler handler) {
        // Uses the interface's own class loader. clazz must be an interface, or newProxyInstance
        // throws IllegalArgumentException.
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, handler);
    }
}
