package com.brivitro.mvp.core.proxy;

/**
 * @desc 代理类接口
 */
public interface ProxyInterface {

    /**
     * 代理当前对象
     *
     * @param target
     */
    <T> T proxy(Object target, Class<T> clazz);

}
