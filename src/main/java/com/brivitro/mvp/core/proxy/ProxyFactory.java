/*
 * Creates proxies either from a ProxyInterface class, instantiated through its accessible
 * no-argument constructor, or from a ready instance, and delegates to that instance's proxy
 * method.
 */
package com.brivitro.mvp.core.proxy;

/**
 * @desc 装配器
 */
public class ProxyFactory {

    public static <T> T proxy(Class<? extends ProxyInterface> cls, Object target, Class<T> clazz) {
        ProxyInterface iface = null;
        try {
            iface = cls.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Either caught reflective failure leaves iface null, which is turned into an
        // IllegalArgumentException here.
        if (iface == null) {
            throw new IllegalArgumentException("ProxyInterface create error!");
        }
        return proxy(iface, target, clazz);
    }

    public static <T> T proxy(ProxyInterface target, Object view, Class<T> presenterClazz) {
        return target.proxy(view, presenterClazz);
    }

}
