package com.brivitro.tinyset.cache;

/**
 * 缓存
 */
public interface Cache {

    /**
     * 保存一个Object到缓存
     * @param key 键名
     * @param object 值
     */
    void put(String key, Object object);

    /**
     * 从缓存中获取一个值
     * @param key 键名
     */
    <T> T get(String key);

    /**
     * 清空缓存
     */
    void clear();

}
