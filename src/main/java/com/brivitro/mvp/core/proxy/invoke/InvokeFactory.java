/*
 * Routes a reflective call through a MethodInvoke strategy, either an instance passed in or one
 * built from its class, so the caller picks direct, executor or Handler execution.
 */
package com.brivitro.mvp.core.proxy.invoke;

import java.lang.reflect.Method;

/**
 * @desc 按调用方式执行方法
 */
public class InvokeFactory {

    /**
     * 用 cls 的新实例调用，cls 需要无参构造函数
     */
    public static Object invoke(Class<? extends MethodInvoke> cls, Method method, Object target, Object[] args) {
        try {
            // A new instance is made per call. AsyncInvoke and HandlerInvoke have only
            // one-argument constructors, so for them newInstance fails and the instance overload
            // is needed.
            return invoke(cls.newInstance(), method, target, args);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("MethodInvoke create error!", e);
        }
    }

    public static Object invoke(MethodInvoke invoke, Method method, Object target, Object[] args) {
        return invoke.invoke(method, target, args);
    }
}
